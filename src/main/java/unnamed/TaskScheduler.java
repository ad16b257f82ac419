/*
 * Builds a set of data-source tasks from configuration bitmasks and reports their combined
 * readiness to a Gatherer listener. Every task runs on the scheduler's looper and shares one
 * TaskCallback. Whenever any task changes, the readiness of the active subset is checked first,
 * then that of the full set. When all tasks are ready a cycle ends and running becomes false. A
 * later not-ready change triggers a restart, either at once or through a delayed pollRunnable on
 * the handler. The constructor must call Config.init and create the handler before createTasks,
 * which reads both.
 */
package unnamed;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.uptunnel.UpTunnel;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据源任务调度
 */
public class TaskScheduler {

    // 任务类型位掩码
    private static final int TASK_GNSS = 1;
    /**
     * Each flag is one bit, so one mask selects several tasks. For example, taskMask 0x0B (1 + 2 +
     * 8) creates the tasks for TASK_GNSS, TASK_CELL and TASK_WIFI.
     */
    private static final int TASK_CELL = 2;
    private static final int TASK_GPS = 4;
    private static final int TASK_WIFI = 8;
    private static final int TASK_MAGNETIC = 0x20;
    private static final int TASK_BAROMETER = 0x40;
    private static final int TASK_LIGHT = 0x80;
    private static final int TASK_STEP = 0x100;
    private static final int TASK_PROXIMITY = 0x200;
    private static final int TASK_TEMPERATURE = 0x400;

    /**
     * 任务集合
     */
    public List<DataSourceTask> tasks;

    /**
     * 激活任务
     */
    public List<DataSourceTask> activeTasks;

    /**
     * 是否在运行
     */
    public boolean running;

    /**
     * 任务线程处理器
     */
    public AmapHandler handler;

    /**
     * 监听器
     */
    public Gatherer listener;

    // 构造方法
    public TaskScheduler(AmapLooper looper, Gatherer listener) {
        // 初始化数据
        this.tasks = new ArrayList<>();
        this.activeTasks = new ArrayList<>();
        // Starting true means checkState schedules no restart until a cycle has first completed
        // and set it false.
        this.running = true;

        // Must precede createTasks, which reads Config.settings for masks and timing values.
        Config.init();

        // 创建线程处理器
        this.handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
        // 监听器
        this.listener = listener;
        // 初始化任务
        createTasks();
    }

    // 任务集合状态回调
    public TaskCallback taskCallback = new TaskCallback() {
        @Override
        public void onChanged() {
            // The active subset is evaluated before the full set, so onActive or onInactive is
            // delivered before any onStopped or restart for the same change.
            evaluateActive();
            checkState();
        }
    };

