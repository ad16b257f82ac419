/*
 * Adds arity, the argument count, to Kotlin's Function type.
 */
package unnamed

/**
 * A function that knows how many arguments it takes.
 */
interface FunctionBase<out R> : Function<R> {
    val arity: Int
}
