/*
 * Adapts a PageHost to JsActionContext by forwarding finish, context, activity state and host
 * lookup to the wrapped host. The application context comes from AMapAppGlobal instead.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.valdevia.global.AMapAppGlobal;

/**
 * 对PageHost包装
 */
public class PageHostAdapter implements JsActionContext {
    public final PageHost host;

    public PageHostAdapter(PageHost host) {
        this.host = host;
    }

    @Override
    public void finish() {
        host.finish();
    }

    @Override
    public Context getApplication() {
        return AMapAppGlobal.getApplication();
    }

    @Override
    public Context getContext() {
        return host.getContext();
    }

    @Override
    public Object getHost() {
        return host;
    }

    @Override
    public boolean isActive() {
        return host.isActive();
    }

    @Override
    public void hideSoftInput() {
        // Gets the input method service from the application context and hides the keyboard for
        // the window holding the host's content view; flag 0 requests no special hide behaviour.
        if (host != null) {
            InputMethodManager imm = (InputMethodManager) AMapAppGlobal.getApplication()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(host.getContentView().getApplicationWindowToken(), 0);
        }
    }
}
