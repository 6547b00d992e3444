/*
 * Suspend lambda base with a fixed arity of two, built on SuspendLambdaBase. Its arity and
 * toString are final, so subclasses cannot change them.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

public abstract class SuspendLambda2(
    completion: Continuation<Any?>?
) : SuspendLambdaBase(completion), FunctionBase<Any?> {
    final override val arity: Int = 2

    /**
     * A null completion means this object is the lambda itself, not a running continuation.
     */
    final override fun toString(): String =
        if (completion == null) Reflection.renderLambdaToString(this) // this is lambda
        else super.toString() // this is continuation
}
