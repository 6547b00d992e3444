package app.types;

import d9.Payload;
import u8.Types;

public final class TypeTokens {

    /**
     * Anonymous subclass keeps the generic argument Payload visible at runtime, which erasure
     * would otherwise drop.
     */
    public static final Types.TypeToken<Payload> typeToken = new Types.TypeToken<Payload>() {
    };

}
