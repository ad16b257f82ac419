/*
 * Single shared holder of the speedometer's look: one section height plus colour strings and image
 * paths, each null until its setter runs. Its fields are plain and unsynchronized, so a value set
 * on one thread may not be seen on another without outside ordering. The colours reach
 * Color.parseColor through SpeedController, so they must be in a form it accepts, such as
 * "#RRGGBB" or "#AARRGGBB".
 */
package unnamed;

/**
 * The speedometer's colours and images as the page set them, shared by everything that draws the
 * speed.
 */
public class SpeedConfigManager {

    private static final SpeedConfigManager INSTANCE = new SpeedConfigManager();

    /**
     * Starts at 0 until set; no unit is applied here.
     */
    private int sectionHeight;
    private String color;
    private String bgImagePath;
    private String overSpeedColor;
    private String overSpeedImagePath;
    /**
     * Background that SpeedController uses in state 2, over the interval's speed limit.
     */
    private String intervalOverSpeedBgColor;
    private String intervalImagePath;
    private String overSpeedIntervalImagePath;
    /**
     * Background that SpeedController uses in state 1, inside an interval but within its limit.
     */
    private String intervalBgColor;

    public static SpeedConfigManager getInstance() {
        return INSTANCE;
    }

    public int getSectionHeight() {
        return sectionHeight;
    }

    public void setSectionHeight(int sectionHeight) {
        this.sectionHeight = sectionHeight;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setBgImagePath(String bgImagePath) {
        this.bgImagePath = bgImagePath;
    }

    public String getOverSpeedColor() {
        return overSpeedColor;
    }

    public void setOverSpeedColor(String overSpeedColor) {
        this.overSpeedColor = overSpeedColor;
    }

    public void setOverSpeedImagePath(String overSpeedImagePath) {
        this.overSpeedImagePath = overSpeedImagePath;
    }

    public String getIntervalOverSpeedBgColor() {
        return intervalOverSpeedBgColor;
    }

    public void setIntervalOverSpeedBgColor(String intervalOverSpeedBgColor) {
        this.intervalOverSpeedBgColor = intervalOverSpeedBgColor;
    }

    public void setIntervalImagePath(String intervalImagePath) {
        this.intervalImagePath = intervalImagePath;
    }

    public void setOverSpeedIntervalImagePath(String overSpeedIntervalImagePath) {
        this.overSpeedIntervalImagePath = overSpeedIntervalImagePath;
    }

    public String getIntervalBgColor() {
        return intervalBgColor;
    }

    public void setIntervalBgColor(String intervalBgColor) {
        this.intervalBgColor = intervalBgColor;
    }
}
