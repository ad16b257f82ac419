/*
 * Callback that receives an AMap navigation location on each change.
 */
package unnamed;

import com.amap.api.navi.model.AMapNaviLocation;

public interface LocationChangeListener {
    void onLocationChange(AMapNaviLocation location);
}
