/*
 * Two global boolean switches, both false until code sets them.
 */
package unnamed;

public class DebugFlags {
    public static boolean debugEnabled;
    public static boolean verboseEnabled;
}
