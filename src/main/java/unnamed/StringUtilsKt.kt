/*
 * Returns the first n characters, or the whole string if it is shorter; negative n throws.
 */
package unnamed

fun String.take(n: Int): String {
    require(n >= 0) { "Requested character count $n is less than zero." }
    return substring(0, n.coerceAtMost(length))
}
