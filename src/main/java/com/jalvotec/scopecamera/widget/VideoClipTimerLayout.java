/*
 * Shows a video's thumbnail strip with two draggable handles and a draggable middle marker, and
 * turns handle positions into a selected time range in milliseconds. setPath must run before the
 * first layout pass, because the one-shot global-layout listener reads path and mDurationMs to
 * extract six evenly spaced frames on an AsyncTask. Dragging a handle keeps it between the other
 * handle and the parent edge, and moves the marker flush against it. Releasing a handle recomputes
 * mSelectedBeginMs and mSelectedEndMs. Dragging the marker, or touching the layout itself, reports
 * a time to OnSelectViewMoveListener.
 */
package com.jalvotec.scopecamera.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalvotec.library.utils.CalculatorUtils;
import com.jalvotec.library.utils.MediaUtils;
import com.jalvotec.scopecamera.R;

/**
 * 视频剪辑帧布局
 */

public class VideoClipTimerLayout extends RelativeLayout {

    private static final String TAG = "VideoClipTimerLayout";

    private Context mContext;

    /**
     * Sets both the number of thumbnails and the divisor for their width and sample times.
     */
    private static final int SLICE_COUNT = 6;
    private RelativeLayout parent;
    private LinearLayout mLinearLayout;
    private View selectView;
    private View leftBackground;
    private ImageView ivLeft;
    private ImageView ivRight;
    private String path;//视频本地路径

    /**
     * Filled by setPath or setDurationMs. Every time conversion multiplies by it, so while it is 0
     * all reported and selected times are 0.
     */
    private long mDurationMs;//视频时长
    /**
     * Changes only in calculateRange, on a handle's ACTION_UP, or through the setters, never while
     * a drag is in progress.
     */
    private long mSelectedBeginMs;//选中开始时间
    private long mSelectedEndMs;//选中结束时间

    public VideoClipTimerLayout(Context context) {
        this(context, null);
    }

