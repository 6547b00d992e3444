package app.text;

import java.util.logging.Logger;

/**
 * Holds DEFAULT_INDEX, set to zero when the class is initialised.
 */
public final class Defaults {
    public static final int DEFAULT_INDEX;

    static {
        Logger.getLogger(Defaults.class.getName());
        DEFAULT_INDEX = 0;
    }
}
