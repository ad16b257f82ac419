/*
 * Serves as the single shared point through which the security SDK reaches the app: a files folder
 * path, logging, the order in progress and status reports. Every report method builds a string map
 * and passes it to report. report always logs the map, then forwards it to the StatisticsReporter
 * found through ServiceLocator unless the app config disables reporting. Settings and the order
 * are read again on each call, so config changes apply without a restart.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The app side of the security SDK: its storage folder, its log, its status and its reports,
 * which go to the StatisticsReporter service under the key "security".
 */
public class SecurityReporter {

    /** App setting: "true" stops the reports. */
    public static final String DISABLED_KEY = "security_report_disabled";
    /** App setting: the JSON of the order in progress. */
    public static final String ORDER_KEY = "security_current_order";

    private static final SecurityReporter INSTANCE = new SecurityReporter();

    private final Storage storage = new Storage();
    private final Config config = new Config();
    /**
     * Volatile so a status set on one thread is seen on others. setStatus only stores and logs the
     * value; sending it is left to reportStatus.
     */
    private volatile int status;

    public static SecurityReporter getInstance() {
        return INSTANCE;
    }

    public Storage getStorage() {
        return storage;
    }

    public Config getConfig() {
        return config;
    }

    public void log(String msg) {
        Logger3.info("SecurityReporter", msg);
    }

    /**
     * The order in progress, or null when there is none.
     */
    public OrderInfo getCurrentOrder() {
        return OrderInfo.parse(AppConfig.getInstance().getString(ORDER_KEY));
    }

    public void setStatus(int status) {
        this.status = status;
        log("status " + status);
    }

    /**
     * The status is sent as text; for example, status 3 becomes {"action":"status","code":"3"}.
     */
    public void reportStatus(int status) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "status");
        map.put("code", String.valueOf(status));
        report(map);
    }

    /**
     * These helpers put no "code" in the map, so the reporter receives null as the code.
     */
    public void reportModelData(String json) {
        report(of("modelData", json));
    }

    public void reportModelEvent(String json) {
        report(of("modelEvent", json));
    }

    public void reportAsr(String json) {
        report(of("asr", json));
    }

    public void reportMap(Map<String, String> map) {
        report(map);
    }

    /**
     * Sends the map as a statistics event (action and code from the map, the whole map as JSON
     * message); only logged while no StatisticsReporter is registered or reports are disabled.
     */
    public void report(Map<String, String> map) {
        // The message is the JSON of the whole map, action and code included, and is built before
        // the reporter is looked up.
        String message = new JSONObject(map).toString();
        log("report " + message);
        // The reporter is looked up on every call, so one registered later is used from the next
        // report on.
        StatisticsReporter reporter = ServiceLocator.get(StatisticsReporter.class);
        if (reporter != null && !config.isDisabled()) {
            reporter.report("security", map.get("action"), map.get("code"), message);
        }
    }

    /**
     * For example, of("asr", "{...}") gives {"action":"asr","data":"{...}"}.
     */
    private static Map<String, String> of(String action, String json) {
        Map<String, String> map = new HashMap<>();
        map.put("action", action);
        map.put("data", json);
        return map;
    }

    /**
     * Where the security SDK keeps its files.
     */
    public static class Storage {
        /**
         * Resolves "sophon" under the app's private files folder on each call; the folder is not
         * created here.
         */
        public String getRootDir() {
            Context context = AppContextHolder.get();
            return new File(context.getFilesDir(), "sophon").getAbsolutePath();
        }
    }

    /**
     * Report settings, read from the app config on each call.
     */
    public static class Config {
        public boolean isDisabled() {
            // Only the exact text "true" disables reports; "TRUE", "1" or a missing value leave
            // them on.
            return "true".equals(AppConfig.getInstance().getString(DISABLED_KEY));
        }
    }
}
