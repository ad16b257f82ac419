/*
 * Static, mutable gathering settings read by the gathering tasks. settings stays null until init
 * runs or a caller assigns it.
 */
package unnamed;

/**
 * Location gathering configuration shared by the gathering tasks.
 */
public class Config {

    /**
     * Feature switch key that turns the gather-cone task off.
     */
    public static String gatherCone = "gather_cone_off";

    /**
     * The last collection command: "elapsedRealtime,mode,naviId".
     */
    public static String gatherInfo = "";

    /**
     * How long a collection window stays open, in seconds.
     */
    public static int collectSeconds = 60;

    public static GatherSettings settings;

    /**
     * Makes the default settings unless settings were given already.
     */
    public static synchronized void init() {
        // The check runs inside the class lock, so two threads calling init create one
        // GatherSettings, and a value assigned earlier is kept.
        if (settings == null) {
            settings = new GatherSettings();
        }
    }
}
