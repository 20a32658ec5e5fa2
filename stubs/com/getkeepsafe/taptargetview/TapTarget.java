/*
 * Stand-in for TapTargetView's TapTarget (com.getkeepsafe.taptargetview, served only for AndroidX):
 * the view that a hint points at, the hint's texts, and how it looks. Colours are resource ids.
 */
package com.getkeepsafe.taptargetview;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Holds a hint's target view, texts and look for the TapTargetView stub. Colours here are taken
 * only as resource ids, unlike the library, which also has setters for plain colour values. The
 * icon, drawShadow and tintTarget settings are stored but never read by this stub's TapTargetView.
 */
public class TapTarget {
    final View view;
    final CharSequence title;
    final CharSequence description;
    boolean cancelable = true;
    boolean drawShadow;
    boolean tintTarget = true;
    boolean transparentTarget;
    int dimColorRes = android.R.color.black;
    int outerCircleColorRes = android.R.color.holo_blue_dark;
    float outerCircleAlpha = 0.96f;
    int targetCircleColorRes = android.R.color.white;
    int titleTextColorRes = android.R.color.white;
    int descriptionTextColorRes = android.R.color.white;
    int titleTextDimenRes;
    int titleTextSizeSp = 20;
    int descriptionTextSizeSp = 18;
    int targetRadiusDp = 44;
    Typeface typeface;
    Drawable icon;

    private TapTarget(View view, CharSequence title, CharSequence description) {
        if (view == null) {
            throw new IllegalArgumentException("Given null view to target");
        }
        this.view = view;
        this.title = title;
        this.description = description;
    }

    public static TapTarget forView(View view, CharSequence title, CharSequence description) {
        return new TapTarget(view, title, description);
    }

    public TapTarget cancelable(boolean cancelable) { this.cancelable = cancelable; return this; }
    public TapTarget drawShadow(boolean drawShadow) { this.drawShadow = drawShadow; return this; }
    public TapTarget tintTarget(boolean tintTarget) { this.tintTarget = tintTarget; return this; }
    public TapTarget transparentTarget(boolean transparentTarget) { this.transparentTarget = transparentTarget; return this; }
    public TapTarget dimColor(int colorRes) { this.dimColorRes = colorRes; return this; }
    public TapTarget outerCircleColor(int colorRes) { this.outerCircleColorRes = colorRes; return this; }
    public TapTarget outerCircleAlpha(float alpha) { this.outerCircleAlpha = alpha; return this; }
    public TapTarget targetCircleColor(int colorRes) { this.targetCircleColorRes = colorRes; return this; }
    public TapTarget textColor(int colorRes) { this.titleTextColorRes = colorRes; this.descriptionTextColorRes = colorRes; return this; }
    public TapTarget titleTextColor(int colorRes) { this.titleTextColorRes = colorRes; return this; }
    public TapTarget descriptionTextColor(int colorRes) { this.descriptionTextColorRes = colorRes; return this; }
    public TapTarget titleTextDimen(int dimenRes) { this.titleTextDimenRes = dimenRes; return this; }
    public TapTarget titleTextSize(int sp) { this.titleTextSizeSp = sp; return this; }
    public TapTarget descriptionTextSize(int sp) { this.descriptionTextSizeSp = sp; return this; }
    public TapTarget textTypeface(Typeface typeface) { this.typeface = typeface; return this; }
    public TapTarget icon(Drawable icon) { this.icon = icon; return this; }
    public TapTarget targetRadius(int dp) { this.targetRadiusDp = dp; return this; }
}
