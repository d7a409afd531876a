/*
 * Base screen for the library's activities. onCreate registers the activity with AppManager and
 * nests the layout from getLayoutId inside the shared activity_base container. It then binds the
 * toolbar views with ButterKnife and calls initData, initView and initEvent in that order, and
 * onDestroy dismisses any dialogs and removes the activity from AppManager again. The setters
 * return this so toolbar changes can be chained, the startActivity helpers add a zoom transition
 * when isTransAnim is set, and showLoading and hideLoading share one lazily built dialog.
 */
package com.jalvotec.library.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvotec.library.R;
import com.jalvotec.library.R2;
import com.jalvotec.library.manager.AppManager;
import com.jalvotec.library.utils.AppUtils;
import com.jalvotec.library.utils.ToastUtils;
import com.jalvotec.library.widget.CustomDialog;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public abstract class BaseActivity extends SupportActivity implements BaseView {
    /**
     * False unless a subclass sets it; every startActivity helper reads it to decide on the zoom
     * transition.
     */
    protected boolean isTransAnim;
    protected Context mContext;

    /**
     * Dismissed and cleared in onDestroy if set.
     */
    protected CustomDialog mCustomDialog;

    // 基类布局
    @BindView(R2.id.toolbar_base_activity)
    public Toolbar toolbar;
    @BindView(R2.id.tv_title_base_activity)
    public TextView tvToolbarTitle;
    @BindView(R2.id.tv_right_base_activity)
    public TextView tvToolbarRight;
    @BindView(R2.id.tv_back_base_activity)
    public TextView tvBack;

    @BindView(R2.id.fl_toolbar)
    public FrameLayout mFrameLayout;

    @BindView(R2.id.ll_layout_base_activity)
    public LinearLayout baseLinearLayout;

    @BindView(R2.id.disconnect)
    public TextView disconnect;

    private AlertDialog loadingDialog; // 加载中...

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppManager.getAppManager().addActivity(this);

        mContext = this;
        // This is asked before any view exists; returning 0 shows the base layout alone.
        int layoutResID = getLayoutId(savedInstanceState);

        // 根据布局ID获取View
        View baseView = getLayoutInflater().inflate(R.layout.activity_base, toolbar, false);
        // This local shadows the field; the field is filled by ButterKnife.bind below.
        LinearLayout baseLinearLayout = baseView.findViewById(R.id.ll_layout_base_activity);
        if (layoutResID == 0) {
            setContentView(baseLinearLayout);
        } else {
            // With attachToRoot true, the call returns the container itself, so the content view
            // is the base container holding the subclass layout.
            View layoutView = getLayoutInflater().inflate(layoutResID, baseLinearLayout, true);
            setContentView(layoutView);
        }
        // This must follow setContentView, because the binding looks the views up in the window's
        // decor view, and the init calls after it use the bound fields.
        ButterKnife.bind(this); // 绑定ButterKnife
        initData();
        initView(savedInstanceState);
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // ORs the flag into the current attributes and keeps the flags already set.
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }

        // Runs last, so handlers can use the views and anything set up in initView.
        initEvent();
    }

    /**
     * 初始化需要的数据
     */
    protected abstract void initData();

    /**
     * 初始化视图
     */
    protected void initView(Bundle savedInstanceState) {
        // 可以在此方法中设置Toolbar
    }

    /**
     * 初始化点击事件
     */
    protected abstract void initEvent();

    protected abstract int getLayoutId(Bundle savedInstanceState);

    protected BaseActivity initToolbar(boolean isVisible, boolean isBackVisible, boolean isRightVisible) {
        // Makes the bound toolbar the action bar. The back and right flags are applied only when
        // the bar is shown and both views are bound.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (isVisible) {
                actionBar.show();
                if (tvBack != null && tvToolbarRight != null) {
                    tvBack.setVisibility(isBackVisible ? View.VISIBLE : View.GONE);
                    tvToolbarRight.setVisibility(isRightVisible ? View.VISIBLE : View.GONE);
                }
            } else {
                actionBar.hide();
            }
        }
        return this;
    }

    public BaseActivity setToolbarBack(int color) {
        // The argument is a colour resource id, resolved here, not a colour value.
        toolbar.setBackgroundColor(getResources().getColor(color));
        return this;
    }

    public BaseActivity setTitleDrawableRight(int resId) {
        // Passing 0 removes any title drawable.
        if (resId == 0)
            tvToolbarTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        else {
            Drawable drawable = getResources().getDrawable(resId);
            tvToolbarTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
        return this;
    }

    public BaseActivity setToolbarBackground(int background) {
        toolbar.setBackgroundResource(background);
        return this;
    }

    public BaseActivity setTitleBackground(int background) {
        tvToolbarTitle.setBackgroundResource(background);
        return this;
    }

    public BaseActivity setMyTitle(String title) {
        tvToolbarTitle.setText(title);
        return this;
    }

    public BaseActivity setMyTitle(int title) {
        tvToolbarTitle.setText(title);
        return this;
    }

    public BaseActivity setBackground(int background) {
        mFrameLayout.setBackgroundResource(background);
        return this;
    }

    public BaseActivity setMoreBackground(int resId) {
        // Clears the text so only the background image shows.
        setMoreTitle(null);
        tvToolbarRight.setBackgroundResource(resId);
        return this;
    }

    public BaseActivity setMoreTitle(String title) {
        tvToolbarRight.setText(title);
        return this;
    }

    public BaseActivity setMoreTitle(int title) {
        tvToolbarRight.setText(title);
        return this;
    }

    public BaseActivity setLeftTitle(String title) {
        if (tvBack != null) {
            tvBack.setBackground(null);
            tvBack.setText(title);
        }
        return this;
    }

    public BaseActivity setLeftTitle(int title) {
        if (tvBack != null) {
            tvBack.setBackground(null);
            tvBack.setText(title);
        }
        return this;
    }

    public BaseActivity setLeftBackground(int resId) {
        // setLeftTitle(null) also clears the background, so it must run before the new background
        // is set.
        setLeftTitle(null);
        tvBack.setBackgroundResource(resId);
        return this;
    }

    public BaseActivity setViewVisible(boolean isBackVisible, boolean isTitleVisible, boolean isRightVisible) {
        if (tvBack != null && tvToolbarRight != null) {
            tvBack.setVisibility(isBackVisible ? View.VISIBLE : View.GONE);
            tvToolbarRight.setVisibility(isRightVisible ? View.VISIBLE : View.GONE);
            // The title is changed only when the back and right views are both bound.
            tvToolbarTitle.setVisibility(isTitleVisible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    /**
     * 设置左标题和右标题是否可见
     *
     * @param leftVisible  左标题是否可见
     * @param rightVisible 右标题是否可见
     */
    public BaseActivity setViewVisible(boolean leftVisible, boolean rightVisible) {
        if (tvBack != null && tvToolbarRight != null) {
            tvBack.setVisibility(leftVisible ? View.VISIBLE : View.GONE);
            tvToolbarRight.setVisibility(rightVisible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event of a gesture hides the keyboard. The event is still dispatched, so
        // touches are not consumed.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            AppUtils.hideKeyboard(ev, getCurrentFocus(), this);// 隐藏键盘
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Fragments hosted here use the vertical transition animation.
        return new DefaultVerticalAnimator();
    }

    @Override
    public void showTipMsg(String msg) {
        // Unlike the resource id overload, this one drops the message while the activity is
        // finishing.
        if (!isFinishing()) {
            ToastUtils.showToast(msg);
        }
    }

    @Override
    public void showTipMsg(int msgId) {
        ToastUtils.showToast(msgId);
    }

    public void startActivity(Class<?> targetActivityCls) {
        startActivity(new Intent(BaseActivity.this, targetActivityCls));
        // overridePendingTransition takes effect when called right after startActivity, which is
        // why it follows each start call here.
        if (isTransAnim)
            overridePendingTransition(R.anim.activity_start_zoom_in, R.anim.activity_start_zoom_out);
    }

    public void startActivity(Class<?> targetActivityCls, Intent intent) {
        // Changes the class of the caller's intent before starting it.
        intent.setClass(this, targetActivityCls);
        startActivity(intent);
        if (isTransAnim)
            overridePendingTransition(R.anim.activity_start_zoom_in, R.anim.activity_start_zoom_out);
    }

    public void startActivity(Class<?> targetActivityCls, Bundle args) {
        Intent intent = new Intent();
        intent.setClass(this, targetActivityCls);
        // Null args start the activity without extras.
        if (args != null) intent.putExtras(args);
        startActivity(intent);
        if (isTransAnim)
            overridePendingTransition(R.anim.activity_start_zoom_in, R.anim.activity_start_zoom_out);// 启动页面放大效果
    }

    public void startActivityForResult(Class<?> targetActivityCls, Bundle args, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, targetActivityCls);
        if (args != null) intent.putExtras(args);
        startActivityForResult(intent, requestCode);
        if (isTransAnim)
            overridePendingTransition(R.anim.activity_start_zoom_in, R.anim.activity_start_zoom_out);// 启动页面放大效果
    }


    @Override
    public void showLoading() {
        // Built once and reused until hideLoading or onDestroy clears it.
        if (loadingDialog == null) {
            final ProgressBar progressBar = new ProgressBar(this);
            Drawable wrapDrawable;
            // Before Lollipop, the spinner is tinted white through a DrawableCompat wrapper; later
            // versions apply a SRC_IN colour filter instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                wrapDrawable = DrawableCompat.wrap(progressBar.getIndeterminateDrawable());
                DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(this, R.color.white));
                progressBar.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));
            } else {
                progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.white),
                        PorterDuff.Mode.SRC_IN);
            }
            loadingDialog = new AlertDialog.Builder(this).setView(progressBar).create();
            loadingDialog.setCanceledOnTouchOutside(false);
            // Neither back nor an outside touch closes the dialog; only hideLoading or onDestroy
            // does.
            loadingDialog.setCancelable(false);
            Window window = loadingDialog.getWindow();
            if (window != null) {
                // The transparent window background leaves only the spinner visible.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        // Repeated calls show a single dialog.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }


    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Dropping the reference means the next showLoading builds a fresh dialog.
            loadingDialog = null;
        }
    }

    @Override
    public void myFinish() {
        // Closes through onBackPressedSupport rather than finish.
        onBackPressedSupport();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialogs are dismissed here so that none outlives the activity window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (mCustomDialog != null) {
            mCustomDialog.dismiss();
            mCustomDialog = null;
        }
        // Pairs with addActivity in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();// 退出当前页面
    }
}
