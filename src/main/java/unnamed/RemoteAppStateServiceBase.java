package unnamed;

/**
 * Base of the app-state services of other processes.
 */
public abstract class RemoteAppStateServiceBase implements RemoteAppStateService {
}
