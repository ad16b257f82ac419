/*
 * Declares the logging calls the app can make: tagged events, plain tag-and-parameter events, JSON
 * events (some reporting back through a JsonCallback), key-value pairs, parameter maps, single
 * messages, plus a level setter. debug, fatal and logLegacyEvent are marked deprecated.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.Map;

import org.json.JSONObject;

public interface AnalyticsLogger {

  /**
   * groupid and message are the only parameters marked nullable in this interface.
   */
  void logTaggedEvent(String tagType, String tagVersion, @Nullable String groupid, String data);

  @Deprecated
  void debug(String data, String filePath, String line);

  @Deprecated
  void fatal(String data, String filePath, String line);

  void logEvent(String tag, String param);

  void logJsonEvent(String tag, JSONObject jsonObject, JsonCallback callback);

  void logJsonEventWithCallback(String tag, String action, JSONObject jsonObject, JsonCallback callback);

  @Deprecated
  void logLegacyEvent(int category, int reqId, String user, String type, String action, int priority);

  void logObject(String tag, JSONObject obj);

  void logFullEvent(String category, String tag, String id, String args, String module, JSONObject priMsg, JsonCallback newVal);

  void setLevel(int level);

  void logKeyValue(String tag, String key, String value);

  void logMessage(@Nullable String message);

  void logParams(String param, Map<String, String> pairs);
}
