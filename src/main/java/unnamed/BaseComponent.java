/*
 * mAppContext is looked up during construction, so AppContext must be in the ServiceLocator before
 * a component is made. mActivityContext is null before onMainViewCreate and after
 * onMainViewDestroy.
 */
package unnamed;

/**
 * A component that lives with the main view: it gets the app context when made, and the activity
 * while the main view exists.
 */
public abstract class BaseComponent implements DefaultComponent {

    protected final AppContext mAppContext = ServiceLocator.getService(AppContext.class);
    protected ActivityComponent mActivityContext;

    public void onMainViewCreate(ActivityComponent activityComponent) {
        mActivityContext = activityComponent;
    }

    public void onMainViewDestroy() {
        mActivityContext = null;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
