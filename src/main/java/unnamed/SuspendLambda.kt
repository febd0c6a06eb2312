/*
 * Base for suspend lambdas: a continuation that also reports its arity and prints as a lambda only
 * while it has no completion.
 */
package unnamed

internal abstract class SuspendLambda(
    override val arity: Int,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion), ArityFunction<Any?> {

    /**
     * Builds the instance with no completion, so toString renders it as a lambda.
     */
    constructor(arity: Int) : this(arity, null)

    override fun toString(): String =
        if (completion == null)
            Reflection.renderLambdaToString(this) // this is lambda
        else
            super.toString() // this is continuation
}
