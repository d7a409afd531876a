// Stand-in for me.kareluo.imaging's IMGView (not served here): a small picture editor over android.graphics.
package me.kareluo.imaging.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import me.kareluo.imaging.core.IMGMode;

/**
 * Shows a picture fitted in the view and edits it by touch: DOODLE draws lines in the pen colour,
 * MOSAIC paints a coarse-pixel copy of the picture, CLIP moves the nearest corner of a crop frame
 * that doClip cuts to. Lines and mosaics are kept (in picture pixels) until a crop or a rotation
 * bakes them into the picture, so until then undo takes back the last one. The colour filter is
 * applied when the picture is drawn and saved.
 */
public class IMGView extends View {
    private static final float DOODLE_WIDTH_DP = 6f;
    private static final float MOSAIC_WIDTH_DP = 24f;

    private Bitmap picture;
    private Bitmap mosaicPicture;
    private final List<Stroke> doodles = new ArrayList<>();
    private final List<Stroke> mosaics = new ArrayList<>();
    private Stroke current;
    private IMGMode mode = IMGMode.NONE;
    private int penColor = Color.RED;
    private ColorMatrix colorMatrix;
    private RectF frame;
    private int frameCorner;
    private final Matrix toView = new Matrix();
    private final Matrix toPicture = new Matrix();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private static final class Stroke {
        final Path path = new Path();
        final int color;
        final float width;

        Stroke(int color, float width) {
            this.color = color;
            this.width = width;
        }
    }

    public IMGView(Context context) {
        this(context, null);
    }

