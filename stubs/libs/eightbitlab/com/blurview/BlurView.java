/*
 * Stand-in for BlurView (eightbitlab.com.blurview), a library that no registry here serves.
 *
 * A FrameLayout that draws, behind its children, a blurred picture of the target view group it is
 * set up with (the part of the target under this view), over the frame-clear drawable; with auto
 * update on, it redraws whenever the target is about to draw. It does not draw the target when the
 * target holds this view (the picture would hold itself).
 */
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout implements BlurViewFacade {
    private static final float DEFAULT_BLUR_RADIUS = 16f;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int[] targetLocation = new int[2];
    private final int[] ownLocation = new int[2];
    private final ViewTreeObserver.OnPreDrawListener targetDrawListener = () -> {
        invalidate();
        return true;
    };

    private ViewGroup target;
    private BlurAlgorithm algorithm;
    private Drawable frameClearDrawable;
    private float blurRadius = DEFAULT_BLUR_RADIUS;
    private boolean autoUpdate;

    public BlurView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    /** Blurs what {@code rootView} shows under this view, with {@code algorithm}. */
    public BlurViewFacade setupWith(ViewGroup rootView, BlurAlgorithm algorithm) {
        stopAutoUpdate();
        if (this.algorithm != null && this.algorithm != algorithm) this.algorithm.destroy();
        this.target = rootView;
        this.algorithm = algorithm;
        if (autoUpdate) startAutoUpdate();
        invalidate();
        return this;
    }

    @Override
    public BlurViewFacade setBlurAutoUpdate(boolean enabled) {
        stopAutoUpdate();
        autoUpdate = enabled;
        if (enabled) startAutoUpdate();
        return this;
    }

    @Override
    public BlurViewFacade setFrameClearDrawable(Drawable frameClearDrawable) {
        this.frameClearDrawable = frameClearDrawable;
        invalidate();
        return this;
    }

    @Override
    public BlurViewFacade setBlurRadius(float radius) {
        blurRadius = radius;
        invalidate();
        return this;
    }

    private void startAutoUpdate() {
        if (target != null && isAttachedToWindow() && !holdsThis(target)) {
            target.getViewTreeObserver().addOnPreDrawListener(targetDrawListener);
        }
    }

    private void stopAutoUpdate() {
        if (target != null) target.getViewTreeObserver().removeOnPreDrawListener(targetDrawListener);
    }

    private boolean holdsThis(View view) {
        for (ViewParent p = getParent(); p != null; p = p.getParent()) {
            if (p == view) return true;
        }
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoUpdate) startAutoUpdate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoUpdate();
        super.onDetachedFromWindow();
    }

    @Override
    public void draw(Canvas canvas) {
        drawBlurredTarget(canvas);
        super.draw(canvas);
    }

    private void drawBlurredTarget(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // When the target contains this view, this stub neither blurs nor auto-updates, unlike
        // BlurView, which blurs such a parent and leaves itself out of the picture.
        if (target == null || algorithm == null || width <= 0 || height <= 0 || holdsThis(target)) return;
        // The picture here is full size, whereas BlurView draws the target scaled down before
        // blurring and scales the result back up.
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas pictureCanvas = new Canvas(picture);
        if (frameClearDrawable != null) {
            frameClearDrawable.setBounds(new Rect(0, 0, width, height));
            frameClearDrawable.draw(pictureCanvas);
        }
        target.getLocationOnScreen(targetLocation);
        getLocationOnScreen(ownLocation);
        pictureCanvas.translate(targetLocation[0] - ownLocation[0], targetLocation[1] - ownLocation[1]);
        target.draw(pictureCanvas);
        Bitmap blurred = algorithm.blur(picture, blurRadius);
        canvas.drawBitmap(blurred, 0f, 0f, paint);
        if (blurred != picture) blurred.recycle();
        picture.recycle();
    }
}
