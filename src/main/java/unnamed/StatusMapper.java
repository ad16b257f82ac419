package unnamed;

/**
 * The app's IM connection states, mapped from the engine's numeric values.
 */
public enum StatusMapper {
    UNCONNECTED(0),
    CONNECTING(1),
    CONNECTED(2),
    AUTHING(3),
    AUTHED(4);

    private final int value;

    StatusMapper(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * An unknown value maps to UNCONNECTED.
     */
    public static StatusMapper fromValue(int value) {
        for (StatusMapper status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return UNCONNECTED;
    }
}
