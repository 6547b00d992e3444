/*
 * Sets an ImageDecoder's allocator to the constant 1, used when HeaderDecodeListener is refused
 * hardware config.
 */
package app.image2;

import android.graphics.ImageDecoder;

public final class SoftwareAllocator {
    public static void useSoftwareAllocator(ImageDecoder imageDecoder) {
        imageDecoder.setAllocator(1);
    }
}
