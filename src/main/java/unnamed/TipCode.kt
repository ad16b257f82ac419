/*
 * Tip codes with their numeric values. Only the no-error code exists.
 */
package unnamed

/**
 * Tip codes of a liveness run; 0 means nothing to tell the user.
 */
enum class TipCode(val code: Int) {
    TIP_NO_ERROR(0),
}
