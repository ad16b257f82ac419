/*
 * Maps the engine's integer send states, 0 to 3, to named values and back.
 */
package unnamed;

/**
 * Send state of an IM message, mapped from the engine's numeric values.
 */
public enum ImStatus {
    UNKNOWN(0),
    SENDING(1),
    SEND_SUCCESS(2),
    SEND_FAIL(3);

    private final int value;

    ImStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * An unknown value maps to UNKNOWN.
     */
    public static ImStatus fromValue(int value) {
        // For example, 2 gives SEND_SUCCESS; any value outside 0 to 3 gives UNKNOWN, the same as
        // 0.
        for (ImStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return UNKNOWN;
    }
}
