package app.types;

import com.google.gson.reflect.TypeToken;
import com.tv.qsmart.model.DeviceInfoPayload;

public final class TypeTokens {

    /**
     * Anonymous subclass keeps the generic argument DeviceInfoPayload visible at runtime, which erasure
     * would otherwise drop.
     */
    public static final TypeToken<DeviceInfoPayload> typeToken = new TypeToken<DeviceInfoPayload>() {
    };

}
