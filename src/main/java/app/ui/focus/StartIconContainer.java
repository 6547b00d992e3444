/*
 * Builds and maintains the leading row of a TextInputLayout: an icon button followed by a prefix
 * text view, both set up from indexed values of the TypedArray carried by a TintedAttributes. The
 * constructor reads the tint, drawable, size, scale type and prefix settings, then adds the icon
 * before the prefix so the icon sits at the start of the horizontal row. setStartIconDrawable and
 * setStartIconVisible change the icon, and each real visibility change runs updatePrefixPadding
 * and then updateVisibility. The row is shown only while the icon or the prefix is visible, and
 * onMeasure reapplies the prefix padding so it follows the edit text's current paddings.
 */
package app.ui.focus;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;
import com.stb.qsmart.R;

import app.tasks3.TintedAttributes;
import r4.TintModeParser;
import v4.MaterialResources;

/**
 * Horizontal row holding the start icon and the prefix text of a {@link TextInputLayout}.
 */
@SuppressLint("ViewConstructor")
public final class StartIconContainer extends LinearLayout {
  /**
   * Owning text field; its edit text supplies the prefix paddings, and its q() is called at the
   * end of every updateVisibility.
   */
  public final TextInputLayout inputLayout;

  public final AppCompatTextView prefixTextView;
  /**
   * Null when the prefix read at construction was empty, and updateVisibility treats null as
   * nothing to show.
   */
  @Nullable
  public CharSequence prefixText;

  public final CheckableImageButton startIconView;
  @Nullable
  public ColorStateList startIconTintList;
  @Nullable
  public PorterDuff.Mode startIconTintMode;
  /**
   * Last size applied as the icon's minimum width and height; it starts at 0, so a configured size
   * of 0 leaves both minimums untouched.
   */
  public int startIconMinSize;
  @Nullable
  public ImageView.ScaleType startIconScaleType;
  @Nullable
  public View.OnLongClickListener startIconLongClickListener;
  /**
   * When true, updateVisibility keeps the prefix hidden even though prefixText is set.
   */
  public boolean suppressPrefix;

  public StartIconContainer(@NonNull TextInputLayout inputLayout, @NonNull TintedAttributes tintedAttributes) {
    super(inputLayout.getContext());
    this.inputLayout = inputLayout;
    // Starts hidden; updateVisibility decides later whether anything is worth showing.
    setVisibility(GONE);

    setOrientation(LinearLayout.HORIZONTAL);
    setLayoutParams(
        new FrameLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));

    // Setup IconView.
    startIconView =
        (CheckableImageButton)
            LayoutInflater.from(getContext())
                .inflate(R.layout.design_text_input_start_icon, this, false);

    // Setup Text.
    prefixTextView = new AppCompatTextView(getContext(), null);
    // With a large font scale the icon keeps no end margin, so the prefix sits directly after it.
    if (MaterialResources.isLargeFontScale(getContext())) {
      MarginLayoutParams lp = (MarginLayoutParams) startIconView.getLayoutParams();
      lp.setMarginEnd(0);
    }

    // startIconLongClickListener is still null at this point, so these steps leave the icon with
    // no click or long-click listener.
    View.OnLongClickListener onIconLongClickListener = startIconLongClickListener;
    startIconView.setOnClickListener(null);
    PinFocusListener.setIconOnLongClickListener(startIconView, onIconLongClickListener);
    startIconLongClickListener = null;
    startIconView.setOnLongClickListener(null);
    PinFocusListener.setIconOnLongClickListener(startIconView, null);
    TypedArray a = tintedAttributes.typedArray;
    // Tint list and mode are read before the drawable because setStartIconDrawable applies
    // whatever tint these fields hold at the moment it runs.
    if (a.hasValue(69)) {
      startIconTintList =
          MaterialResources.getColorStateList(
              getContext(), tintedAttributes, 69);
    }
    if (a.hasValue(70)) {
      startIconTintMode =
          TintModeParser.parseTintMode(a.getInt(70, -1), null);
    }
    if (a.hasValue(66)) {
      setStartIconDrawable(tintedAttributes.getDrawable(66));
      if (a.hasValue(65)) {
        CharSequence contentDescription = a.getText(65);
        // Compared by reference, so the description is set only when a different object is given.
        if (startIconView.getContentDescription() != contentDescription) {
          startIconView.setContentDescription(contentDescription);
        }
      }
      // The icon is checkable unless index 64 says otherwise, since the default passed here is
      // true.
      startIconView.setCheckable(a.getBoolean(64, true));
    }
    // Falls back to the minimum touch target size; for example a size of 48 px against the initial
    // startIconMinSize of 0 sets both minimums to 48, and a negative value throws.
    final int startIconSize =
        a.getDimensionPixelSize(
            67,
            getResources().getDimensionPixelSize(R.dimen.mtrl_min_touch_target_size));
    if (startIconSize < 0) {
      throw new IllegalArgumentException("startIconSize cannot be less than 0");
    }
    if (startIconSize != startIconMinSize) {
      startIconMinSize = startIconSize;
      startIconView.setMinimumWidth(startIconSize);
      startIconView.setMinimumHeight(startIconSize);
    }
    if (a.hasValue(68)) {
      startIconScaleType = PinFocusListener.convertScaleType(a.getInt(68, -1));
      startIconView.setScaleType(startIconScaleType);
    }

