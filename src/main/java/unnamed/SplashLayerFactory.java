/*
 * Gives a splash layer manager for the activity when type is 0; any other type gives null.
 */
package unnamed;

import android.app.Activity;

import com.valdevia.component.manager.layer.SplashLayerManager;

public class SplashLayerFactory {

    public static LayerManager createLayerManager(Activity activity, int type) {
        return (type != 0) ? null : new SplashLayerManager(activity);
    }
}
