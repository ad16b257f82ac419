/*
 * An abstract listener base that carries the request's app and activity contexts next to the
 * result callback, so a subclass can reach them when onResult arrives.
 */
package unnamed;

/**
 * A permission request's listener as the permission manager keeps it, with the app and the
 * activity the request came from.
 */
public abstract class PermissionCallback implements PermissionListener {

    public final AppContext appContext;
    public final ActivityComponent activityContext;

    public PermissionCallback(AppContext appContext, ActivityComponent activityContext) {
        this.appContext = appContext;
        this.activityContext = activityContext;
    }
}
