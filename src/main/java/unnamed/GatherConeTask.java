/*
 * Runs one gathering session on the handler's looper. start() returns early without a handler, and
 * finishes at once when the gatherCone switch is enabled. Otherwise it reports the hardware line
 * of /proc/cpuinfo and creates a Gatherer whose trigger callback finishes the task. With a
 * positive poll interval the gatherer is driven by a TaskScheduler, otherwise it is started
 * directly; stop() tears down whichever of the two exists.
 */
package unnamed;

import com.amap.location.support.log.ALLog;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.FileUtils;

import java.io.File;
import java.util.List;

public class GatherConeTask extends BaseTask {

    public Gatherer gatherer;
    public TaskScheduler pollTask;

    public TriggerCallback callback = new TriggerCallback() {
        @Override
        public void onTrigger() {
            finish();
        }
    };

    @Override
    public void start() {
        if (handler == null) {
            ALLog.w("GatherCone", "handler is null");
            return;
        }

        if (FeatureSwitch.isEnabled(Config.gatherCone)) {
            finish();
            return;
        }

        reportHardwareInfo();

        gatherer = new Gatherer(handler.getLooper(), callback);
        GatherSettings sampleConfig = Config.settings;
        if (sampleConfig != null && sampleConfig.pollInterval > 0) {
            pollTask = new TaskScheduler(handler.getLooper(), gatherer);
            pollTask.startAll();
        } else {
            gatherer.start();
        }
    }

    @Override
    public void stop() {
        if (pollTask != null) {
            pollTask.stopAll();
        }
        if (gatherer != null) {
            gatherer.stop();
            gatherer.cancel();
            gatherer.close();
        }
    }

    public final void reportHardwareInfo() {
        try {
            final List<String> lines = FileUtils.readLines(new File("/proc/cpuinfo"));
            if (null == lines) {
                return;
            }

            // Scans from the last line backwards and reports only the first match. If several
            // lines contain "Hardware", the one nearest the end of the file is sent.
            for (int index = lines.size() - 1; index >= 0; --index) {
                String hardware = lines.get(index);
                if (hardware.contains("Hardware")) {
                    UpTunnel.reportBlockData(100724, hardware.getBytes());
                    break;
                }
            }
        } catch (Exception e) {
            ALLog.d(e);
        }
    }
}
