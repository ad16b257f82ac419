package unnamed

/**
 * A source of random numbers.
 */
abstract class RandomBase {
    /** A random int from 0 (inclusive) to until (exclusive). */
    abstract fun nextInt(until: Int): Int
}