    // 周期结束后重启任务
    public Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the handler's thread once reconnectDelayMs has passed. Only checkState posts
            // it, and both checkState and stopAll cancel it.
            listener.onRestart();
        }
    };

    /**
     * 初始化任务集合
     */
    public final void createTasks() {
        // A task is created only when its bit is set in taskMask. It joins activeTasks only when
        // activeMask has the same bit as well, so a bit set in activeMask alone creates nothing.
        // The order of these checks fixes the iteration order of both lists.
        int mask = Config.settings.taskMask;
        int active = Config.settings.activeMask;
        if ((mask & TASK_GNSS) == TASK_GNSS) {
            // Each task gets the handler's looper, so the handler must already exist; the
            // constructor ensures this by creating it before calling createTasks.
            GnssLocationStrategy strategy = new GnssLocationStrategy(handler.getLooper(), taskCallback, Config.settings.gnssDelayMs, Config.settings.gnssTargetState);
            tasks.add(strategy);
            if ((active & TASK_GNSS) == TASK_GNSS) {
                activeTasks.add(strategy);
            }
        }
        if ((mask & TASK_CELL) == TASK_CELL) {
            CellTask cell = new CellTask(handler.getLooper(), taskCallback, Config.settings.cellIntervalMs);
            tasks.add(cell);
            if ((active & TASK_CELL) == TASK_CELL) {
                activeTasks.add(cell);
            }
        }
        if ((mask & TASK_GPS) == TASK_GPS) {
            GpsTask gps = new GpsTask(handler.getLooper(), taskCallback, Config.settings.gpsDelayMs, Config.settings.gpsTimeoutMs);
            tasks.add(gps);
            if ((active & TASK_GPS) == TASK_GPS) {
                activeTasks.add(gps);
            }
        }
        if ((mask & TASK_WIFI) == TASK_WIFI) {
            IcecreamGatherer gatherer = new IcecreamGatherer(handler.getLooper(), taskCallback);
            tasks.add(gatherer);
            if ((active & TASK_WIFI) == TASK_WIFI) {
                activeTasks.add(gatherer);
            }
        }
        if ((mask & TASK_MAGNETIC) == TASK_MAGNETIC) {
            MagneticTask magnetic = new MagneticTask(handler.getLooper(), taskCallback);
            tasks.add(magnetic);
            if ((active & TASK_MAGNETIC) == TASK_MAGNETIC) {
                activeTasks.add(magnetic);
            }
        }
        if ((mask & TASK_BAROMETER) == TASK_BAROMETER) {
            BarometerTask barometer = new BarometerTask(handler.getLooper(), taskCallback, Config.settings.barometerDelayMs, Config.settings.barometerIntervalMs);
            tasks.add(barometer);
            if ((active & TASK_BAROMETER) == TASK_BAROMETER) {
                activeTasks.add(barometer);
            }
        }
        if ((mask & TASK_LIGHT) == TASK_LIGHT) {
            LightTask light = new LightTask(handler.getLooper(), taskCallback, Config.settings.lightDelayMs, Config.settings.lightIntervalMs);
            tasks.add(light);
            if ((active & TASK_LIGHT) == TASK_LIGHT) {
                activeTasks.add(light);
            }
        }
        if ((mask & TASK_STEP) == TASK_STEP) {
            StepTask step = new StepTask(handler.getLooper(), taskCallback, Config.settings.stepDelayMs);
            tasks.add(step);
            if ((active & TASK_STEP) == TASK_STEP) {
                activeTasks.add(step);
            }
        }
        if ((mask & TASK_PROXIMITY) == TASK_PROXIMITY) {
            ProximityTask proximity = new ProximityTask(handler.getLooper(), taskCallback);
            tasks.add(proximity);
            if ((active & TASK_PROXIMITY) == TASK_PROXIMITY) {
                activeTasks.add(proximity);
            }
        }
        if ((mask & TASK_TEMPERATURE) == TASK_TEMPERATURE) {
            TemperatureTask temperature = new TemperatureTask(handler.getLooper(), taskCallback);
            tasks.add(temperature);
            if ((active & TASK_TEMPERATURE) == TASK_TEMPERATURE) {
                activeTasks.add(temperature);
            }
        }
    }

    /**
     * 检查激活的任务集合，当每一个任务都有数据时，激活回调
     */
    public final void evaluateActive() {
        // With no active tasks, neither onActive nor onInactive is sent.
        if (activeTasks.size() <= 0) {
            return;
        }
        boolean ok = false;
        // Stops at the first task that is not ready, so ok is true only when every active task is
        // ready. For example, ready, ready, not ready ends with onInactive.
        for (DataSourceTask task : activeTasks) {
            ok = task.isReady();
            if (!ok) {
                break;
            }
        }
        if (ok) {
            listener.onActive();
            UpTunnel.addCount(190102);
        } else {
            listener.onInactive();
        }
    }

    /**
     * 停止所有的数据源任务
     */
    public void stopAll() {
        // Stops every created task, not only the active ones.
        for (DataSourceTask task : tasks) {
            task.stop();
        }
        // 移除轮询回调
        if (null != handler) {
            // Cancels any pending delayed restart so it cannot fire after the tasks are stopped.
            handler.removeCallbacks(pollRunnable);
        }
    }

    /**
     * 启动所有的数据源任务
     */
    public void startAll() {
        for (DataSourceTask task : tasks) {
            task.start();
        }
    }

    /**
     * 检查任务集合状态，当所有任务都有数据时，终止回调
     */
    public final void checkState() {
        // An empty list, as with taskMask 0, leaves running and the listener untouched.
        if (tasks.size() <= 0) {
            return;
        }
        boolean ok = false;
        for (DataSourceTask task : tasks) {
            ok = task.isReady();
            if (!ok) {
                break;
            }
        }
        // With every task ready, the cycle ends. Any pending restart is cancelled before
        // onStopped, so no restart follows the stop.
        if (ok) {
            running = false;
            // 移除轮询回调
            if (null != handler) {
                handler.removeCallbacks(pollRunnable);
            }
            listener.onStopped();
            UpTunnel.addCount(190101);
        } else {
            // Something is not ready, and a restart happens only if the last cycle had finished
            // (running false). With a delay of, say, 5000, running returns to true and
            // pollRunnable fires 5000 ms later; removing it first keeps at most one pending. With
            // a delay of 0 or less, onRestart runs immediately but running stays false, so each
            // later not-ready change calls it again.
            if (Config.settings.reconnectDelayMs > 0) {
                if (!running) {
                    running = true;
                    if (null != handler) {
                        handler.removeCallbacks(pollRunnable);
                        // 轮询重开
                        handler.postDelayed(pollRunnable, Config.settings.reconnectDelayMs);
                    }
                }
            } else {
                if (!running) {
                    listener.onRestart();
                }
            }
        }
    }

}
