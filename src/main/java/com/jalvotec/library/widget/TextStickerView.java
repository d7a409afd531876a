/*
 * The text's centre lives in mCenterX and mCenterY. It is set to the view's middle on first layout
 * or by resetView, and moved by drags. measureText derives the help box from that centre and the
 * text size, and both onDraw and touch hit-testing use the box. A touch starting inside the box is
 * consumed and shows the box. It becomes a drag once it moves past the touch slop, and a release
 * without dragging counts as a tap.
 */
package com.jalvotec.library.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import com.jalvotec.library.R;

/**
 * A text sticker over a picture: it fills its parent and draws one line of text, with a help box
 * around it while it is being edited. Dragging the text moves it; tapping it calls the edit listener.
 * Touches outside the text pass on to what lies below.
 */
public class TextStickerView extends View {
    private static final int PADDING_DP = 8;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHelpPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mTextRect = new Rect();
    private final RectF mHelpBox = new RectF();
    private final int mPadding;
    /**
     * How far in pixels a finger may move from the down point before the touch counts as a drag
     * and not a tap.
     */
    private final int mTouchSlop;

    private String mText;
    private float mCenterX;
    private float mCenterY;
    private boolean isShowHelpBox = true;
    private EditText mEditText;
    private OnEditClickListener mOnEditClickListener;

    /**
     * mDownX and mDownY hold where the touch began, for the slop test. mLastX and mLastY hold the
     * previous point, so each move shifts the text only by the step since then.
     */
    private float mDownX, mDownY, mLastX, mLastY;
    private boolean isDragging;

    public interface OnEditClickListener {
        void onEditClick(View view);
    }

    public TextStickerView(Context context) {
        this(context, null);
    }

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts with a prompt string as its text, so the sticker is visible and tappable before
        // anything is typed.
        mText = context.getString(R.string.pls_input_text);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, getResources().getDisplayMetrics()));
        mTextPaint.setShadowLayer(2, 1, 1, Color.BLACK);
        mHelpPaint.setColor(Color.WHITE);
        mHelpPaint.setStyle(Paint.Style.STROKE);
        mHelpPaint.setStrokeWidth(2);
        // 8 dp of padding converted to pixels, for example 24 px at density 3.
        mPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING_DP, getResources().getDisplayMetrics());
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Puts the text back in the middle of the view.
     */
    public void resetView() {
        mCenterX = getWidth() / 2f;
        mCenterY = getHeight() / 2f;
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        invalidate();
    }

    public String getText() {
        return mText;
    }

    /**
     * The input the text is typed in; kept while this sticker is edited.
     */
    public void setEditText(EditText editText) {
        mEditText = editText;
    }

    public void setOnEditClickListener(OnEditClickListener listener) {
        mOnEditClickListener = listener;
    }

    /**
     * Shows or hides the box around the text (hidden when the picture is saved).
     */
    public void setShowHelpBox(boolean showHelpBox) {
        isShowHelpBox = showHelpBox;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first real size centres the text; later size changes keep the position it was
        // dragged to.
        if (oldw == 0 && oldh == 0) {
            resetView();
        }
    }

    private void measureText() {
        mTextPaint.getTextBounds(mText, 0, mText.length(), mTextRect);
        // The text width, or mPadding when the text is narrower, is halved and the padding added.
        // With mPadding 24 and empty text, the box is 2 × (12 + 24) = 72 px wide, so it stays
        // tappable.
        float halfW = Math.max(mTextRect.width(), mPadding) / 2f + mPadding;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Height comes from the font metrics rather than the glyph bounds, so the box height
        // doesn't change with the letters typed.
        float halfH = (fm.descent - fm.ascent) / 2f + mPadding;
        mHelpBox.set(mCenterX - halfW, mCenterY - halfH, mCenterX + halfW, mCenterY + halfH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Empty text with the help box hidden draws nothing at all.
        if (mText.isEmpty() && !isShowHelpBox) {
            return;
        }
        measureText();
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Shifting the baseline by the mean of ascent and descent centres the line on mCenterY,
        // the same centre as the box.
        canvas.drawText(mText, mCenterX, mCenterY - (fm.ascent + fm.descent) / 2f, mTextPaint);
        if (isShowHelpBox) {
            canvas.drawRect(mHelpBox, mHelpPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The box is measured again because the text or its centre may have changed since
                // the last draw. A miss returns false, so the touch goes to the views below.
                measureText();
                if (!mHelpBox.contains(x, y)) {
                    return false;
                }
                mDownX = mLastX = x;
                mDownY = mLastY = y;
                isDragging = false;
                // Touching the text shows the help box again after it was hidden.
                setShowHelpBox(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // A drag begins only once the finger is farther than the slop from the down point;
                // smaller jitter still counts as a tap.
                if (!isDragging && Math.hypot(x - mDownX, y - mDownY) > mTouchSlop) {
                    isDragging = true;
                }
                if (isDragging) {
                    // The centre moves by the step since the last move event, not since the down
                    // event, so the text follows the finger without jumping.
                    mCenterX += x - mLastX;
                    mCenterY += y - mLastY;
                    mLastX = x;
                    mLastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A release that never became a drag is a tap and calls the edit listener.
                if (!isDragging && mOnEditClickListener != null) {
                    mOnEditClickListener.onEditClick(this);
                }
                return true;
            default:
                // Other actions, such as a cancel, are consumed and change nothing; the next down
                // resets the drag state.
                return true;
        }
    }
}
