/*
 * Three device id strings; getHeaderDiu gives the one meant for headers.
 */
package unnamed;

/**
 * Ids of this device for the request params and headers.
 */
public interface DeviceIdProvider {

    String getDiu();

    String getAdiu();

    String getHeaderDiu();
}
