package app.callbacks2;

import app.crypto4.ConfigurationWrapper;

/**
 * The graph as the support screen reads it, {@code useCaseAssembler.system.config.data}: the
 * configuration the app was started with (its edition and support contacts).
 */
public final class UseCaseSystem {
    public final Configured system;

    public UseCaseSystem(ConfigurationWrapper config) {
        this.system = new Configured(config);
    }

    public static final class Configured {
        public final ConfigurationWrapper config;

        Configured(ConfigurationWrapper config) {
            this.config = config;
        }
    }
}
