/*
 * appContext stays null until onAppCreate hands over the AppHost.
 */
package unnamed;

/**
 * A component that is handed the app's context when the app is created.
 */
public abstract class BaseService implements DefaultComponent {

    protected AppHost appContext;

    public void onAppCreate(AppHost context) {
        this.appContext = context;
    }
}
