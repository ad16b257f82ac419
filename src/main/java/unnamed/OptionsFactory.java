/*
 * Shares the image loader's context and monitor factory and keeps a list of live request managers.
 * Registration is strict: adding a manager twice or removing one never added throws, so lifecycle
 * mismatches surface at once. removeFromManagers lets a target's request be released by whichever
 * manager tracks it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The image loader as request managers see it: the loader context, the connectivity monitor
 * factory and the managers made so far.
 */
public class OptionsFactory {

    /** Builds the default request options of the loader context. */
    public interface OptionsBuilder {
        BaseOptions build();
    }

    private final ImageLoaderContext optionsContext;
    private final MonitorFactory monitorFactory;
    private final List<ImageRequestManager> managers = new ArrayList<>();

    public OptionsFactory(ImageLoaderContext optionsContext, MonitorFactory monitorFactory) {
        this.optionsContext = optionsContext;
        this.monitorFactory = monitorFactory;
    }

    public ImageLoaderContext getOptionsContext() {
        return optionsContext;
    }

    public MonitorFactory getMonitorFactory() {
        return monitorFactory;
    }

    /**
     * All three list methods lock this object, so registration never changes the list while the
     * search below iterates it.
     */
    public synchronized void registerRequestManager(ImageRequestManager manager) {
        // contains uses equals, so a manager equal to a registered one is refused too.
        if (managers.contains(manager)) {
            throw new IllegalStateException("Cannot register already registered manager");
        }
        managers.add(manager);
    }

    public synchronized void unregisterRequestManager(ImageRequestManager manager) {
        if (!managers.remove(manager)) {
            throw new IllegalStateException("Cannot unregister not yet registered manager");
        }
    }

    /** True when some manager tracked the target's request and let it go. */
    public synchronized boolean removeFromManagers(ImageTarget<?> target) {
        // Stops at the first manager that takes the target, so later managers are not asked. With
        // no managers registered the result is false.
        for (ImageRequestManager manager : managers) {
            if (manager.untrackOrDelete(target)) {
                return true;
            }
        }
        return false;
    }
}
