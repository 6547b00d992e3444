/*
 * Wraps one owner object whose type depends on kind: Resources for 1, a reflected Field for 2, a
 * TypeSupertypeResolver for 3, a TimeoutPolicy for 4, and a main-looper Handler for any other kind
 * passed to the Int constructor. Each interface method casts owner to the type its own kind holds.
 * That makes toString, createWrapper and collectSupertypes meaningful only for kinds 2, 1 and 3
 * respectively. toString on any other kind falls back to the default.
 */
package app.util.handler

import android.content.res.Resources
import android.os.Build
import android.os.Handler
import android.os.Looper
import app.descriptors.ClassDescriptor
import app.graph.GraphSearch
import app.image.WrappedResources
import app.names.ClassId
import app.options.Options
import app.os.HandlerCompat
import app.resolve.TypeSupertypeResolver
import app.resource.Resource
import app.scheduling.TimeoutDefaults
import app.error.TimeoutPolicy
import app.transcode.ResourceTranscoder
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.TimeUnit

/**
 * Ayrı kullanımlar tek bir sarmal sınıfta birleşti: kind hangi dalın
 * çalışacağını belirler.
 */
class SwitchableHolder private constructor(

    val kind: Int,

    val owner: Any,

) : GraphSearch.Neighbors, ResourceTranscoder {

    // --- kind 2: Field wrapper ---
    constructor(field: Field) : this(2, field)

    override fun toString(): String =
        if (kind == 2) (owner as Field).toString() else super.toString()

    // --- kind 4: TimeoutPolicy wrapper ---
    constructor(policy: TimeoutPolicy) : this(4, policy)

    /**
     * Delegates to the kind 4 constructor with the default timeout value in the given unit.
     */
    constructor(unit: TimeUnit) : this(TimeoutPolicy(TimeoutDefaults.DEFAULT, unit))

    // --- kind 4 dışında: ana Looper'a bağlı asenkron Handler; 4 ise dakika birimli TimeoutPolicy ---
    constructor(kind: Int) : this(
        kind,
        if (kind != 4) {
            // On API 28 and up the handler is created asynchronous, so its messages are not held
            // back by synchronization barriers.
            if (Build.VERSION.SDK_INT >= 28) {
                HandlerCompat.createAsync(Looper.getMainLooper())
            } else {
                try {
                    // Below API 28 the hidden Handler(Looper, Callback, boolean) constructor is
                    // called with async true. If it cannot be found or used, a plain synchronous
                    // main-looper handler is used instead.
                    Handler::class.java
                        .getDeclaredConstructor(
                            Looper::class.java,
                            Handler.Callback::class.java,
                            java.lang.Boolean.TYPE,
                        )
                        .newInstance(Looper.getMainLooper(), null, java.lang.Boolean.TRUE)
                } catch (e: IllegalAccessException) {
                    Handler(Looper.getMainLooper())
                } catch (e: InstantiationException) {
                    Handler(Looper.getMainLooper())
                } catch (e: NoSuchMethodException) {
                    Handler(Looper.getMainLooper())
                } catch (e: InvocationTargetException) {
                    // An exception thrown inside the constructor itself is rethrown unchanged when
                    // it is unchecked; otherwise it is wrapped in a RuntimeException.
                    val cause = e.cause
                    when (cause) {
                        is RuntimeException -> throw cause
                        is Error -> throw cause
                        else -> throw RuntimeException(cause)
                    }
                }
            }
        } else {
            TimeoutPolicy(TimeoutDefaults.DEFAULT, TimeUnit.MINUTES)
        },
    )

    // --- kind 1: WrappedResources wrapper ---
    constructor(resources: Resources) : this(1, resources)

    /**
     * A null source gives null without touching owner; otherwise the source is wrapped together
     * with owner's Resources.
     */
    override fun createWrapper(
        source: Resource?,
        collector: Options?,
    ): Resource? =
        if (source == null) null
        else WrappedResources(owner as Resources, source)

    // --- kind 3: supertype resolver ---
    constructor(typeSupertypeResolver: TypeSupertypeResolver) : this(3, typeSupertypeResolver)

    override fun collectSupertypes(
        classDescriptor: Any?,
    ): Iterable<ClassId> {
        val resolver = owner as TypeSupertypeResolver
        val descriptor = classDescriptor as ClassDescriptor
        // Each direct supertype becomes a ClassId through the resolver. One is dropped if its
        // declaration's original is not a ClassDescriptor, or if classIdOf gives null for it.
        return descriptor.typeConstructor.supertypes
            .mapNotNull { supertype ->
                (supertype.constructor.declarationDescriptor?.original as? ClassDescriptor)?.let(resolver::classIdOf)
            }
    }
}
