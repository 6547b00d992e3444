package app.tint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.stb.qsmart.R;

import kotlinx.coroutines.h0_2;

import widget.BaseCheckBox;

import compat.ButtonTints;

/**
 * Checkbox whose button tint can be switched to a list built from the theme's control, surface and
 * on-surface colors.
 */
public final class ThemedTintCheckBox extends BaseCheckBox {
    /**
     * Rows are matched in order and the first match wins, so keep the row order in step with the
     * colors array built below.
     */
    public static final int[][] stateSets = {new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, -16842912}, new int[]{-16842910, android.R.attr.state_checked}, new int[]{-16842910, -16842912}};
    public ColorStateList tintList;
    public boolean useMaterialThemeColors;

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built once on first use and reused; the theme attributes are only read here.
        if (this.tintList == null) {
            int[] colors = new int[4];
            int activatedColor = h0_2.s(R.attr.colorControlActivated, this);
            int onSurfaceColor = h0_2.s(R.attr.colorOnSurface, this);
            int surfaceColor = h0_2.s(R.attr.colorSurface, this);
            // Each colors[i] is the tint for stateSets[i], so the two arrays must stay the same
            // length and order.
            colors[0] = h0_2.A(1.0f, surfaceColor, activatedColor);
            colors[1] = h0_2.A(0.54f, surfaceColor, onSurfaceColor);
            colors[2] = h0_2.A(0.38f, surfaceColor, onSurfaceColor);
            colors[3] = h0_2.A(0.38f, surfaceColor, onSurfaceColor);
            this.tintList = new ColorStateList(stateSets, colors);
        }
        return this.tintList;
    }

    @Override // widget.BaseCheckBox, android.view.View
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-applies the theme tint on attach only when none is set, so a tint list applied in the
        // meantime is kept.
        if (this.useMaterialThemeColors && ButtonTints.getTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            ButtonTints.setTintList(this, getMaterialThemeColorsTintList());
        } else {
            ButtonTints.setTintList(this, null);
        }
    }

    public ThemedTintCheckBox(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
