/*
 * Marker interface whose nested implementation exposes one shared instance through INSTANCE.
 */
package app.util;

public interface Placeholder {
    final class PlaceholderImpl implements Placeholder {
        public static final Placeholder.PlaceholderImpl INSTANCE = new Placeholder.PlaceholderImpl();
    }
}
