/*
 * Holds seven settings objects that callers set through Builder. build copies each reference into
 * a new holder, so setters called afterwards do not change holders that were already built. Any
 * setting never given stays null in the holder.
 */
package unnamed;

public class SettingsHolder {
    public ContextAware header;
    public LocationSettings location;
    public RouteSettings routeOptions;
    public MapStyleSettings mapStyle;
    public DisplaySettings display;
    public TrafficSettings trafficOptions;
    public RequestSink viewport;

    public DisplaySettings getDisplay() {
        return display;
    }

    public TrafficSettings getTrafficOptions() {
        return trafficOptions;
    }

    public MapStyleSettings getMapStyle() {
        return mapStyle;
    }

    public RouteSettings getRouteOptions() {
        return routeOptions;
    }

    public ContextAware getHeader() {
        return header;
    }

    public LocationSettings getLocation() {
        return location;
    }

    public RequestSink getViewport() {
        return viewport;
    }

    /**
     * Every field starts as null; build can be called more than once, and each call gives a
     * separate holder that shares the same settings objects.
     */
    public static class Builder {
        public ContextAware header;
        public LocationSettings location;
        public RouteSettings routeOptions;
        public MapStyleSettings mapStyle;
        public DisplaySettings display;
        public TrafficSettings trafficOptions;
        public RequestSink viewport;

        public Builder() {
        }

        /**
         * Each with-method returns the same builder so calls can be chained; calling one twice
         * keeps the last value.
         */
        public SettingsHolder.Builder withHeader(ContextAware header) {
            this.header = header;
            return this;
        }

        public SettingsHolder.Builder withLocation(LocationSettings location) {
            this.location = location;
            return this;
        }

        public SettingsHolder.Builder withMapStyle(MapStyleSettings mapStyle) {
            this.mapStyle = mapStyle;
            return this;
        }

        public SettingsHolder.Builder withRouteOptions(RouteSettings routeOptions) {
            this.routeOptions = routeOptions;
            return this;
        }

        public SettingsHolder.Builder withDisplay(DisplaySettings display) {
            this.display = display;
            return this;
        }

        public SettingsHolder.Builder withTrafficOptions(TrafficSettings options) {
            this.trafficOptions = options;
            return this;
        }

        public SettingsHolder.Builder withViewport(RequestSink viewport) {
            this.viewport = viewport;
            return this;
        }

        /**
         * Copies all seven fields; a field added to both classes must also be copied here, or it
         * stays null.
         */
        public SettingsHolder build() {
            SettingsHolder holder = new SettingsHolder();
            holder.header = this.header;
            holder.location = this.location;
            holder.mapStyle = this.mapStyle;
            holder.routeOptions = this.routeOptions;
            holder.display = this.display;
            holder.trafficOptions = this.trafficOptions;
            holder.viewport = this.viewport;
            return holder;
        }
    }
}
