/*
 * Lets any implementer be used in a for loop by supplying an iterator.
 */
package unnamed

interface ElementIterable<T> {
    operator fun iterator(): Iterator<T>
}
