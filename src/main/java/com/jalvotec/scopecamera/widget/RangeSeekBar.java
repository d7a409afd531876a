/*
 * A range picker drawn as two white thumbs joined by lines, with shade outside the range.
 * Positions are kept normalized, 0 at absoluteMinValue and 1 at absoluteMaxValue, and helpers
 * convert them to ms values and to x pixels with half a thumb of padding at each end. A touch down
 * picks a thumb by distance, moves drag it through trackTouchEvent, which keeps the gap of
 * minCutNormalized, and notifyListener reports the values. Until setMinCutTime is called the gap
 * is 0.
 */
package com.jalvotec.scopecamera.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar over the thumbnail strip with two thumbs that choose a range between an absolute minimum
 * and maximum (ms). The thumbs stay at least the minimum cut apart. The listener hears the values on
 * touch down, while dragging (when notifyWhileDragging is set) and on release, with the action and
 * the thumb held.
 */
public class RangeSeekBar extends View {
    public enum Thumb {
        MIN, MAX
    }

    public interface OnRangeSeekBarChangeListener {
        void onRangeSeekBarValuesChanged(RangeSeekBar bar, long minValue, long maxValue, int action, boolean isMin,
                                         Thumb pressedThumb);
    }

    private final long absoluteMinValue;
    private final long absoluteMaxValue;
    private double normalizedMinValue = 0d;
    private double normalizedMaxValue = 1d;
    /**
     * The minimum gap as a fraction of the range; 0 lets the thumbs meet.
     */
    private double minCutNormalized = 0d;
    private boolean notifyWhileDragging;
    private OnRangeSeekBarChangeListener listener;
    /**
     * The thumb being dragged, set on touch down and cleared on up or cancel; null when none is
     * held.
     */
    private Thumb pressedThumb;

    private final Paint mShadePaint = new Paint();
    private final Paint mThumbPaint = new Paint();
    private final Paint mLinePaint = new Paint();
    private final float mThumbWidth;
    private final int mHeight;

    public RangeSeekBar(Context context, long absoluteMinValue, long absoluteMaxValue) {
        super(context);
        this.absoluteMinValue = absoluteMinValue;
        this.absoluteMaxValue = absoluteMaxValue;
        mThumbWidth = dp(12);
        mHeight = (int) dp(50);
        mShadePaint.setColor(0x99000000);
        mThumbPaint.setColor(Color.WHITE);
        mLinePaint.setColor(Color.WHITE);
        mLinePaint.setStrokeWidth(dp(2));
        setFocusable(true);
    }

