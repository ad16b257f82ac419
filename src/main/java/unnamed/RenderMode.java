/*
 * Maps each render mode to an integer code and back again.
 */
package unnamed;

public enum RenderMode {
    NORMAL(0),
    CUTOUT(1);
    public final int code;

    public int getCode(){
        return code;
    }

    RenderMode(int code) {
        this.code = code;
    }

    public static RenderMode fromCode(int code) {
        return switch (code) {
            case 0 -> NORMAL;
            case 1 -> CUTOUT;
            // Any code other than 0 or 1 returns null, so callers must check.
            default -> null;
        };
    }
}
