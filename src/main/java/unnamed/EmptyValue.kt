/*
 * Declares a stateless singleton, so every reference resolves to the same instance.
 */
package unnamed

object EmptyValue
