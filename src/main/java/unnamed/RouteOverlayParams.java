/*
 * Holds the inputs for one route overlay: endpoints, optional endpoint icons, camera padding,
 * traffic points and extra points. It also holds the overlay's runtime state: a callback, visible
 * and animating flags, and the RouteOverlay once one is built. The constructor sets only the
 * inputs. The endpoints, icons and point lists match RouteOverlay's eight-argument constructor,
 * and the four paddings match the padding arguments of its zoom methods.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLng;
import com.valdevia.activity.NewMapActivity;

import java.util.List;

public class RouteOverlayParams {

    /**
     * Not set by the constructor; stays null until assigned.
     */
    public RouteListener callback = null;
    public boolean enabled = false;
    public long timestamp;
    public Bitmap originIcon;
    public Bitmap destinationIcon;
    public LatLng origin;
    public LatLng destination;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public List<TrafficPoint> points;
    public List<ExtraPoint> extraPoints;

    /**
     * Both flags start false and are changed only by code outside this class.
     */
    public boolean visible = false;
    public boolean animating = false;
    /**
     * Null until an overlay is built from these parameters.
     */
    public RouteOverlay routeOverlay = null;

    /**
     * Both icons may be null, and RouteOverlay then uses its default drawables. The endpoints are
     * annotated non-null.
     */
    public RouteOverlayParams(boolean enabled,
                       long timestamp,
                       @NonNull LatLng origin,
                       @NonNull LatLng destination,
                       @Nullable Bitmap originIcon,
                       @Nullable Bitmap destinationIcon,
                       int paddingLeft,
                       int paddingTop,
                       int paddingRight,
                       int paddingBottom,
                       List<TrafficPoint> points,
                       List<ExtraPoint> extraPoints) {
        this.enabled = enabled;
        this.timestamp = timestamp;
        this.originIcon = originIcon;
        this.destinationIcon = destinationIcon;
        this.origin = origin;
        this.destination = destination;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        this.points = points;
        this.extraPoints = extraPoints;
    }

}
