/*
 * Sets up an Android ImageDecoder from Glide options once the image header is known. It picks an
 * allocator through HardwareConfigState, uses a low-RAM memory policy for RGB_565 requests and
 * makes partial decodes fail. It then scales the output size with the DownsampleStrategy and sets
 * a target color space. The constructor reads the options up front, so one listener carries one
 * request's settings.
 */
package app.image2;

import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;
import android.os.Build;
import android.util.Log;
import android.util.Size;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.PreferredColorSpace;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.HardwareConfigState;

public final class HeaderDecodeListener implements ImageDecoder.OnHeaderDecodedListener {
    public final HardwareConfigState policy;
    public final int requestedWidth;
    public final int requestedHeight;
    public final DecodeFormat preferredConfig;
    public final DownsampleStrategy sizeStrategy;
    public final boolean allowHardware;
    public final PreferredColorSpace colorSpace;

    public HeaderDecodeListener(int width, int height, Options options) {
        this.policy = HardwareConfigState.getInstance();
        this.requestedWidth = width;
        this.requestedHeight = height;
        this.preferredConfig = options.get(Downsampler.DECODE_FORMAT);
        this.sizeStrategy = options.get(DownsampleStrategy.OPTION);
        Option<Boolean> allowHardwareConfig = Downsampler.ALLOW_HARDWARE_CONFIG;
        // A missing option counts as false, so hardware allocation needs an explicit true.
        this.allowHardware = options.get(allowHardwareConfig) != null && options.get(allowHardwareConfig);
        this.colorSpace = options.get(Downsampler.PREFERRED_COLOR_SPACE);
    }

    @Override
    public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info,
                                ImageDecoder.Source source) {
        // If HardwareConfigState refuses for this requested size and flag, the software helper
        // sets the constant-1 allocator instead.
        if (policy.isHardwareConfigAllowed(requestedWidth, requestedHeight, allowHardware, false)) {
            HardwareAllocator.useHardwareAllocator(decoder);
        } else {
            SoftwareAllocator.useSoftwareAllocator(decoder);
        }
        if (preferredConfig == DecodeFormat.PREFER_RGB_565) {
            decoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
        }
        // Returning false makes ImageDecoder abort on truncated or corrupt data instead of
        // producing a partly filled image.
        decoder.setOnPartialImageListener(new PartialImageListener());
        Size size = info.getSize();
        // Integer.MIN_VALUE, Glide's original-size marker, falls back to the source dimension. For
        // example, asking for 200 x MIN_VALUE from an 800 x 600 image gives a target of 200 x 600.
        int targetWidth = requestedWidth == Integer.MIN_VALUE ? size.getWidth() : requestedWidth;
        int targetHeight = requestedHeight == Integer.MIN_VALUE ? size.getHeight() : requestedHeight;

        // One factor scales both axes, which keeps the aspect ratio. A factor of 0.25 on 800 x 600
        // gives 200 x 150, and a fractional result such as 99.9 rounds to 100.
        float scaleFactor = sizeStrategy.getScaleFactor(size.getWidth(), size.getHeight(), targetWidth, targetHeight);
        int safeWidth = Math.round(scaleFactor * size.getWidth());
        int safeHeight = Math.round(scaleFactor * size.getHeight());

        if (Log.isLoggable("ImageDecoder", Log.VERBOSE)) {
            int originalWidth = size.getWidth();
            int originalHeight = size.getHeight();
        }

        decoder.setTargetSize(safeWidth, safeHeight);

        // On API 28 and later, Display P3 is used only when it was requested and the source
        // reports a wide-gamut color space; otherwise sRGB is used. On API 26 and 27 any
        // preference yields sRGB. With no preference, the decoder's own choice is left alone.
        if (colorSpace != null && Build.VERSION.SDK_INT >= 28) {
            boolean isP3eWideGamut = colorSpace == PreferredColorSpace.DISPLAY_P3
                    && info.getColorSpace() != null
                    && info.getColorSpace().isWideGamut();
            decoder.setTargetColorSpace(
                    ColorSpace.get(
                            isP3eWideGamut
                                    ? ColorSpace.Named.DISPLAY_P3
                                    : ColorSpace.Named.SRGB));
        } else if (colorSpace != null && Build.VERSION.SDK_INT >= 26) {
            decoder.setTargetColorSpace(ColorSpace.get(ColorSpace.Named.SRGB));
        }
    }

    public static final class PartialImageListener implements ImageDecoder.OnPartialImageListener {
        @Override
        public boolean onPartialImage(ImageDecoder.DecodeException exception) {
            return false;
        }
    }
}
