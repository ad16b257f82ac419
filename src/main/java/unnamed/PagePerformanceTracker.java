/*
 * Each lifecycle hook appends one named stage stamped with elapsed realtime. That clock keeps
 * counting through deep sleep and ignores wall-clock changes, so differences between stages are
 * true durations. Stages keep call order; a hook called twice is recorded twice, and nothing sorts
 * or removes them.
 */
package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * Times the stages of one page, from creation to destroy. Each stage is kept with the time it was
 * reached (elapsed realtime, ms), in order.
 */
public class PagePerformanceTracker {

    /** One stage of the page and when it was reached. */
    public static class Stage {
        public final String name;
        public final long time;

        Stage(String name, long time) {
            this.name = name;
            this.time = time;
        }
    }

    /**
     * Example: viewCreateStart at 1000 ms and viewCreateEnd at 1180 ms give 180 ms of view
     * creation. getStages returns this list itself, so callers see later stages as they are added.
     */
    private final List<Stage> stages = new ArrayList<>();

    private void mark(String name) {
        stages.add(new Stage(name, SystemClock.elapsedRealtime()));
    }

    public void onCreateStart() {
        mark("createStart");
    }

    public void onViewCreateStart() {
        mark("viewCreateStart");
    }

    public void onViewCreateEnd() {
        mark("viewCreateEnd");
    }

    public void onPageShow() {
        mark("pageShow");
    }

    public void onPageHide() {
        mark("pageHide");
    }

    public void onRunStateInit() {
        mark("runStateInit");
    }

    public void onFullEvent() {
        mark("fullEvent");
    }

    public void onFirstRender() {
        mark("firstRender");
    }

    public void onRunJs(String jsPath) {
        mark("runJs");
    }

    public void onReady() {
        mark("ready");
    }

    public void onDestroy() {
        mark("destroy");
    }

    public List<Stage> getStages() {
        return stages;
    }
}
