/*
 * Rounds an int up to the nearest power of two using bit counting.
 */
package unnamed;

public final class MathUtils {

    /**
     * The smallest power of two not below value, e.g. 8 for 5 and 8 for 8.
     */
    public static int roundToPowerOfTwo(int value) {
        // For 5: 5-1=4, 4 has 29 leading zeros, 32-29=3, and 1<<3=8. For 1, 0 has 32 leading
        // zeros, giving 1<<0=1. Above 2^30 the shift reaches bit 31 and the result is negative.
        return 1 << (32 - Integer.numberOfLeadingZeros(value - 1));
    }
}
