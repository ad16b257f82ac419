/*
 * Plain mutable holder of settings fields, with no behaviour of its own.
 */
package unnamed;

public class SettingsData {
    public int count;
    public String name;
    public String label;
    public String id;
    public int width;
    public int height;
    public String iconUrl;
    public String code;
    /**
     * errorCode is -1 until set, and currency starts as "AED".
     */
    public int errorCode = -1;
    public String currency = "AED";
    public String description;
    public String title;
    public String subtitle;
    public int priority;
    public String summary;
    public long timestamp;
    public boolean enabled;
    public int index;
    public String url;
}
