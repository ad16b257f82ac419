package unnamed;

/**
 * A lifecycle plugin loaded even when the full start-up is off.
 */
public interface PreloadPlugin extends LifecyclePlugin {
}
