package app.image2;

import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;
import android.os.Build;
import android.util.Log;
import android.util.Size;

import app.image.l_2;
import app.image.m_2;
import app.image.r_2;

import u2.g_2;
import u2.h_2;
import u2.i_2;

/**
 * Reads the decode options once per instance; every header callback then applies the same
 * allocator, size and color space settings.
 */
public final class HeaderDecodeListener implements ImageDecoder.OnHeaderDecodedListener {
    public final r_2 policy;
    public final int requestedWidth;
    public final int requestedHeight;
    public final u2.b_2 preferredConfig;
    public final l_2 sizeStrategy;
    public final boolean allowHardware;
    public final i_2 colorSpace;

    public HeaderDecodeListener(int width, int height, h_2 options) {
        this.policy = r_2.a();
        this.requestedWidth = width;
        this.requestedHeight = height;
        this.preferredConfig = options.c(m_2.f);
        this.sizeStrategy = options.c(l_2.f);
        g_2<Boolean> allowHardwareConfig = m_2.i;
        // An unset option comes back null, and unboxing null would throw, so a missing flag counts
        // as false.
        this.allowHardware = options.c(allowHardwareConfig) != null && options.c(allowHardwareConfig);
        this.colorSpace = options.c(m_2.g);
    }

    @Override
    public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info,
                                ImageDecoder.Source source) {
        // The policy picks the allocator from the requested size and the hardware flag; any
        // refusal falls back to software.
        if (policy.c(requestedWidth, requestedHeight, allowHardware, false)) {
            HardwareAllocator.useHardwareAllocator(decoder);
        } else {
            SoftwareAllocator.useSoftwareAllocator(decoder);
        }
        // Only PREFER_RGB_565 triggers the extra decoder setup; every other config keeps the
        // decoder default.
        if (preferredConfig == u2.b_2.PREFER_RGB_565) {
            androidx.emoji2.text.b_2.f(decoder);
        }
        // Returning false from this listener makes an incomplete image fail the decode instead of
        // yielding a partial bitmap.
        decoder.setOnPartialImageListener(new PartialImageListener());
        Size size = info.getSize();
        // Integer.MIN_VALUE means "use the source size" for that side. For example, MIN_VALUE x
        // 300 on an 800x600 image targets 800x300.
        int targetWidth = requestedWidth == Integer.MIN_VALUE ? size.getWidth() : requestedWidth;
        int targetHeight = requestedHeight == Integer.MIN_VALUE ? size.getHeight() : requestedHeight;

        // One factor scales both sides so the aspect ratio is kept. For example, 0.5 on 1000x750
        // gives 500x375 after rounding.
        float scaleFactor = sizeStrategy.b(size.getWidth(), size.getHeight(), targetWidth, targetHeight);
        int safeWidth = Math.round(scaleFactor * size.getWidth());
        int safeHeight = Math.round(scaleFactor * size.getHeight());

        if (Log.isLoggable("ImageDecoder", Log.VERBOSE)) {
            int originalWidth = size.getWidth();
            int originalHeight = size.getHeight();
        }

        decoder.setTargetSize(safeWidth, safeHeight);

        // From API 28, Display P3 is kept only when it was requested and the source is wide gamut.
        // Otherwise sRGB is used.
        if (colorSpace != null && Build.VERSION.SDK_INT >= 28) {
            boolean isP3eWideGamut = colorSpace == i_2.DISPLAY_P3
                    && info.getColorSpace() != null
                    && info.getColorSpace().isWideGamut();
            decoder.setTargetColorSpace(
                    ColorSpace.get(
                            isP3eWideGamut
                                    ? ColorSpace.Named.DISPLAY_P3
                                    : ColorSpace.Named.SRGB));
        } else if (colorSpace != null && Build.VERSION.SDK_INT >= 26) {
            // On API 26 and 27, any requested color space ends up as sRGB.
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
