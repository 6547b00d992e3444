package dalletec;

import kotlin.internal.jdk7.JDK7PlatformImplementations;
import kotlin.random.FallbackThreadLocalRandom;
import kotlin.random.Random;
import kotlin.random.jdk8.PlatformThreadLocalRandom;

public class a_2 extends JDK7PlatformImplementations {
    @Override
    public final Random defaultPlatformRandom() {
        Integer sdk = a_2.a_3.a;
        // An unknown SDK level takes the newer branch; only a known level below 34 gets the fallback.
        boolean useLegacy = sdk != null && sdk.intValue() < 34;
        if (useLegacy) {
            return new FallbackThreadLocalRandom();
        }
        return new PlatformThreadLocalRandom();
    }

    public static final class a_3 {
        public static final Integer a;

        static {
            // Reads android.os.Build.VERSION.SDK_INT by reflection; null when unavailable or not positive.
            Integer sdk;
            try {
                Object value = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
                if (value instanceof Integer) {
                    sdk = (Integer) value;
                } else {
                    sdk = null;
                }
            } catch (Throwable e) {
                sdk = null;
            }
            // Zero or negative levels count as unknown, the same as a failed lookup.
            a = sdk != null && sdk.intValue() > 0 ? sdk : null;
        }
    }
}
