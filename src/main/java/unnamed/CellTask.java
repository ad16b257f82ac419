/*
 * Data-source task that polls the system's cell list on the base task's handler and turns each
 * result into state 1 or 0 through updateState. onStart begins the polling loop and onStop ends
 * it. The last list read is kept in lastCells.
 */
package unnamed;

import android.content.Context;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapLooper;

import java.util.List;

/**
 * Cell task: reads Android's cell info now and then every intervalMs; ready (state 1) while
 * cells are seen, not ready (state 0) when none are or the permission is missing.
 */
public class CellTask extends DataSourceTask {

    /**
     * With 0 or less, onStart runs one scan and schedules no repeat.
     */
    public final int intervalMs;
    public List<CellInfo> lastCells;

    public Runnable scanTask = new Runnable() {
        @Override
        public void run() {
            scan();
            if (intervalMs > 0) {
                // Rescheduling after the scan measures each interval from the end of the previous
                // scan. Posting this same Runnable lets onStop remove it.
                handler.postDelayed(this, intervalMs);
            }
        }
    };

    public CellTask(AmapLooper looper, TaskCallback callback, int intervalMs) {
        super(looper, callback);
        this.intervalMs = intervalMs;
    }

    public void scan() {
        List<CellInfo> cells = null;
        try {
            TelephonyManager telephony = (TelephonyManager) AmapContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // A null TelephonyManager and a null list from getAllCellInfo both end as state 0.
            cells = telephony == null ? null : telephony.getAllCellInfo();
        } catch (SecurityException e) {
            cells = null;
        }
        // Overwritten on every scan, so after a failed read it holds null rather than the earlier
        // list.
        lastCells = cells;
        updateState(cells != null && !cells.isEmpty() ? 1 : 0);
    }

    @Override
    public void onStart() {
        // Removing first stops a second onStart from running two polling loops at once.
        handler.removeCallbacks(scanTask);
        handler.post(scanTask);
    }

    @Override
    public void onStop() {
        handler.removeCallbacks(scanTask);
    }

    @Override
    public boolean isTargetState() {
        return state == 1;
    }
}
