/*
 * Receives three kinds of monitor output: raw JSON, page events and data events.
 */
package unnamed;

/**
 * Where the monitor's reports go.
 */
public interface Reporter {

    void reportJson(String json);

    void reportPageEvent(PageEventReport event);

    void reportData(DataEvent event);
}
