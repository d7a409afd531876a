/*
 * Builds a fixed-height settings row from R.layout.layout_setting with a left label, a right label
 * and an image. The custom XML attributes fill these views at construction, and setters can change
 * them later. Both shorter constructors chain into the three-argument one. onMeasure forces the
 * row to 55 dp, whatever height spec the parent passes.
 */
package com.jalvotec.scopecamera.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotec.library.utils.AppUtils;
import com.jalvotec.library.utils.ResourcesUtils;
import com.jalvotec.library.utils.ScreenUtil;
import com.jalvotec.scopecamera.R;

/**
 * 设置条目布局控件
 */
public class SettingLayout extends RelativeLayout {
    private TextView tvLeft;
    private TextView tvRight;
    private ImageView iv;
    private Context mContext;
    public SettingLayout(Context context) {
        this(context, null);
    }

    public SettingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation must run first, because initStyle writes into tvLeft, tvRight and iv, and those
     * stay null until initView assigns them.
     */
    public SettingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();

        //初始化控件样式
        initStyle(attrs);


    }

    /**
     * 根据自定义属性设置控件样式
     *
     * @param attrs
     */
    private void initStyle(AttributeSet attrs) {
        // Missing text attributes come back as null and leave the labels empty. The TypedArray is
        // released by recycle() once every attribute has been read.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.SettingLayout);

        tvLeft.setText(typedArray.getString(R.styleable.SettingLayout_tv_left_text));
        tvRight.setText(typedArray.getString(R.styleable.SettingLayout_tv_right_text));

        // is_show_img defaults to true, so a row without it shows the btn_set_next arrow. The
        // iv_src drawable is used only when is_show_img is explicitly false, and a missing iv_src
        // then resolves to resource id 0.
        boolean isShowImg = typedArray.getBoolean(R.styleable.SettingLayout_is_show_img, true);

        if (isShowImg) {
            iv.setImageResource(R.drawable.btn_set_next);
        } else {
            iv.setImageResource(typedArray.getResourceId(R.styleable.SettingLayout_iv_src, 0));
        }

        typedArray.recycle();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        //初始化布局
        View inflate = View.inflate(mContext, R.layout.layout_setting, this);
        //初始化控件
        tvLeft = inflate.findViewById(R.id.tv_left);
        tvRight = inflate.findViewById(R.id.tv_right);
        iv = inflate.findViewById(R.id.iv);
        //初始化控件背景颜色
        setBackgroundColor(ResourcesUtils.getColor(R.color.setting_bg));
    }

    public  void setTvLeftText(int resId){
        // The int overloads take a string resource id, while the String overloads set literal
        // text.
        tvLeft.setText(resId);
    }
    public String getTvLeftText() {
        // Returns whatever the label currently shows, whichever overload set it.
        return tvLeft.getText().toString();
    }
    public void setTvLeftText(String tvLeftText) {
        this.tvLeft.setText(tvLeftText);
    }

    public  void setTvRightText(int resId){
        tvRight.setText(resId);
    }
    public void setTvRightText(String tvRightText) {
        this.tvRight.setText(tvRightText);
    }

    public String getTvRightText() {
        return tvRight.getText().toString();
    }

    public void setIvImage(int src){
        this.iv.setImageResource(src);
    }

    /**
     * Expects View.VISIBLE, View.INVISIBLE or View.GONE; GONE also removes the image from the
     * row's layout.
     */
    public void setImageVisible(int visible){
        iv.setVisibility(visible);
    }
    /**
     * Returns the live TextView, so callers can restyle the right label directly.
     */
    public TextView getTvRight() {
        return tvRight;
    }

    public void setTvRight(TextView tvRight) {
        this.tvRight = tvRight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width spec from the parent is kept. The height is replaced by an EXACTLY spec
        // of 55 dp converted to pixels, so layout_height in XML has no effect.
        int height = ScreenUtil.dip2px(AppUtils.getContext(), 55);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
