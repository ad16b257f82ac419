/*
 * Local alias so this package can name kotlin.coroutines.Continuation without importing it.
 */
package unnamed

typealias Continuation<T> = kotlin.coroutines.Continuation<T>
