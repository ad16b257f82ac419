package unnamed;

public final class StaticStringStore {
    /**
     * Writing this field directly is the only way to change what getValue returns.
     */
    public static String value;

    public static String getValue() {
        return value;
    }

    // Does not store the given value.
    public static void setValue(String newValue) {
    }
}
