package unnamed;

import com.sophon.securitydefence.delegate.ILogDelegate;
import com.sophon.securitydefence.service.SecurityDefenceService;

import java.util.HashMap;
import java.util.Map;

/**
 * Log delegate that routes SDK security log messages and error events
 * to the {@link SecurityReporter} pipeline.
 */
public class SecurityLogDelegate implements ILogDelegate {
    @Override
    public void debug(String tag, String content) {
        SecurityReporter.getInstance().log("SecurityLogDelegate#debug tag: " + tag + ", content: " + content);
    }

    @Override
    public void error(String tag, String content) {
        // Every error is logged locally; it is reported only while the reporter config is not
        // disabled.
        SecurityReporter.getInstance().log("SecurityLogDelegate#error tag: " + tag + ", content: " + content);
        if (!isReportDisabled()) {
            Map<String, String> params = new HashMap<>();
            params.put("action", "sdkError");
            // The tag becomes a map key. A tag of "action" replaces the action value, and one of
            // "sdkVersion" is overwritten by the version.
            params.put(tag, content);
            params.put("sdkVersion", SecurityDefenceService.getInstance().getVersion());
            SecurityReporter.getInstance().report(params);
        }
    }

    @Override
    public void info(String tag, String content) {
        SecurityReporter.getInstance().log("SecurityLogDelegate#info tag: " + tag + ", content: " + content);
    }

    /**
     * Read on every call, so a config change applies to the next error.
     */
    public final boolean isReportDisabled() {
        return SecurityReporter.getInstance().getConfig().isDisabled();
    }

    @Override
    public void record(String source, HashMap<String, String> data) {
        // Records are only logged, never reported.
        SecurityReporter.getInstance().log("SecurityLogDelegate#record spm: " + source + ", params: " + data);
    }

    @Override
    public void warn(String tag, String content) {
        SecurityReporter.getInstance().log("SecurityLogDelegate#warn tag: " + tag + ", content: " + content);
    }
}
