/*
 * Maps the engine's integer connection states, 0 to 4, to named values and back.
 */
package unnamed;

/**
 * The app's IM connection states, mapped from the engine's numeric values.
 */
public enum ImConnectionStatus {
    UNCONNECTED(0),
    CONNECTING(1),
    CONNECTED(2),
    AUTHING(3),
    AUTHED(4);

    private final int value;

    ImConnectionStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * An unknown value maps to UNCONNECTED.
     */
    public static ImConnectionStatus fromValue(int value) {
        // The method scans the five constants in order. For example, 3 gives AUTHING, while 7 or
        // -1 gives UNCONNECTED, so a caller cannot tell an unknown value from a real disconnect.
        for (ImConnectionStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return UNCONNECTED;
    }
}
