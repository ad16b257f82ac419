/*
 * Declares a covariant function type combining FunctionAlias1 with Kotlin's Function.
 */
package unnamed

interface CombinedFunction<out R> : FunctionAlias1<R>, Function<R>