    // Set up the prefix text view
    prefixTextView.setVisibility(GONE);
    prefixTextView.setId(R.id.textinput_prefix_text);
    prefixTextView.setLayoutParams(
        new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    prefixTextView.setAccessibilityLiveRegion(ACCESSIBILITY_LIVE_REGION_POLITE);
    // A missing resource yields 0 here, which is passed on as the text appearance id.
    prefixTextView.setTextAppearance(a.getResourceId(60, 0));
    if (a.hasValue(61)) {
      prefixTextView.setTextColor(tintedAttributes.getColorStateList(61));
    }
    CharSequence prefix = a.getText(59);
    // An empty or null prefix is stored as null, which keeps the prefix view hidden, although its
    // text is still set below.
    prefixText = TextUtils.isEmpty(prefix) ? null : prefix;
    prefixTextView.setText(prefix);

    // Runs before the children are added, so the visibility of both views is settled before they
    // enter the row. The icon is added first, so it comes before the prefix in this horizontal
    // layout.
    updateVisibility();
    addView(startIconView);
    addView(prefixTextView);
  }

  /** Width taken by the visible start icon, this row's start padding and the prefix padding. */
  public final int getOffsetWidth() {
    // Sums measured values, so the result is only meaningful after a measure pass. For example, a
    // visible icon 48 px wide with end margin 0, a row start padding of 16 and a prefix start
    // padding of 0 give 64. With the icon gone, the same row gives 16.
    int width = 0;
    if (startIconView.getVisibility() == VISIBLE) {
      MarginLayoutParams params =
          (MarginLayoutParams) startIconView.getLayoutParams();
      width += startIconView.getMeasuredWidth() + params.getMarginEnd();
    }
    width += getPaddingStart();
    width += prefixTextView.getPaddingStart();
    return width;
  }

  /**
   * A non-null drawable is tinted with the current tint fields, then shown, then has its drawable
   * state refreshed. Null hides the icon and clears its click and long-click listeners, the stored
   * long-click listener and the content description.
   */
  public final void setStartIconDrawable(@Nullable Drawable startIconDrawable) {
    startIconView.setImageDrawable(startIconDrawable);
    if (startIconDrawable != null) {
      PinFocusListener.applyIconTint(
          inputLayout,
          startIconView,
          startIconTintList,
          startIconTintMode);
      setStartIconVisible(true);
      PinFocusListener.refreshIconDrawableState(inputLayout, startIconView, startIconTintList);
    } else {
      setStartIconVisible(false);
      View.OnLongClickListener onLongClickListener = startIconLongClickListener;
      startIconView.setOnClickListener(null);
      PinFocusListener.setIconOnLongClickListener(startIconView, onLongClickListener);
      startIconLongClickListener = null;
      startIconView.setOnLongClickListener(null);
      PinFocusListener.setIconOnLongClickListener(startIconView, null);
      if (startIconView.getContentDescription() != null) {
        startIconView.setContentDescription(null);
      }
    }
  }

  public final void setStartIconVisible(boolean visible) {
    // Acts only on an actual change. Padding is updated before visibility, so the prefix already
    // has its new start padding when the row is re-evaluated.
    if (startIconView.getVisibility() == VISIBLE != visible) {
      startIconView.setVisibility(visible ? VISIBLE : GONE);
      updatePrefixPadding();
      updateVisibility();
    }
  }

  public final void updatePrefixPadding() {
    EditText editText = inputLayout.g_4;
    // Without an edit text there is nothing to align with, so the current padding is kept.
    if (editText == null) {
      return;
    }
    int startPadding;
    // With the icon visible the prefix starts right after it; otherwise it takes the edit text's
    // start padding, so it lines up where the text would begin.
    if (startIconView.getVisibility() == VISIBLE) {
      startPadding = 0;
    } else {
      startPadding = editText.getPaddingStart();
    }
    // Compound top and bottom paddings keep the prefix level with the edit text's content.
    int topPadding = editText.getCompoundPaddingTop();
    int endPadding =
        getContext()
            .getResources()
            .getDimensionPixelSize(R.dimen.material_input_text_to_prefix_suffix_padding);
    int bottomPadding = editText.getCompoundPaddingBottom();
    prefixTextView.setPaddingRelative(
        startPadding, topPadding, endPadding, bottomPadding);
  }

  public final void updateVisibility() {
    // The row shows if either child does. For example, with the icon gone and a prefix set but not
    // suppressed, the row shows only the prefix. With the icon gone and prefixText null, the whole
    // row is GONE.
    boolean shouldShowPrefix = prefixText != null && !suppressPrefix;
    setVisibility(startIconView.getVisibility() == VISIBLE || shouldShowPrefix ? VISIBLE : GONE);
    prefixTextView.setVisibility(shouldShowPrefix ? VISIBLE : GONE);
    inputLayout.q();
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Runs after the children are measured, so the prefix padding follows the edit text's
    // paddings, which can change between passes.
    updatePrefixPadding();
  }

}