    private float dp(float dp) {
        // Converts dp to pixels with the display density; for example, 12 dp is 24 px at density
        // 2.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * The shortest range (ms) the thumbs may choose.
     */
    public void setMinCutTime(long minCutTime) {
        // The gap is a length, so it is measured from absoluteMinValue: a range of 0 to 10000 ms
        // with minCutTime 1000 gives 0.1.
        minCutNormalized = valueToNormalized(absoluteMinValue + minCutTime);
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public long getSelectedMinValue() {
        return normalizedToValue(normalizedMinValue);
    }

    public long getSelectedMaxValue() {
        return normalizedToValue(normalizedMaxValue);
    }

    public void setSelectedMinValue(long value) {
        // Clamped into 0..1 and kept no higher than the max thumb. The minimum gap is not applied
        // here, only while dragging.
        normalizedMinValue = Math.max(0d, Math.min(1d, Math.min(valueToNormalized(value), normalizedMaxValue)));
        invalidate();
    }

    public void setSelectedMaxValue(long value) {
        normalizedMaxValue = Math.max(0d, Math.min(1d, Math.max(valueToNormalized(value), normalizedMinValue)));
        invalidate();
    }

    private double valueToNormalized(long value) {
        // An empty range maps every value to 0, which avoids dividing by zero.
        if (absoluteMaxValue == absoluteMinValue) {
            return 0d;
        }
        // Example: for a range of 0 to 10000, the value 2500 gives 0.25.
        return (value - absoluteMinValue) / (double) (absoluteMaxValue - absoluteMinValue);
    }

    private long normalizedToValue(double normalized) {
        return Math.round(absoluteMinValue + normalized * (absoluteMaxValue - absoluteMinValue));
    }

    private float normalizedToScreen(double normalized) {
        float padding = mThumbWidth / 2;
        // With a 24 px thumb and a 224 px view, padding is 12 px and 0.25 lands at 12 + 0.25 × 200
        // = 62 px, so a thumb at either end is fully shown.
        return (float) (padding + normalized * (getWidth() - 2 * padding));
    }

    private double screenToNormalized(float x) {
        float padding = mThumbWidth / 2;
        int width = getWidth();
        // A view not yet laid out (width 0) or narrower than one thumb gives 0, rather than
        // dividing by zero or by a negative span.
        if (width <= 2 * padding) {
            return 0d;
        }
        return Math.max(0d, Math.min(1d, (x - padding) / (width - 2 * padding)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the offered width unless it is unconstrained (then 200 dp). Height comes from the
        // spec only when exact, otherwise it is 50 dp, so wrap_content gets 50 dp.
        int width = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
                ? MeasureSpec.getSize(widthMeasureSpec) : (int) dp(200);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : mHeight;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float minX = normalizedToScreen(normalizedMinValue);
        float maxX = normalizedToScreen(normalizedMaxValue);
        int h = getHeight();
        canvas.drawRect(0, 0, minX, h, mShadePaint);
        canvas.drawRect(maxX, 0, getWidth(), h, mShadePaint);
        canvas.drawLine(minX, 1, maxX, 1, mLinePaint);
        canvas.drawLine(minX, h - 1, maxX, h - 1, mLinePaint);
        canvas.drawRect(minX - mThumbWidth / 2, 0, minX + mThumbWidth / 2, h, mThumbPaint);
        canvas.drawRect(maxX - mThumbWidth / 2, 0, maxX + mThumbWidth / 2, h, mThumbPaint);
    }

    /**
     * The thumb under x (the nearer one when both are close enough), or null.
     */
    private Thumb evalPressedThumb(float x) {
        // A touch counts within one and a half thumb widths of a thumb's centre. When both
        // distances are equal, MAX wins.
        float reach = mThumbWidth * 1.5f;
        float toMin = Math.abs(x - normalizedToScreen(normalizedMinValue));
        float toMax = Math.abs(x - normalizedToScreen(normalizedMaxValue));
        if (toMin > reach && toMax > reach) {
            return null;
        }
        return toMin < toMax ? Thumb.MIN : Thumb.MAX;
    }

    private void trackTouchEvent(float x) {
        double n = screenToNormalized(x);
        if (pressedThumb == Thumb.MIN) {
            // Example: with max at 0.5 and a gap of 0.1, dragging min to 0.7 leaves it at 0.4.
            normalizedMinValue = Math.max(0d, Math.min(n, normalizedMaxValue - minCutNormalized));
        } else {
            // The max thumb is kept no lower than min plus the gap and no higher than 1.
            normalizedMaxValue = Math.min(1d, Math.max(n, normalizedMinValue + minCutNormalized));
        }
        invalidate();
    }

    private void notifyListener(int action) {
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue(), action,
                    pressedThumb == Thumb.MIN, pressedThumb);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = evalPressedThumb(event.getX());
                if (pressedThumb == null) {
                    // Returning false for a touch away from both thumbs leaves the rest of that
                    // gesture to other views.
                    return false;
                }
                setPressed(true);
                // Keeps the parent from taking the drag over as a scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
                notifyListener(MotionEvent.ACTION_DOWN);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != null) {
                    trackTouchEvent(event.getX());
                    if (notifyWhileDragging) {
                        notifyListener(MotionEvent.ACTION_MOVE);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pressedThumb != null) {
                    // The release point is applied before the final notify. pressedThumb is
                    // cleared only after it, so the listener still sees which thumb was let go.
                    trackTouchEvent(event.getX());
                    setPressed(false);
                    notifyListener(MotionEvent.ACTION_UP);
                    pressedThumb = null;
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture leaves the thumb where the last move put it and tells the
                // listener nothing.
                setPressed(false);
                pressedThumb = null;
                return true;
            default:
                return true;
        }
    }
}
