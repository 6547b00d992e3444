/*
 * Checkbox that can tint its button from Material theme attributes instead of an explicit tint.
 * setUseMaterialThemeColors builds, caches and applies a four-row ColorStateList.
 * onAttachedToWindow reapplies it when the flag is on but no button tint is set.
 */
package app.tint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.stb.qsmart.R;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.color.MaterialColors;

public final class ThemedTintCheckBox extends AppCompatCheckBox {
    /**
     * Rows pair by index with the colors in getMaterialThemeColorsTintList; ColorStateList picks
     * the first matching row, so their order matters.
     */
    public static final int[][] stateSets = {new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, -16842912}, new int[]{-16842910, android.R.attr.state_checked}, new int[]{-16842910, -16842912}};
    public ColorStateList tintList;
    public boolean useMaterialThemeColors;

    private ColorStateList getMaterialThemeColorsTintList() {
        // Resolved once per view and cached, so later calls reuse these colors.
        if (this.tintList == null) {
            int[] colors = new int[4];
            int activatedColor = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int onSurfaceColor = MaterialColors.getColor(this, R.attr.colorOnSurface);
            int surfaceColor = MaterialColors.getColor(this, R.attr.colorSurface);
            // Each entry blends a theme color over colorSurface at the given opacity: the first
            // row gets the fully opaque activated color, and the rest get colorOnSurface at 54% or
            // 38%.
            colors[0] = MaterialColors.layer(surfaceColor, activatedColor, 1.0f);
            colors[1] = MaterialColors.layer(surfaceColor, onSurfaceColor, 0.54f);
            colors[2] = MaterialColors.layer(surfaceColor, onSurfaceColor, 0.38f);
            colors[3] = MaterialColors.layer(surfaceColor, onSurfaceColor, 0.38f);
            this.tintList = new ColorStateList(stateSets, colors);
        }
        return this.tintList;
    }

    @Override // androidx.appcompat.widget.AppCompatCheckBox, android.view.View
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // useMaterialThemeColors starts false and the constructor never sets it, so this applies
        // only after the setter has been called.
        if (this.useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }

    public ThemedTintCheckBox(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
