package unnamed

/**
 * The one-argument constructor leaves completion null, so toString renders the instance as a
 * lambda.
 */
@SinceKotlin("1.3")
public abstract class SuspendLambda(
    override val arity: Int,
    completion: Continuation<Any?>?
) :
    ContinuationBase(completion), FunctionBase<Any?> {
    public constructor(arity: Int) : this(arity, null)

    override fun toString(): String {
        // without a completion the instance is rendered as a lambda
        return if (completion == null)
            Renderer.renderLambdaToString(this)
        else
            super.toString()
    }
}
