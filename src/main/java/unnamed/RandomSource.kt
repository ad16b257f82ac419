package unnamed

import java.util.Random

abstract class RandomSource : RandomBase() {

    /** Gets a [Random] instance providing bits of randomness. */
    abstract val random: Random

    /**
     * Delegates to random; until must be positive or Random throws.
     */
    override fun nextInt(until: Int): Int = random.nextInt(until)
}
