/*
 * Draws its drawable through an image matrix built from two parts: a fit-centre transform
 * recomputed from the drawable and view sizes on every apply, followed by mSuppMatrix, which
 * accumulates the user's zoom and pan. Pinches go to a ScaleGestureDetector that updates scale and
 * mSuppMatrix together; other gestures go to a GestureDetector for drag and double-tap, only while
 * no pinch is in progress. Each change ends in applyMatrix, and a new drawable or a double-tap
 * resets the zoom.
 */
package com.jalvotec.library.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that shows its picture fitted and centred in the view and, once enable() is called,
 * lets the user pinch to zoom (1x..4x), drag the zoomed picture and double-tap back to the fitted
 * size.
 */
public class PhotoView extends AppCompatImageView {
    /**
     * Upper zoom limit relative to the fitted size; the lower limit, 1, is hard-coded in onScale.
     */
    private static final float MAX_SCALE = 4f;

    private boolean isEnable;
    /** The user's zoom and drag, applied after the fit. */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Tracks the zoom held in mSuppMatrix so clamping needs no matrix read.
     */
    private float scale = 1f;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type makes setImageMatrix control drawing.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The product is clamped and only the ratio is applied: scale 3.5 with a gesture
                // factor of 1.5 gives 5.25, clamped to 4, so postScale by 4/3.5, about 1.14,
                // around the focus point.
                float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = newScale / scale;
                scale = newScale;
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At scale 1 the fitted picture stays put; dragging only pans a zoomed picture.
                if (scale > 1f) {
                    // The distances are previous minus current position, so they are negated to
                    // move the picture with the finger.
                    mSuppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                reset();
                return true;
            }
        });
    }

    /**
     * Turns the zoom and drag gestures on.
     */
    public void enable() {
        isEnable = true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new picture starts fitted and unzoomed.
        reset();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so it is rebuilt; the user's zoom is kept.
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnable) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        // Skipping the gesture detector mid-pinch stops two-finger movement from also panning.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        // Consumes every event once enabled, so the whole gesture keeps arriving here.
        return true;
    }

    private void reset() {
        scale = 1f;
        mSuppMatrix.reset();
        applyMatrix();
    }

    private void applyMatrix() {
        Drawable drawable = getDrawable();
        // Without a laid-out view and a positive intrinsic size the fit cannot be computed, so the
        // current image matrix is left as is.
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // A fresh matrix each call keeps the fit from compounding.
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        // postConcat applies the user's zoom and pan in view coordinates, after the fit.
        matrix.postConcat(mSuppMatrix);
        setImageMatrix(matrix);
    }
}
