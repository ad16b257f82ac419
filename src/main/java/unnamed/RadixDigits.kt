/*
 * checkRadix returns any radix from 2 to 36 unchanged and throws for anything else. digitOf uses
 * Character.digit, so digitOf('f', 16) is 15 and digitOf('g', 16) is -1.
 */
package unnamed

/**
 * The radix checks of the string-to-number copies in StringConversions.kt.
 */
internal fun checkRadix(radix: Int): Int {
    if (radix !in Character.MIN_RADIX..Character.MAX_RADIX) {
        throw IllegalArgumentException("radix $radix was not in valid range ${Character.MIN_RADIX..Character.MAX_RADIX}")
    }
    return radix
}

/** The value of the digit in the radix, or -1 when it is none. */
internal fun digitOf(char: Char, radix: Int): Int = Character.digit(char.code, radix)
