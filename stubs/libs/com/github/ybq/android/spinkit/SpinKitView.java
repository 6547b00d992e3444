/*
 * Stand-in for SpinKit's SpinKitView (com.github.ybq.android.spinkit), a library that no registry
 * here serves: a loading indicator. It is the platform's indeterminate ProgressBar spinner.
 */
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public SpinKitView(Context context, AttributeSet attrs, int defStyleAttr) {
        // SpinKit_Style and SpinKit_Color are never read here, unlike SpinKit, which draws the
        // sprite the style names.
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
    }
}
