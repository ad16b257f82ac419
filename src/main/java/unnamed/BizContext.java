/*
 * Host hooks that CRO code calls to ask about the environment, write debug lines and send tracking
 * maps.
 */
package unnamed;

import java.util.Map;

/**
 * The host's business context for CRO: environment, debug log and event tracking.
 */
public interface BizContext {
    boolean isDebug();

    boolean isOnline();

    void log(String message);

    void trackEvent(Map<String, String> params);
}
