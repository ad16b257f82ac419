package unnamed;

/**
 * Where the monitor's reports go.
 */
public interface Reporter {

    void reportJson(String json);

    void reportPageEvent(PageEvent2 event);

    void reportData(DataEvent event);
}
