/*
 * A function object that returns false for any argument.
 */
package jsr305.nullability

object NullabilityFalseFunction : (Any) -> Boolean {
    override fun invoke(extractNullability: Any) = false
}
