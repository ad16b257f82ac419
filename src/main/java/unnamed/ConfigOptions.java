/*
 * Holds configuration flags and sizes that are created through the nested Builder. The Builder
 * starts with debug, verbose, enabled and playing set to true, sizes and count at 0, and alpha at
 * 0.7. It has setters only for the four flags, so width, height, maxCount, tag and name are
 * changed by writing its public fields. build passes the Builder to the private constructor, which
 * copies each value, so later Builder changes do not reach an object already built. Debug,
 * verbose, tag and name are then final, while the other public fields stay mutable.
 */
package unnamed;

public class ConfigOptions {
    /**
     * Each setter returns the same Builder so calls can be chained; build can be called repeatedly
     * and returns a new object each time.
     */
    public static class Builder {

        public boolean debug = true;

        public boolean verbose = true;

        public boolean enabled = true;

        public boolean playing = true;

        public int width = 0;

        public int height = 0;

        public int maxCount = 0;

        public float alpha = 0.7f;

        /**
         * Tag and name stay null unless the public fields are assigned, since the Builder has no
         * setters for them.
         */
        public String tag;

        public String name;

        public Builder() {
        }
        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setVerbose(boolean verbose) {
            this.verbose = verbose;
            return this;
        }

        public Builder setPlaying(boolean playing) {
            this.playing = playing;
            return this;
        }

        public ConfigOptions build() {
            return new ConfigOptions(this);
        }


        /**
         * These static accessors take the Builder as an argument and are the path the outer
         * class's private constructor uses to read every value.
         */
        private static boolean isDebug(Builder builder) {
            return builder.debug;
        }

        private static boolean isVerbose(Builder builder) {
            return builder.verbose;
        }

        private static boolean isEnabled(Builder builder) {
            return builder.enabled;
        }

        private static boolean isPlaying(Builder builder) {
            return builder.playing;
        }

        private static int getWidth(Builder builder) {
            return builder.width;
        }

        private static int getHeight(Builder builder) {
            return builder.height;
        }

        private static int getMaxCount(Builder builder) {
            return builder.maxCount;
        }

        private static float getAlpha(Builder builder) {
            return builder.alpha;
        }
        private static String getTag(Builder builder) {
            return builder.tag;
        }

        private static String getName(Builder builder) {
            return builder.name;
        }
    }

    public final boolean debug;

    public final boolean verbose;

    /**
     * Unlike debug and verbose this flag is not final, so it can change after build.
     */
    public boolean enabled = true;

    public boolean playing = true;

    public int width = 0;

    public int height = 0;

    public int maxCount = 0;

    public final String tag;

    public final String name;

    public boolean mirror = false;

    /**
     * No method in this class sets loading; it stays false unless a caller writes the public
     * field.
     */
    public boolean loading = false;

    public boolean visible = false;

    /**
     * Defaults to the string "0" rather than null.
     */
    public String title = "0";

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isLoading() {
        return loading;
    }
    public boolean isVisible() {
        return visible;
    }

    public boolean isMirror() {
        return mirror;
    }
    public String getName() {
        return name;
    }
    public int getWidth() {
        return width;
    }
    public int getHeight() {
        return height;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }
    public boolean isEnabled() {
        return enabled;
    }
    public int getMaxCount() {
        return maxCount;
    }
    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDebug() {
        return debug;
    }
    public boolean isPlaying() {
        return playing;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isVerbose() {
        return verbose;
    }

    /**
     * Private, so build is the only way to create an instance; every value is copied from the
     * Builder at the moment of the call.
     */
    private ConfigOptions(Builder builder) {
        this.debug = Builder.isDebug(builder);
        this.verbose = Builder.isVerbose(builder);
        this.enabled = Builder.isEnabled(builder);
        this.playing = Builder.isPlaying(builder);
        this.width = Builder.getWidth(builder);
        this.height = Builder.getHeight(builder);
        this.maxCount = Builder.getMaxCount(builder);
        this.name = Builder.getName(builder);
        this.tag = Builder.getTag(builder);
        Builder.getAlpha(builder);
    }
}
