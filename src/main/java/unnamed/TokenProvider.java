/*
 * Reads the token from the settings of the engine's current session. token gives "" when the
 * session, the settings or the value is missing, and getToken turns that into a yes or no.
 */
package unnamed;

/**
 * Whether the aliYun engine has an access token: the "aliTtsToken" setting that the app stores
 * after sign-in.
 */
public class TokenProvider {

    public static final String KEY = "aliTtsToken";

    public static String token() {
        TtsSession session = AliTtsEngine.getInstance().getConfig();
        if (session == null || session.getSettings() == null) {
            return "";
        }
        return session.getSettings().getString(KEY, "");
    }

    public static Boolean getToken(android.content.Context context) {
        // The context is only checked for null; the answer itself comes from token().
        return context != null && !token().isEmpty();
    }
}
