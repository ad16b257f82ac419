/*
 * Immutable bundle of three references built by Builder. The private constructor copies what the
 * builder holds at build time, so later builder changes don't reach a session already built.
 */
package unnamed;

/**
 * What a speech engine works with: the app information, its settings (saved voice, token) and the
 * event sink.
 */
public class TtsSession {
    private final Tracker sink;
    private final ConfigStore settings;
    private final TtsConfigProvider appInfo;

    /**
     * Parts never set stay null, so callers such as TokenProvider check for null.
     */
    private TtsSession(Builder builder) {
        this.sink = builder.tracker;
        this.settings = builder.prefs;
        this.appInfo = builder.configProvider;
    }

    public Tracker getSink() {
        return sink;
    }

    public ConfigStore getSettings() {
        return settings;
    }

    public TtsConfigProvider getAppInfo() {
        return appInfo;
    }

    /**
     * Each setter returns the builder for chaining. One builder can build several sessions, each
     * seeing the values held at that moment.
     */
    public static class Builder {
        private Tracker tracker;
        private ConfigStore prefs;
        private TtsConfigProvider configProvider;

        public Builder setTracker(Tracker tracker) {
            this.tracker = tracker;
            return this;
        }

        public Builder setPrefsHelper(ConfigStore prefs) {
            this.prefs = prefs;
            return this;
        }

        public Builder setConfigProvider(TtsConfigProvider configProvider) {
            this.configProvider = configProvider;
            return this;
        }

        public TtsSession build() {
            return new TtsSession(this);
        }
    }
}
