package unnamed;

/**
 * A component that is handed the app's context when the app is created.
 */
public abstract class BaseService implements DefaultComponent {

    protected AppContext2 appContext;

    public void onAppCreate(AppContext2 context) {
        this.appContext = context;
    }
}
