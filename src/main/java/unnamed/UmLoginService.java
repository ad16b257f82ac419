/*
 * Registered as a singleton router service for UmLoginApi, it forwards each login call to a
 * dynamic proxy that onAppCreate builds from a LazyProxyHandler and an implementation class name.
 * Until onAppCreate has run, delegate is null and the three methods throw NullPointerException.
 */
package unnamed;

import com.valdevia.router.interfaces.annotation.RouterService;

import java.lang.reflect.Proxy;

@RouterService(
        interfaces = {UmLoginApi.class, DefaultComponent.class},
        singleton = true, priority = 2700
)
public class UmLoginService extends BaseService implements UmLoginApi {

    private UmLoginApi delegate;

    @Override
    public void onAppCreate(AppHost context) {
        super.onAppCreate(context);
        final String className = "com.valdevia.onekeylogin.core.OneKeyLoginImpl";
        // The proxy implements only UmLoginApi, so every call below is dispatched through
        // LazyProxyHandler.
        delegate = (UmLoginApi) Proxy.newProxyInstance(UmLoginService.class.getClassLoader(), new Class[]{UmLoginApi.class}, new LazyProxyHandler(className));
    }

    @Override
    public void getUMLoginMask(UmLoginCallback callback) {
        delegate.getUMLoginMask(callback);
    }

    @Override
    public void getUMLoginToken(UmLoginCallback callback) {
        delegate.getUMLoginToken(callback);
    }

    @Override
    public void isSupportUMLogin(UmLoginCallback callback) {
        delegate.isSupportUMLogin(callback);
    }
}
