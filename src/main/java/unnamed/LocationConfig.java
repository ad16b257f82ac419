/*
 * Holds one setting on top of the base collect settings: an update interval that starts at 2000
 * ms.
 */
package unnamed;

/**
 * Settings of a network-location request: the update interval in milliseconds.
 */
public class LocationConfig extends CollectConfig {
    public long interval = 2000;
}
