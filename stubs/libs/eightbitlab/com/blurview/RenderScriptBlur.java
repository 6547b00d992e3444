/*
 * Stand-in for BlurView's RenderScriptBlur (eightbitlab.com.blurview), a library that no registry
 * here serves. RenderScript is not used: the picture is blurred by scaling it down and back up with
 * bilinear filtering, more steps for a larger radius.
 */
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;

public class RenderScriptBlur implements BlurAlgorithm {

    /**
     * Here the context goes unused and destroy does nothing; RenderScriptBlur builds its
     * RenderScript from the context, and destroy frees it.
     */
    public RenderScriptBlur(Context context) {
    }

    @Override
    public Bitmap blur(Bitmap bitmap, float blurRadius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int factor = Math.max(2, Math.round(blurRadius / 4f));
        int smallWidth = Math.max(1, width / factor);
        int smallHeight = Math.max(1, height / factor);
        if (smallWidth == width && smallHeight == height) return bitmap;
        Bitmap small = Bitmap.createScaledBitmap(bitmap, smallWidth, smallHeight, true);
        Bitmap blurred = Bitmap.createScaledBitmap(small, width, height, true);
        if (small != blurred) small.recycle();
        return blurred;
    }

    @Override
    public void destroy() {
    }
}
