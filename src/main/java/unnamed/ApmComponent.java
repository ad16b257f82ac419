/*
 * Supplies an id for this process run and a result sink that writes each result to the Android
 * log.
 */
package unnamed;

import android.util.Log;

import java.util.UUID;

/**
 * The APM component: the id of this run and the source of its results.
 */
public class ApmComponent implements AppInfoProvider, AlcMainHelper, ResultProvider {

    /**
     * Made once when the class loads, so it stays fixed for the life of the process and changes on
     * each restart.
     */
    private static final String RUN_ID = UUID.randomUUID().toString();

    @Override
    public String getSessionId() {
        return RUN_ID;
    }

    /**
     * Results of the component go to the Android log.
     */
    @Override
    public ResultCallback getSource() {
        return result -> Log.i("ApmComponent", "result: " + result);
    }
}
