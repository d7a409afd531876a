/*
 * Fixed-height row with a left and a right text, inflated from layout_media_info into this
 * FrameLayout. The constructor inflates the children, then fills them from the left_text and
 * right_text XML attributes; the setters replace either text afterwards, by string or by string
 * resource id.
 */
package com.jalvotec.scopecamera.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.jalvotec.library.utils.AppUtils;
import com.jalvotec.library.utils.ScreenUtil;
import com.jalvotec.scopecamera.R;

public class MediaInfoLayout extends FrameLayout {

    private Context mContext;
    private TextView tvLeft;
    private TextView tvRight;

    public MediaInfoLayout(Context context) {
        this(context, null);
    }

    public MediaInfoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // initView must run first, because initStyle writes into tvLeft and tvRight, which
        // initView assigns.
        initView();
        initStyle(attrs);
    }

    private void initStyle(AttributeSet attrs) {
        // When the view is built in code, attrs is null and getString returns null, so both texts
        // start empty.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs , R.styleable.MediaInfoLayout);
        // index 0: left text, index 1: right text
        tvLeft.setText(typedArray.getString(R.styleable.MediaInfoLayout_left_text));
        tvRight.setText(typedArray.getString(R.styleable.MediaInfoLayout_right_text));

        // The typed array is released right after reading and not used again.
        typedArray.recycle();

    }

    private void initView() {
        // Inflating with this as root attaches the children directly and returns this, so the
        // lookups search the new children.
        View view = View.inflate(mContext, R.layout.layout_media_info, this);
        tvLeft = view.findViewById(R.id.tv_left);
        tvRight = view.findViewById(R.id.tv_right);
    }

    public void setTvLeftText(String text){
        tvLeft.setText(text);
    }

    /**
     * The id must name a string resource; TextView resolves it.
     */
    public void setTvLeftText(@StringRes int id){
        tvLeft.setText(id);
    }
    public void setTvRightText(@StringRes int id){
        tvRight.setText(id);
    }

    public void setTvRightText(String text){
        tvRight.setText(text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly 55 dp whatever the parent or XML asks, while the width keeps
        // the incoming spec; dp are converted with the context from AppUtils rather than mContext.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(ScreenUtil.dip2px(AppUtils.getContext(), 55), MeasureSpec.EXACTLY));

    }
}
