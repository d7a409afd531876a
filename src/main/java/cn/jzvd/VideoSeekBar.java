/*
 * Draws marker icons over a seek bar track at positions given on a 0-100 scale. setRulers stores
 * the values twice, once as marker positions and once as times. setVideoTime later turns each time
 * below the stored video time into a percentage of that time. onDraw places each icon at that
 * percentage of the track width left after one icon width is set aside per marker, and it skips
 * markers that lie wholly inside the thumb bounds.
 */
package cn.jzvd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class VideoSeekBar extends AppCompatSeekBar {
    private static final String TAG = "VideoSeekBar";
    private Paint mBitmapPaint;
    private Bitmap mBitmap;
    /**
     * Holds the argument of setVideoTime divided by 1000; onDraw does not read it.
     */
    private long videoTime;
    private int mBitmapWidth;
    private int mBitmapHeight;
    /**
     * Marker positions on a 0-100 scale, read by onDraw and rewritten by setVideoTime.
     */
    private ArrayList<Integer> mRulers;
    /**
     * Holds the values as passed to setRulers; setVideoTime reads them and never writes them.
     */
    private ArrayList<Integer> mRulerTimes;

    public VideoSeekBar(Context context) {
        super(context);
        init();
    }

    public VideoSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);// 设置画笔的抗锯齿效果
        mRulers = new ArrayList<>();
        mRulerTimes = new ArrayList<>();
        // The marker bitmap is decoded once here, and its size is cached for every onDraw.
        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_mark);
        mBitmapWidth = mBitmap.getWidth();
        mBitmapHeight = mBitmap.getHeight();
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and later the track is not split around the thumb, so it runs unbroken
            // beneath it.
            setSplitTrack(false);
        }
    }

    @Override
    synchronized protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() <= 0 || mRulers.size() <= 0) return;
        // Each marker sets aside one icon width. For example, a width of 540 with padding of 20 on
        // each side and 2 markers 10 wide gives 480 and a unitWidth of 4, so ruler 25 starts at
        // 25*4+20 = 120 and ends at 130.
        int progressWidth = getWidth() - getPaddingLeft() - getPaddingRight() - (mRulers.size() * mBitmapWidth);
        int unitWidth = progressWidth / 100;
        // Centres the icon vertically in the view.
        int top = getHeight() / 2 - mBitmapHeight / 2 ;
        Rect bounds = null;
        if (getThumb() != null) {
            bounds = getThumb().getBounds();
        }
        for (int i = 0; i < mRulers.size(); i++) {
            int left = mRulers.get(i) * unitWidth + getPaddingLeft();
            int right = left + mBitmapWidth;
            // 被滑块完全遮住的标记不绘制
            if (bounds != null && left - getPaddingLeft() > bounds.left && right - getPaddingLeft() < bounds.right) {
                continue;
            }
            canvas.drawBitmap(mBitmap, left, top, mBitmapPaint);
        }
    }

    /**
     * Copies the values (kept as given for setVideoTime) but does not call invalidate, so new
     * markers appear only on the next draw.
     */
    public void setRulers(ArrayList<Integer> rulers) {
        mRulers.clear();
        mRulers.addAll(rulers);
        mRulerTimes.clear();
        mRulerTimes.addAll(rulers);
    }

    public long getVideoTime() {
        return videoTime;
    }

    //视频录制时间变化后，标记也要跟着变
    public void setVideoTime(long videoTime) {
        // Integer division is used, so 1999 is stored as 1.
        this.videoTime = videoTime / 1000;
        if (!mRulers.isEmpty()) {
            for (int i = 0; i < mRulers.size(); i++) {
                // Only rulers below the stored time are rescaled to 0-100, e.g. 30 of 120 gives
                // "0.25", which becomes 25. Each call rescales the values given to setRulers.
                if (mRulerTimes.get(i) < this.videoTime) {
                    String decimal = divKeepToDecimal(mRulerTimes.get(i), this.videoTime);
                    // The cast truncates toward zero.
                    mRulers.set(i, (int) (Float.parseFloat(decimal) * 100));
                }
            }

        }
        Log.d(TAG, "setVideoTime: ");
        // Unlike setRulers, this requests a redraw.
        invalidate();
    }

    /**
     * Rounds the quotient to two decimals as a string that Float.parseFloat reads, whatever the
     * device locale, e.g. 1/3 gives "0.33".
     */
    public static String divKeepToDecimal(int dividend, long divisor) {
        DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        return format.format(((float) dividend) / divisor);
    }

}
