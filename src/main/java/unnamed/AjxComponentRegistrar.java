/*
 * Called with the main activity to wire up the native side of AJX pages. It registers the
 * location-permission router service, several named services and the JS actions keyed by the
 * action names that pages send. It then adds the ajx intent route and a full-screen container for
 * pushed dialogs. Finally it lets the permission component attach to the activity. Every
 * registration goes through one helper that files it under the main process with priority 0.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valdevia.activity.NewMapActivity;

/**
 * Joins the AJX pages' native side to the main activity: the services and JS actions pages reach
 * by name, the pop-up dialog container, the intent routes and the permission component.
 */
public class AjxComponentRegistrar {

    public static void registerComponents(NewMapActivity activity) {
        ComponentRegistrar.registerRouterService(LocationPermissionComponent.class);
        register(NativeBridgeService.class, "NativeBridge", NativeBridge.class, false);
        register(CloudConfigService.class, "CloudConfigService", CloudConfigServiceImpl.class, false);
        register(ToastService.class, "ToastService", ToastServiceImpl.class, false);
        register(AppContextService.class, "AppContextService", AppContextServiceImpl.class, false);
        register(AlcMainComponent.class, "AlcMainComponent", AlcMainComponentImpl.class, false);
        // This is the only registration with the cached flag set.
        register(DriverSdkService.class, "DriverSdkService", DriverSdkServiceImpl.class, true);
        register(EnvironmentService.class, "EnvironmentService", EnvironmentServiceImpl.class, false);

        // JS actions, by the name a page asks for them.
        register(BaseJsAction.class, "getViewRect", GetViewRectAction.class, false);
        register(BaseJsAction.class, "openUrl", OpenUrlAction.class, false);
        register(BaseJsAction.class, "getPreference", JsGetPreferenceAction.class, false);
        register(BaseJsAction.class, "joinString", JsJoinHandler.class, false);
        register(BaseJsAction.class, "wxPay", WechatPayHandler.class, false);
        register(BaseJsAction.class, "wifiState", WifiStateJsAction.class, false);

        // Routes URIs with the ajx host to AjxPageIntentHandler, which opens the page named in the
        // URI's path query.
        RouterHub.getInstance().register(AjxPageIntentHandler.HOST, new AjxPageIntentHandler());

        // Pop-up dialog pages stack in one container over the activity's content.
        FrameLayout container = new FrameLayout(activity);
        // The container is added on top of the existing content, so dialogs drawn into it cover
        // the activity's views.
        activity.addContentView(container, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AjxPushDialogManager.init(container);

        PermissionRequester permissions = ServiceLocator.getService(PermissionRequester.class);
        // Only a permission service that is also a BaseComponent gets the main-view callback.
        // Otherwise, including when no service is found, this step does nothing.
        if (permissions instanceof BaseComponent) {
            ((BaseComponent) permissions).onMainViewCreate(activity);
        }
    }

    private static void register(Class<?> api, String key, Class<?> impl, boolean cached) {
        // Every entry gets the main process name, Void.class, priority 0 and true as the flag
        // before cached.
        ComponentRegistry.register(api, key, "main", Void.class, impl, 0, true, cached);
    }
}
