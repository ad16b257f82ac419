/*
 * Draws a driving route on a map. loadRoute gathers the traffic segments of every DrivePath step,
 * drawRoute turns them into one textured polyline coloured by traffic status, and addPolyline puts
 * that polyline on the map. Other methods add origin and destination markers, traffic point
 * markers and extra markers. Each of these is kept in a field or list so that clear can hide,
 * remove and destroy it. zoomToRoute fits the camera to the polylines already drawn, so it needs
 * loadRoute first. zoomToOriginDest fits just the two endpoints.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.common.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RouteOverlay {
    public AMap map;
    public DrivePath drivePath;
    public List<TrafficPoint> trafficPoints;
    public List<ExtraPoint> extraPoints;
    public LatLng originLatLng;
    public LatLng destinationLatLng;
    public Bitmap originIcon;
    public Bitmap destinationIcon;
    public Marker originMarker;
    public Marker destinationMarker;
    /**
     * Filled only by addPolyline; buildRouteBounds reads these polylines and clear removes them.
     */
    public List<Polyline> polylines = new ArrayList<>();
    /**
     * Set by drawRoute and kept afterwards. If drawRoute returns early, this still holds its
     * earlier value, which is null on a fresh overlay.
     */
    public PolylineOptions polylineOptions;
    public final List<Marker> pointMarkers = new ArrayList<>();
    public final List<Marker> extraMarkers = new ArrayList<>();

    /**
     * Leaves the icons and point lists null, so the endpoint markers use the default drawables and
     * both point-marker methods add nothing.
     */
    public RouteOverlay(AMap map, DrivePath drivePath, LatLng originLatLng, LatLng destinationLatLng) {
        this.map = map;
        this.drivePath = drivePath;
        this.originLatLng = originLatLng;
        this.destinationLatLng = destinationLatLng;
    }

    public RouteOverlay(AMap map, DrivePath drivePath, LatLng originLatLng, LatLng destinationLatLng, Bitmap originIcon, Bitmap destinationIcon, List<TrafficPoint> trafficPoints, List<ExtraPoint> extraPoints) {
        this.map = map;
        this.drivePath = drivePath;
        this.originLatLng = originLatLng;
        this.destinationLatLng = destinationLatLng;
        this.originIcon = originIcon;
        this.destinationIcon = destinationIcon;
        this.trafficPoints = trafficPoints;
        this.extraPoints = extraPoints;
    }

    /**
     * Coordinates arrive as strings and are parsed again for each use. A point is drawn only if
     * both parsed values are greater than zero; null entries are skipped.
     */
    public void addPointMarkers() {
        TrafficPoint p;
        if (this.trafficPoints != null && this.trafficPoints.size() > 0) {
            for (int i = 0; i < this.trafficPoints.size(); ++i) {
                p = this.trafficPoints.get(i);
                if (p != null && Double.parseDouble(p.lng) > 0.0 && Double.parseDouble(p.lat) > 0.0) {
                    MarkerOptions options = new MarkerOptions();
                    IAjxContext ctx = Ajx.getInstance().getAjxContext(p.contextId);
                    // Falls back to the bundled 33x33 drawable when there is no icon URL or the
                    // context id resolves to no context.
                    if (TextUtils.isEmpty(p.iconUrl) || ctx == null) {
                        options.icon(BitmapDescriptorFactory.fromBitmap(LogoutHelper.createBitmap(R.drawable.map_ic_tujingdian, 33, 33)));
                    } else {
                        Bitmap image = AjxImageLoader.loadBitmap(ctx, p.iconUrl);
                        options.icon(BitmapDescriptorFactory.fromBitmap(image));
                    }
                    // Centres the icon on the point instead of hanging it from its bottom edge.
                    options.anchor(0.5F, 0.5F);
                    options.position(new LatLng(Double.parseDouble(p.lat), Double.parseDouble(p.lng)));
                    Marker m = this.map.addMarker(options);
                    this.pointMarkers.add(m);
                }
            }
        }
    }

    /**
     * Bounds come from the drawn polylines, not from the origin. Any error from building bounds or
     * animating, such as having no polylines yet, is logged rather than thrown.
     */
    public void zoomToRoute(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        if (this.originLatLng == null) {
            return;
        }

        if (this.map == null) {
            return;
        }

        try {
            LatLngBounds bounds = this.buildRouteBounds();
            // newLatLngBoundsRect takes its padding as left, right, top, bottom, which is why top
            // and right are swapped here.
            CameraUpdate update = CameraUpdateFactory.newLatLngBoundsRect(bounds, paddingLeft, paddingRight, paddingTop, paddingBottom);
            this.map.animateCamera(update);
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }

    }

    public void zoomToOriginDest(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        if (this.originLatLng == null) {
            return;
        }

        if (this.destinationLatLng == null) {
            return;
        }

        if (this.map == null) {
            return;
        }

        try {
            LatLngBounds bounds = this.buildOriginDestBounds();
            CameraUpdate update = CameraUpdateFactory.newLatLngBoundsRect(bounds, paddingLeft, paddingRight, paddingTop, paddingBottom);
            this.map.animateCamera(update);
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Repeated calls don't duplicate markers. A live marker is only made visible again, while a
     * missing or removed one is created anew.
     */
    public void addOriginDestMarkers() {
        if (this.originLatLng != null) {
            if (this.originMarker != null && !this.originMarker.isRemoved()) {
                if (!this.originMarker.isVisible()) {
                    this.originMarker.setVisible(true);
                }
            } else {
                this.originMarker = this.addOriginMarker(this.originLatLng);
            }
        }

        if (this.destinationLatLng != null) {
            if (this.destinationMarker != null && !this.destinationMarker.isRemoved()) {
                if (!this.destinationMarker.isVisible()) {
                    this.destinationMarker.setVisible(true);
                }
            } else {
                this.destinationMarker = this.addDestinationMarker(this.destinationLatLng);
            }
        }
    }

    /**
     * Unlike addPointMarkers, there is no default icon: a point whose context cannot be resolved
     * is skipped, and so is every point while map is null. Coordinates here are numbers, so they
     * are used without parsing.
     */
    public void addExtraMarkers() {
        if (this.extraPoints != null && !this.extraPoints.isEmpty()) {
            for (int i = 0; i < this.extraPoints.size(); ++i) {
                ExtraPoint p = this.extraPoints.get(i);
                if (p != null) {
                    MarkerOptions options = new MarkerOptions();
                    IAjxContext ctx = Ajx.getInstance().getAjxContext(p.contextId);
                    if (ctx != null && this.map != null) {
                        Bitmap image = AjxImageLoader.loadBitmap(ctx, p.iconUrl);
                        options.icon(BitmapDescriptorFactory.fromBitmap(image));
                        options.anchor(0.5F, 0.5F);
                        options.position(new LatLng(p.lat, p.lng));
                        Marker marker = this.map.addMarker(options);
                        this.extraMarkers.add(marker);
                    }
                }
            }
        }
    }

    public void loadRoute() {
        try {
            if (this.map == null) {
                return;
            }

            if (this.drivePath == null) {
                return;
            }

            List<TMC> tmcs = new ArrayList<>();
            List<DriveStep> steps = this.drivePath.getSteps();

            DriveStep step;
            // The update clause runs after each step is assigned, so the TMCs of every step are
            // appended in path order.
            for (Iterator iterator = steps.iterator(); iterator.hasNext(); tmcs.addAll(step.getTMCs())) {
                step = (DriveStep) iterator.next();
            }

            // drawRoute must run first because it builds the options that addPolyline draws. Each
            // call adds one more polyline, so call clear before reloading to avoid stacking
            // routes.
            this.drawRoute(tmcs);
            this.addPolyline(this.polylineOptions);
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Returns 0 to 3 for the four known status strings and 4 for anything else, null included.
     * These numbers index the texture list built in drawRoute.
     */
    public final int trafficStatusToIndex(String status) {
        if ("畅通".equals(status)) {
            return 0;
        } else if ("缓行".equals(status)) {
            return 1;
        } else if ("拥堵".equals(status)) {
            return 2;
        } else {
            return "严重拥堵".equals(status) ? 3 : 4;
        }
    }

    /**
     * The marker fields are set to null so a later addOriginDestMarkers creates fresh markers. The
     * lists are emptied but keep their instances.
     */
    public void clear() {
        if (this.polylines != null) {
            for (Polyline polyline : this.polylines) {
                polyline.remove();
            }
            this.polylines.clear();
        }

        if (this.originMarker != null) {
            this.originMarker.setVisible(false);
            this.originMarker.remove();
            this.originMarker.destroy();
            this.originMarker = null;
        }

        if (this.destinationMarker != null) {
            this.destinationMarker.setVisible(false);
            this.destinationMarker.remove();
            this.destinationMarker.destroy();
            this.destinationMarker = null;
        }

        if (this.pointMarkers.size() > 0) {
            for (Marker m : this.pointMarkers) {
                m.setVisible(false);
                m.remove();
                m.destroy();
            }
            this.pointMarkers.clear();
        }

        if (!this.extraMarkers.isEmpty()) {
            for (Marker m : this.extraMarkers) {
                m.setVisible(false);
                m.remove();
                m.destroy();
            }
            this.extraMarkers.clear();
        }
    }

    public void addPolyline(PolylineOptions options) {
        if (options == null) {
            return;
        }
        // map is not checked here; loadRoute checks it before calling.
        Polyline polyline = this.map.addPolyline(options);
        if (polyline != null) {
            this.polylines.add(polyline);
        }
    }

    public LatLngBounds buildRouteBounds() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        if (this.polylines != null) {
            for (Polyline polyline : this.polylines) {
                List<LatLng> points = polyline.getPoints();
                for (LatLng point : points) {
                    builder.include(point);
                }
            }
        }

        return builder.build();
    }

    public final LatLngBounds buildOriginDestBounds() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        // Both endpoints must be non-null; zoomToOriginDest checks this before calling.
        builder.include(this.originLatLng);
        builder.include(this.destinationLatLng);
        return builder.build();
    }

    /**
     * The polyline gets one leading point, then every TMC point with one colour index each. For
     * example, two TMCs with 3 and 2 points give 6 points and 5 indexes, each index applying to
     * one segment.
     */
    public final void drawRoute(List<TMC> tmcs) {
        if (this.map == null) {
            return;
        }
        if (tmcs == null || tmcs.size() <= 0) {
            return;
        }

        this.polylineOptions = new PolylineOptions();
        // The line width is 30 dp, converted to pixels for the current context.
        this.polylineOptions.width(LogoutHelper.dpToPx(AppContextHolder.get(), 30));
        List<Integer> colorList = new ArrayList<>();
        // The starting vertex gets no index of its own, so the indexes line up with segments
        // rather than with points.
        this.polylineOptions.add(this.toLatLng(tmcs.get(0).getPolyline().get(0)));
        for (int i = 0; i < tmcs.size(); ++i) {
            TMC tmc = tmcs.get(i);
            int index = this.trafficStatusToIndex(tmc.getStatus());
            List<LatLonPoint> points = tmc.getPolyline();
            for (int j = 0; j < points.size(); ++j) {
                this.polylineOptions.add(this.toLatLng(points.get(j)));
                colorList.add(index);
            }

        }

        // The order must match trafficStatusToIndex: index 0 picks the first texture and index 4,
        // the fallback, picks the last.
        List<BitmapDescriptor> textures = new ArrayList<>();
        textures.add(BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_green));
        textures.add(BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_slow));
        textures.add(BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_bad));
        textures.add(BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_serious));
        textures.add(BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_no));
        this.polylineOptions.setUseTexture(true);
        this.polylineOptions.setCustomTextureList(textures);
        this.polylineOptions.setCustomTextureIndex(colorList);
    }

    public LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * Uses the caller's origin icon when one was given; otherwise a 30x40 bitmap from the default
     * origin drawable.
     */
    public final Marker addOriginMarker(LatLng position) {
        MarkerOptions options = new MarkerOptions();
        if (this.originIcon != null) {
            options.icon(BitmapDescriptorFactory.fromBitmap(this.originIcon));
        } else {
            options.icon(BitmapDescriptorFactory.fromBitmap(LogoutHelper.createBitmap(R.drawable.map_icon_origin, 30, 40)));
        }

        options.anchor(0.5F, 0.5F);
        options.position(position);
        return this.map.addMarker(options);
    }

    /**
     * Same as addOriginMarker but with the destination icon and its default drawable.
     */
    public final Marker addDestinationMarker(LatLng position) {
        MarkerOptions options = new MarkerOptions();
        if (this.destinationIcon != null) {
            options.icon(BitmapDescriptorFactory.fromBitmap(this.destinationIcon));
        } else {
            options.icon(BitmapDescriptorFactory.fromBitmap(LogoutHelper.createBitmap(R.drawable.map_icon_destination, 30, 40)));
        }

        options.anchor(0.5F, 0.5F);
        options.position(position);
        return this.map.addMarker(options);
    }
}