    public IMGView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        picture = bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        mosaicPicture = null;
        doodles.clear();
        mosaics.clear();
        frame = null;
        invalidate();
    }

    public IMGMode getMode() {
        return mode;
    }

    /**
     * A crop frame moved in CLIP mode stays pending when the mode changes, until doClip, doClip2
     * or cancelClip.
     */
    public void setMode(IMGMode mode) {
        this.mode = mode;
        if (mode == IMGMode.CLIP && frame == null && picture != null) {
            frame = fullFrame();
        }
        invalidate();
    }

    public void setPenColor(int color) {
        penColor = color;
    }

    /**
     * Null shows the picture's own colours.
     */
    public void setColorFilter(ColorMatrix matrix) {
        colorMatrix = matrix == null ? null : new ColorMatrix(matrix);
        invalidate();
    }

    public void undoDoodle() {
        if (!doodles.isEmpty()) doodles.remove(doodles.size() - 1);
        invalidate();
    }

    public void undoMosaic() {
        if (!mosaics.isEmpty()) mosaics.remove(mosaics.size() - 1);
        invalidate();
    }

    /**
     * Cuts the picture to the crop frame; CLIP mode stays on with a frame round the new picture.
     */
    public void doClip() {
        applyFrame();
        if (mode == IMGMode.CLIP && picture != null) frame = fullFrame();
        invalidate();
    }

    /**
     * Cuts to a crop frame left pending by CLIP mode, whatever the mode is now.
     */
    public void doClip2() {
        applyFrame();
        invalidate();
    }

    /**
     * Puts the crop frame back round the whole picture.
     */
    public void cancelClip() {
        frame = mode == IMGMode.CLIP && picture != null ? fullFrame() : null;
        invalidate();
    }

    /**
     * Turns the picture a quarter turn clockwise, and a crop frame with it.
     */
    public void doRotate() {
        if (picture == null) return;
        if (frame != null) {
            int h = picture.getHeight();
            frame = new RectF(h - frame.bottom, frame.left, h - frame.top, frame.right);
        }
        Bitmap flat = render(false);
        Matrix m = new Matrix();
        m.postRotate(90);
        setPicture(Bitmap.createBitmap(flat, 0, 0, flat.getWidth(), flat.getHeight(), m, true));
        invalidate();
    }

    /**
     * The edited picture at its own size: mosaics, then lines, then the colour filter.
     */
    public Bitmap saveBitmap() {
        return picture == null ? null : render(true);
    }

    private RectF fullFrame() {
        return new RectF(0, 0, picture.getWidth(), picture.getHeight());
    }

    private void applyFrame() {
        if (picture == null || frame == null) return;
        int left = Math.round(frame.left), top = Math.round(frame.top);
        int w = Math.round(frame.right) - left, h = Math.round(frame.bottom) - top;
        frame = null;
        if (w <= 0 || h <= 0 || (w == picture.getWidth() && h == picture.getHeight())) return;
        setPicture(Bitmap.createBitmap(render(false), left, top, w, h));
    }

    /** A new picture with the lines and mosaics baked in: they can no longer be undone. */
    private void setPicture(Bitmap bitmap) {
        picture = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        mosaicPicture = null;
        doodles.clear();
        mosaics.clear();
    }

    private Bitmap render(boolean withFilter) {
        Bitmap out = picture.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        for (Stroke s : mosaics) drawStroke(canvas, s, true);
        for (Stroke s : doodles) drawStroke(canvas, s, false);
        if (!withFilter || colorMatrix == null) return out;
        Bitmap filtered = Bitmap.createBitmap(out.getWidth(), out.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        new Canvas(filtered).drawBitmap(out, 0, 0, paint);
        return filtered;
    }

    private void drawStroke(Canvas canvas, Stroke s, boolean mosaic) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(s.width);
        if (mosaic) {
            paint.setShader(new BitmapShader(mosaicPicture(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        } else {
            paint.setColor(s.color);
        }
        canvas.drawPath(s.path, paint);
    }

    /** The picture in cells of about a 32nd of its shorter side. */
    private Bitmap mosaicPicture() {
        if (mosaicPicture == null) {
            int w = picture.getWidth(), h = picture.getHeight();
            int cell = Math.max(2, Math.min(w, h) / 32);
            Bitmap small = Bitmap.createScaledBitmap(picture, Math.max(1, w / cell), Math.max(1, h / cell), false);
            mosaicPicture = Bitmap.createScaledBitmap(small, w, h, false);
        }
        return mosaicPicture;
    }

    private void fit() {
        toView.reset();
        if (picture != null && getWidth() > 0 && getHeight() > 0) {
            float scale = Math.min((float) getWidth() / picture.getWidth(), (float) getHeight() / picture.getHeight());
            toView.postScale(scale, scale);
            toView.postTranslate((getWidth() - picture.getWidth() * scale) / 2f,
                    (getHeight() - picture.getHeight() * scale) / 2f);
        }
        toView.invert(toPicture);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (picture == null) return;
        fit();
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(render(true), toView, paint);
        if (current != null) {
            canvas.save();
            canvas.concat(toView);
            drawStroke(canvas, current, mode == IMGMode.MOSAIC);
            canvas.restore();
        }
        if (mode == IMGMode.CLIP && frame != null) {
            RectF r = new RectF();
            toView.mapRect(r, frame);
            canvas.drawRect(r, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (picture == null || mode == IMGMode.NONE) return false;
        fit();
        float[] p = {event.getX(), event.getY()};
        toPicture.mapPoints(p);
        float x = Math.max(0, Math.min(picture.getWidth(), p[0]));
        float y = Math.max(0, Math.min(picture.getHeight(), p[1]));
        if (mode == IMGMode.CLIP) {
            moveFrame(event.getActionMasked(), x, y);
        } else {
            stroke(event.getActionMasked(), x, y);
        }
        invalidate();
        return true;
    }

    private void stroke(int action, float x, float y) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                float dp = mode == IMGMode.MOSAIC ? MOSAIC_WIDTH_DP : DOODLE_WIDTH_DP;
                float[] unit = {dp * getResources().getDisplayMetrics().density, 0};
                toPicture.mapVectors(unit);
                current = new Stroke(penColor, Math.max(1f, Math.abs(unit[0])));
                current.path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) current.path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                if (current != null) {
                    current.path.lineTo(x, y);
                    (mode == IMGMode.MOSAIC ? mosaics : doodles).add(current);
                }
                current = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                current = null;
                break;
            default:
                break;
        }
    }

    /** The touch takes the frame corner nearest to it and drags it; the frame keeps 8 pixels. */
    private void moveFrame(int action, float x, float y) {
        if (frame == null) frame = fullFrame();
        if (action == MotionEvent.ACTION_DOWN) {
            float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top},
                    {frame.left, frame.bottom}, {frame.right, frame.bottom}};
            double best = Double.MAX_VALUE;
            for (int i = 0; i < 4; i++) {
                double d = Math.hypot(corners[i][0] - x, corners[i][1] - y);
                if (d < best) {
                    best = d;
                    frameCorner = i;
                }
            }
            return;
        }
        if (action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) return;
        final float min = 8;
        if (frameCorner % 2 == 0) frame.left = Math.min(x, frame.right - min);
        else frame.right = Math.max(x, frame.left + min);
        if (frameCorner < 2) frame.top = Math.min(y, frame.bottom - min);
        else frame.bottom = Math.max(y, frame.top + min);
    }
}
