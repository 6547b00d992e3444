/*
 * Encodes BitmapDrawable resources through a bitmap encoder, caches class lists, resolves Java
 * classes and bumps a counted state. Each method casts primary or secondary to the type it needs,
 * so an instance works only with the methods matching its constructor, and other calls fail with
 * ClassCastException. encode and getEncodeStrategy need the BitmapPool and BitmapEncoder pair, put
 * needs kind 2, resolveClass needs the package fragment provider, and setData needs the state flow
 * from the no-argument constructor or any kind other than 3.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import androidx.collection.ArrayMap
import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceEncoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.util.MultiClassKey
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaResolverCache
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaPackageFragmentProvider
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass

/**
 * Holds two values whose meaning depends on the constructor used: a bitmap
 * drawable encoder, a resource class cache, a Java class resolver or a
 * counted state flow.
 */
class ResourceEncoderWrapper : ResourceEncoder<BitmapDrawable> {
    val primary: Any?
    val secondary: Any?

    constructor() : this(0, null)

    /**
     * Kind 2 builds an AtomicReference and an ArrayMap, the layout put expects; every other kind
     * gets two HashMaps.
     */
    constructor(kind: Int) {
        if (kind != 2) {
            primary = HashMap<Any?, Any?>()
            secondary = HashMap<Any?, Any?>()
            return
        }
        primary = AtomicReference<Any?>()
        secondary = ArrayMap<Any?, Any?>()
    }

    constructor(kind: Int, value: Any?) {
        if (kind != 3) {
            // The counter starts at Int.MIN_VALUE and setData adds one per call. So setData(true)
            // twice yields (MIN_VALUE + 1, true) then (MIN_VALUE + 2, true), two unequal values
            // that the StateFlow does not drop as duplicates.
            val state = MutableStateFlow(Pair(Int.MIN_VALUE, value))
            primary = state
            secondary = p1.t_2(state)
            return
        }
        // Kind 3 keeps the value as is and records the thread running the constructor.
        primary = value
        secondary = Thread.currentThread()
    }

    constructor(packageFragmentProvider: LazyJavaPackageFragmentProvider) {
        primary = packageFragmentProvider
        secondary = JavaResolverCache.EMPTY
    }

    constructor(bitmapPool: BitmapPool, encoder: BitmapEncoder) {
        primary = bitmapPool
        secondary = encoder
    }

    @Suppress("UNCHECKED_CAST")
    override fun encode(data: Resource<BitmapDrawable>, file: File, options: Options): Boolean {
        // The drawable's bitmap is rewrapped as a BitmapResource tied to the pool so the bitmap
        // encoder can write it; the encoder's success result is returned unchanged.
        return (secondary as ResourceEncoder<Bitmap>).encode(
            BitmapResource(data.get().bitmap, primary as BitmapPool),
            file,
            options
        )
    }

    override fun getEncodeStrategy(options: Options): EncodeStrategy {
        return (secondary as ResourceEncoder<*>).getEncodeStrategy(options)
    }

    fun put(modelClass: Class<*>, resourceClass: Class<*>, transcodeClass: Class<*>, resourceClasses: List<*>) {
        @Suppress("UNCHECKED_CAST")
        val cache = secondary as ArrayMap<MultiClassKey, List<*>>
        // ArrayMap is not thread-safe, so writes lock on the map itself; a put with the same three
        // classes replaces the earlier list.
        synchronized(cache) {
            cache.put(MultiClassKey(modelClass, resourceClass, transcodeClass), resourceClasses)
        }
    }

    fun resolveClass(jClass: JavaClass): ClassDescriptor? {
        val fqName = jClass.fqName
        if (fqName != null) {
            // Origin kind is read but not used
            jClass.lightClassOriginKind
        }
        val outerClass = jClass.outerClass
        // A nested class is found by resolving its outer class recursively and looking up its
        // simple name in that class's inner-class scope. The result is null if either step fails
        // or the classifier is not a ClassDescriptor.
        if (outerClass != null) {
            val outerScope = resolveClass(outerClass)?.unsubstitutedInnerClassesScope
            val classifier = outerScope?.getContributedClassifier(jClass.name, NoLookupLocation.FROM_JAVA_LOADER)
            return classifier as? ClassDescriptor
        }
        if (fqName == null) return null
        val packageFragmentProvider = primary as LazyJavaPackageFragmentProvider
        val parent = fqName.parent()
        // Only the first package fragment of the parent package is consulted; with none, the
        // result is null.
        val packageFragment = packageFragmentProvider.getPackageFragments(parent).firstOrNull()
        var descriptor: ClassDescriptor? = null
        if (packageFragment != null) {
            descriptor = packageFragment.m.d.w(jClass.name, jClass)
        }
        return descriptor
    }

    fun setData(data: Boolean) {
        @Suppress("UNCHECKED_CAST")
        val state = primary as MutableStateFlow<Pair<Int, Any?>>
        state.value = Pair(state.value.first + 1, data)
    }
}
