/*
 * Router-registered singleton MapConfig that builds its delegate once, through SettingsFactory in
 * the constructor. Each of the five getters forwards to that delegate unchanged, so the values are
 * whatever the delegate returns at call time.
 */
package unnamed;

import com.valdevia.router.interfaces.annotation.RouterService;

@RouterService(interfaces = MapConfig.class, singleton = true)
public class RouteSettingsProxy implements MapConfig {

    public final MapConfig delegate;

    public RouteSettingsProxy() {
        delegate = SettingsFactory.create();
    }

    @Override
    public String getClientType() {
        return delegate.getClientType();
    }

    @Override
    public int getRouteLineWidth() {
        return delegate.getRouteLineWidth();
    }

    @Override
    public boolean isDarkMode() {
        return delegate.isDarkMode();
    }

    @Override
    public boolean isEnableAdvanceInitSCTX() {
        return delegate.isEnableAdvanceInitSCTX();
    }

    @Override
    public boolean isLocateInBackground() {
        return delegate.isLocateInBackground();
    }
}
