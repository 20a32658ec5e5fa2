/*
 * Stand-in for TapTargetView (com.getkeepsafe.taptargetview, served only for AndroidX): a hint laid
 * over the whole window that dims it, rings the target view and shows the hint's title and
 * description. A tap on the target goes to the listener's onTargetClick, a tap elsewhere on a
 * cancelable hint to onTargetCancel; both dismiss the hint by default, and the listener then
 * hears onTargetDismissed.
 */
package com.getkeepsafe.taptargetview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws the hint as one still frame, with none of the library's expand, pulse or dismiss
 * animations, and dismiss removes it from the decor view at once. Title and description are each
 * drawn as a single line with Canvas.drawText, where the library wraps them over several lines. No
 * icon and no shadow are drawn, though the library draws both when they are set.
 */
public class TapTargetView extends View {

    public static class Listener {
        public void onTargetClick(TapTargetView view) {
            view.dismiss(true);
        }

        public void onTargetCancel(TapTargetView view) {
            view.dismiss(false);
        }

        public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
        }
    }

    private final TapTarget target;
    private final Listener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] location = new int[2];
    private boolean visible = true;

    public static TapTargetView showFor(Activity activity, TapTarget target, Listener listener) {
        TapTargetView view = new TapTargetView(activity, target, listener);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    private TapTargetView(Context context, TapTarget target, Listener listener) {
        super(context);
        this.target = target;
        this.listener = listener != null ? listener : new Listener();
        setClickable(true);
        setContentDescription(target.title);
    }

    public void dismiss(boolean tappedTarget) {
        if (!visible) {
            return;
        }
        visible = false;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        listener.onTargetDismissed(this, tappedTarget);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The target view's centre in this view's coordinates. */
    private PointF targetCenter() {
        int[] own = new int[2];
        getLocationInWindow(own);
        target.view.getLocationInWindow(location);
        return new PointF(location[0] - own[0] + target.view.getWidth() / 2f, location[1] - own[1] + target.view.getHeight() / 2f);
    }

    private boolean onTarget(float x, float y) {
        PointF center = targetCenter();
        float dx = x - center.x;
        float dy = y - center.y;
        float radius = dp(target.targetRadiusDp);
        return dx * dx + dy * dy <= radius * radius;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Here any tap outside the target ring cancels a cancelable hint, even a tap inside
            // the outer circle. The library sends taps on the outer circle to the listener's
            // onOuterCircleClick instead, and this Listener has no such method.
            if (onTarget(event.getX(), event.getY())) {
                listener.onTargetClick(this);
            } else if (target.cancelable) {
                listener.onTargetCancel(this);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Context context = getContext();
        PointF center = targetCenter();
        float cx = center.x;
        float cy = center.y;
        int dim = ContextCompat.getColor(context, target.dimColorRes);
        canvas.drawColor(Color.argb(0x4D, Color.red(dim), Color.green(dim), Color.blue(dim)));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(context, target.outerCircleColorRes));
        paint.setAlpha((int) (target.outerCircleAlpha * 255));
        canvas.drawCircle(cx, cy, dp(target.targetRadiusDp) * 4, paint);
        if (!target.transparentTarget) {
            paint.setColor(ContextCompat.getColor(context, target.targetCircleColorRes));
            canvas.drawCircle(cx, cy, dp(target.targetRadiusDp), paint);
        }
        float textX = Math.max(dp(16), cx - dp(target.targetRadiusDp) * 3);
        float textY = cy + dp(target.targetRadiusDp) * 1.5f;
        if (textY > getHeight() - dp(64)) {
            textY = cy - dp(target.targetRadiusDp) * 2.5f;
        }
        paint.setTypeface(target.typeface);
        paint.setColor(ContextCompat.getColor(context, target.titleTextColorRes));
        paint.setTextSize(target.titleTextDimenRes != 0
                ? getResources().getDimension(target.titleTextDimenRes)
                : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, target.titleTextSizeSp, getResources().getDisplayMetrics()));
        canvas.drawText(target.title.toString(), textX, textY, paint);
        paint.setColor(ContextCompat.getColor(context, target.descriptionTextColorRes));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, target.descriptionTextSizeSp, getResources().getDisplayMetrics()));
        if (target.description != null) {
            canvas.drawText(target.description.toString(), textX, textY + paint.getTextSize() * 1.5f, paint);
        }
    }
}
