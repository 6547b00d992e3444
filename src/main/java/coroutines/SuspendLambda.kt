/*
 * Suspend lambda base that stores its declared parameter count and prints as a lambda when it has
 * no completion, or as a continuation otherwise.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class SuspendLambda : ContinuationImpl, FunctionBase<Any?> {
    constructor(arity: Int, completion: Continuation<Any?>?) : super(completion) {
        this.arity = arity
    }

    /**
     * Builds the lambda form, which has no completion.
     */
    constructor(arity: Int) : this(arity, null)

    override val arity: Int
    override fun toString(): String =
        if (completion == null) Reflection.renderLambdaToString(this) // this is lambda
        else super.toString() // this is continuation
}