    public VideoClipTimerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoClipTimerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
        initEvent();
    }

    private void initView() {
        View inflate = View.inflate(mContext, R.layout.layout_video_clip_timer, this);
        //初始化控件
        ivLeft = inflate.findViewById(R.id.iv_left);
        ivRight = inflate.findViewById(R.id.iv_right);
        mLinearLayout = inflate.findViewById(R.id.ll_video_frame_list);
        selectView = inflate.findViewById(R.id.view_select);
        leftBackground = inflate.findViewById(R.id.view_left_bg);
        parent = inflate.findViewById(R.id.rl_parent);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initEvent() {
        // Adding the handle's own X to the touch X converts the touch into parent coordinates, and
        // the handle follows the finger on every event. On ACTION_UP the range is recomputed, then
        // the same x is applied once more.
        ivLeft.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            float x = v.getX() + event.getX();
            setLeftPosition(x);
            if (action == MotionEvent.ACTION_UP) {
                calculateRange();//计算出新的选中时间范围
                setLeftPosition(x);
            }
            return true;
        });
        ivRight.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            float x = v.getX() + event.getX();
            setRightPosition(x);
            if (action == MotionEvent.ACTION_UP) {
                calculateRange();
                setRightPosition(x);
            }
            return true;
        });
        // The marker has no release handling; each touch event simply moves it and notifies the
        // listener.
        selectView.setOnTouchListener((v, event) -> {
            float x = v.getX() + event.getX();
            setViewPosition(x);
            return true;
        });
        //布局完成后获取宽度并加载缩略图
        mLinearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener at once means thumbnails load only after the first layout,
                // when parent.getWidth() is known.
                mLinearLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //一个宫格的宽度
                int width = parent.getWidth();
                // Example: a 600 px wide parent gives square cells of 100 px.
                int sliceEdge = width / SLICE_COUNT;
                new AsyncTask<Void, Bitmap, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        for (int i = 0; i < SLICE_COUNT; i++) {
                            // Example: a 60000 ms video is sampled at 0, 10000, 20000, 30000,
                            // 40000 and 50000 ms. The end of the video is never sampled.
                            long position = (long) (i * 1f / SLICE_COUNT * mDurationMs);
                            Bitmap bitmap = MediaUtils.getLocalVideoFrame(path, position, sliceEdge, sliceEdge, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                            // Each frame goes to the UI thread on its own, so thumbnails appear
                            // one by one in sample order.
                            publishProgress(bitmap);
                        }
                        return null;
                    }

                    @Override
                    protected void onProgressUpdate(Bitmap... values) {
                        super.onProgressUpdate(values);
                        Bitmap bitmap = values[0];
                        // A frame that failed to load is skipped, so the strip can hold fewer than
                        // six cells.
                        if (null != bitmap) {
                            View inflate = LayoutInflater.from(mContext).inflate(R.layout.frame_item, null);
                            ImageView ivThumb = inflate.findViewById(R.id.thumbnail);
                            ivThumb.setImageBitmap(bitmap);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(sliceEdge, sliceEdge);
                            mLinearLayout.addView(inflate, layoutParams);
                        }

                    }
                }.execute();
            }
        });
    }

    /**
     * 比较准确设置落点位置
     *
     * @param x
     */
    private void setViewPosition(float x) {
        // Clearing CENTER_HORIZONTAL lets leftMargin place the marker measured from the parent's
        // left edge.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) selectView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        // Keeps the marker between the right edge of the left handle and the point where its own
        // width would touch the right handle.
        if (x < ivLeft.getX() + ivLeft.getWidth()) {
            layoutParams.leftMargin = (int) ivLeft.getX() + ivLeft.getWidth();
        } else if (x > ivRight.getX() - selectView.getWidth()) {
            layoutParams.leftMargin = (int) (ivRight.getX() - selectView.getWidth());
        } else {
            if (x < 0) {
                layoutParams.leftMargin = (int) ivLeft.getX();
            } else {
                layoutParams.leftMargin = (int) x;
            }
        }
        selectView.setLayoutParams(layoutParams);
        // Divides the marker's X by the parent width minus half of each handle's width.
        // CalculatorUtils.divKeepToDecimal returns this ratio as a string, which is parsed back to
        // a float and not clamped. The listener gets percent * mDurationMs as milliseconds.
        float percent = Float.parseFloat(CalculatorUtils.divKeepToDecimal((int) selectView.getX(), parent.getWidth() - ivLeft.getWidth() / 2 - ivRight.getWidth() / 2));
        if (null != onSelectViewMoveListener) {
            onSelectViewMoveListener.onViewMove(percent * mDurationMs);
        }
    }

    /**
     * 重置选择块的位置
     */
    private void resetSelectView(int x) {
        // Shared by both handle setters to snap the marker to a given left margin.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) selectView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        layoutParams.leftMargin = x;
        selectView.setLayoutParams(layoutParams);
        invalidate();
    }

    private void setRightPosition(float x) {
        RelativeLayout.LayoutParams rightParams = (LayoutParams) ivRight.getLayoutParams();
        // Swapping ALIGN_PARENT_END for ALIGN_PARENT_START lets leftMargin position the right
        // handle measured from the parent's left edge.
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_END, 0);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_START);

        // Bounds the handle by the parent's right edge, and on the left by the right edge of the
        // left handle.
        if (x > parent.getWidth() - ivRight.getWidth()) {
            rightParams.leftMargin = parent.getWidth() - ivRight.getWidth();
        } else if (x < ivLeft.getWidth() + ivLeft.getX()) {
            rightParams.leftMargin = (int) (ivLeft.getWidth() + ivLeft.getX());
        } else {
            rightParams.leftMargin = (int) x;
        }
        ivRight.setLayoutParams(rightParams);
        //根据右边控件位置，重置中间框位置
        resetSelectView((int) (ivRight.getX() - selectView.getWidth()));
        invalidate();
    }

    /**
     * 设置左边点位置
     *
     * @param x
     */
    private void setLeftPosition(float x) {
        RelativeLayout.LayoutParams params = (LayoutParams) leftBackground.getLayoutParams();
        // START_OF is cleared, then rightMargin is set so the background's right edge lands at the
        // left handle's new margin. Example: parent 600 and margin 100 give rightMargin 500.
        params.addRule(RelativeLayout.START_OF, 0);
        LayoutParams layoutParams = (LayoutParams) ivLeft.getLayoutParams();
        // The right-edge check runs first, so the left handle never passes the right handle's X.
        // Negative x is pinned to margin 0.
        if (ivLeft.getWidth() + x > ivRight.getX()) {//右边边界处理
            layoutParams.leftMargin = (int) (ivRight.getX() - ivLeft.getWidth());
        } else {//左边边界处理
            if (x < 0) {
                layoutParams.leftMargin = 0;
            } else {
                layoutParams.leftMargin = (int) x;
            }
        }
        params.rightMargin = parent.getWidth() - layoutParams.leftMargin;
        leftBackground.setLayoutParams(params);
        ivLeft.setLayoutParams(layoutParams);
        // Puts the marker flush against the left handle's right edge.
        resetSelectView((int) (ivLeft.getX() + ivLeft.getWidth()));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Handles touches the children did not consume. event.getX() is already in this layout's
        // coordinates. Returning true keeps the rest of the gesture coming here.
        float x = event.getX();
        setViewPosition(x);
        return true;
    }

    /**
     * 计算新的选中时间范围
     */
    private void calculateRange() {
        // Both percentages use the same denominator as setViewPosition. Example: parent 600 and 40
        // px handles give 560. A left handle at X 100 gives (100 + 40) / 560 = 0.25, and a right
        // handle at X 420 gives 0.75. For 60000 ms that selects 15000 to 45000 ms.
        float leftPercent = (ivLeft.getX() + ivLeft.getWidth()) * 1.0f / (parent.getWidth() - ivLeft.getWidth() / 2 - ivRight.getWidth() / 2);
        float rightPercent = (ivRight.getX()) * 1.0f / (parent.getWidth() - ivLeft.getWidth() / 2 - ivRight.getWidth() / 2);
        leftPercent = clamp(leftPercent);
        rightPercent = clamp(rightPercent);
        Log.d(TAG, "begin percent: " + leftPercent + " end percent: " + rightPercent);
        mSelectedBeginMs = (long) (leftPercent * mDurationMs);
        mSelectedEndMs = (long) (rightPercent * mDurationMs);
        Log.d(TAG, "new range: " + mSelectedBeginMs + "-" + mSelectedEndMs);
    }

    /**
     * 将百分比限制在0到1之间
     *
     * @param value
     * @return
     */
    private float clamp(float value) {
        // Keeps positions past either edge from giving times below 0 or above mDurationMs.
        if (value < 0) {
            return 0f;
        }
        if (value > 1) {
            return 1f;
        }
        return value;
    }

    public long getSelectedBeginMs() {
        return mSelectedBeginMs;
    }

    public void setSelectedBeginMs(long selectedBeginMs) {
        this.mSelectedBeginMs = selectedBeginMs;
    }

    public long getSelectedEndMs() {
        return mSelectedEndMs;
    }

    public void setSelectedEndMs(long selectedEndMs) {
        this.mSelectedEndMs = selectedEndMs;
    }

    public long getDurationMs() {
        return mDurationMs;
    }

    public void setDurationMs(long durationMs) {
        this.mDurationMs = durationMs;
    }

    private OnSelectViewMoveListener onSelectViewMoveListener;

    /**
     * The time is in milliseconds, derived from the marker's position along the strip.
     */
    public interface OnSelectViewMoveListener {
        void onViewMove(float time);
    }

    public void setOnSelectViewMoveListener(OnSelectViewMoveListener onSelectViewMoveListener) {
        this.onSelectViewMoveListener = onSelectViewMoveListener;
    }

    /**
     * Reads the duration from the file, overwriting any value given earlier to setDurationMs.
     */
    public void setPath(String path) {
        this.path = path;
        mDurationMs = MediaUtils.getLocalVideoTime(path);
    }
}
