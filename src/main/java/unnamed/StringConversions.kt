package unnamed

/**
 * Parses the [String] as a signed int number and returns the result or `null` if the [String] is not a valid representation of an int number.
 *
 * For a string which represents a number out of `Int` range returns the null value.
 */
@SinceKotlin("1.1")
public fun String.toIntOrNull(): Int? = toIntOrNumberRadix(10)

/**
 * Parses the [String] as a signed long number and returns the result or `null` if the [String] is not a valid long number representation.
 *
 * For a string which represents a number out of `Long` range returns the null value.
 */
@SinceKotlin("1.1")
public fun String.toLongOrNull(): Long? = toLongOrNumberRadix(10)

//
// Parses the string as a signed long number and returns the result or `null` if the string is not a valid representation of a number.
//
// param radix radix to use for string to long conversion.
//
@SinceKotlin("1.1")
public fun String.toLongOrNumberRadix(radix: Int): Long? {
    checkRadix(radix)
    val length = this.length
    if (length == 0) return null

    var index = 0
    val firstChar = this[index]
    val isNegative: Boolean
    val limit: Long
    when {
        // Any character below '0' is treated as a possible sign. A lone sign, or any other such
        // character, gives null.
        firstChar < '0' -> { // Possible leading sign
            if (length == 1)
                return null

            index++
            when (firstChar) {
                '-' -> {
                    limit = Long.MIN_VALUE
                    isNegative = true
                }
                '+' -> {
                    // Digits are accumulated as a negative value, because MIN_VALUE has no
                    // positive counterpart. The result is negated at the end.
                    limit = -Long.MAX_VALUE
                    isNegative = false
                }

                else -> return null
            }
        }
        else -> {
            limit = -Long.MAX_VALUE
            isNegative = false
        }
    }

    var result = 0L
    // starts at Long.MIN_VALUE / 36 and is narrowed to limit / radix on first use
    var limitForMaxRadix = -256204778801521550L

    while (index < length) {
        val digit = digitOf(this[index], radix)
        if (digit < 0)
            return null
        // Below this bound, multiplying by radix could overflow. The first time it is hit the
        // bound is narrowed; a second hit means overflow.
        if (result < limitForMaxRadix) {
            if (limitForMaxRadix != -256204778801521550L)
                return null
            limitForMaxRadix = limit / radix
            if (result < limitForMaxRadix)
                return null
        }
        result *= radix
        // This checks result*radix - digit >= limit without overflowing. For "2147483648":
        // -2147483640 < -2147483647+8, so it gives null. With "-" the limit is -2147483648, so it
        // passes.
        if (result < limit + digit)
            return null
        result -= digit

        index++
    }

    // result is never positive here.
    return if (isNegative) result else -result
}

//
// Parses the string as a signed int number and returns the result or `null` if the string is not a valid representation of a number.
//
// param radix radix to use for string to int conversion.
//
@SinceKotlin("1.1")
public fun String.toIntOrNumberRadix(radix: Int): Int? {
    checkRadix(radix)
    val length = this.length
    if (length == 0) return null

    var index = 0
    val firstChar = this[index]
    val isNegative: Boolean
    val limit: Int
    when {
        firstChar < '0' -> { // Possible leading sign
            if (length == 1)
                return null

            index++
            when (firstChar) {
                '-' -> {
                    limit = Int.MIN_VALUE
                    isNegative = true
                }
                '+' -> {
                    limit = -Int.MAX_VALUE
                    isNegative = false
                }

                else -> return null
            }
        }
        else -> {
            isNegative = false
            limit = -Int.MAX_VALUE
        }
    }

    var result = 0
    // starts at Int.MIN_VALUE / 36 and is narrowed to limit / radix on first use
    var limitForMaxRadix = -59652323
    while (index < length) {
        val digit = digitOf(this[index], radix)
        if (digit < 0)
            return null

        if (result < limitForMaxRadix) {
            if (limitForMaxRadix != -59652323)
                return null
            limitForMaxRadix = limit / radix
            if (result < limitForMaxRadix)
                return null
        }
        result *= radix
        if (result < limit + digit)
            return null
        result -= digit
        index++
    }

    return if (isNegative) result else -result
}
