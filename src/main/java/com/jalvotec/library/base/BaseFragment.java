/*
 * Base fragment built on Fragmentation's SupportFragment for hosts that extend BaseActivity.
 * onCreateView inflates layoutRes and binds ButterKnife, and onViewCreated keeps the root view and
 * runs init, then initData. onLazyInitView runs the lazy hooks. Loading dialogs are delegated to
 * the host activity, toasts go through ToastUtils, and onDestroyView unbinds the views again.
 */
package com.jalvotec.library.base;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalvotec.library.utils.ToastUtils;
import com.jalvotec.library.widget.CustomDialog;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * <pre>
 * desc  : Fragment的基类
 * </pre>
 */
public abstract class BaseFragment<T extends BaseActivity> extends SupportFragment implements BaseView, View.OnClickListener {

    protected Context mContext;

    protected BaseActivity mActivity; // 获取所在的Activity

    protected CustomDialog mCustomDialog;

    // 判断是否经过初始化
    protected boolean isInit;

    protected View rootView;

    // 使用ButterKnife
    protected Unbinder mUnbinder;

    protected abstract int layoutRes();

    @Override
    public void onAttach(Context context) {
        // The host must be a BaseActivity or this cast throws; the field is set before
        // super.onAttach.
        mActivity = (BaseActivity) getActivity();
        mContext = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 根据布局ID获取View
        int layoutRes = layoutRes();
        // The layout is inflated without a parent, so the root's layout_ attributes are not turned
        // into LayoutParams here. A layoutRes of 0 falls back to the superclass view.
        View view = layoutRes != 0 ? inflater.inflate(layoutRes, null) : super.onCreateView(inflater, container, savedInstanceState);
        // 绑定ButterKnife
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root view is kept for findViewById, setOnClick and initByLazy, and it is released in
        // onDestroy.
        rootView = view;
        getBundle(getArguments());
        // init runs before initData.
        init(view, savedInstanceState);
        initData();
        Log.w("Lifecycle", "onViewCreated: " + getClass().getName());
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The lazy order is the reverse: initDataByLazy runs before initByLazy.
        isInit = true; // 设置已经初始化
        initDataByLazy();
        initByLazy(rootView, savedInstanceState);

    }

    protected abstract void init(View rootView, @Nullable Bundle savedInstanceState);


    private void getBundle(Bundle bundle) {

    }

    protected void initByLazy(View rootView, @Nullable Bundle savedInstanceState) {
    }

    protected void initData() {
    }

    protected void initDataByLazy() {
    }

    @SuppressWarnings({"unused", "unchecked"})
    protected <T extends View> T findViewById(@IdRes int id) {
        // This is an unchecked cast, so a wrong type shows up as a ClassCastException where the
        // result is assigned.
        return (T) rootView.findViewById(id);
    }

    @SuppressWarnings("unused")
    public BaseFragment setOnClick(@IdRes int... ids) {
        for (int id : ids) {
            // Every id must exist under rootView. All clicks go to onClick, which does nothing
            // unless overridden.
            rootView.findViewById(id).setOnClickListener(this);
        }
        return this;
    }

    @SuppressWarnings({"SameParameterValue", "unused"})
    public BaseFragment setOnClick(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
        return this;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onDestroy() {
        rootView = null;
        super.onDestroy();
    }

    @Override
    public void showTipMsg(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void showTipMsg(int msgId) {
        ToastUtils.showToast(msgId);
    }

    @Override
    public void showLoading() {
        // Uses the activity captured in onAttach, so the fragment must be attached.
        mActivity.showLoading();
    }

    @Override
    public void hideLoading() {
        mActivity.hideLoading();
    }

    @Override
    public void myFinish() {
        onBackPressedSupport();
    }

    @Override
    public boolean onBackPressedSupport() {
        // With more than one entry, the top fragment is popped and the press is consumed;
        // otherwise false leaves it to the host.
        if (getFragmentManager().getBackStackEntryCount() > 1) {
            pop();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mUnbinder comes from onCreateView, and unbinding twice throws.
        mUnbinder.unbind(); // 解绑ButterKnife
        // The dialog is cleared only when it is showing.
        if (mCustomDialog != null && mCustomDialog.isShowing()) {
            mCustomDialog.dismiss();
            mCustomDialog = null;
        }
        Log.w("Lifecycle", "onDestroyView: " + getClass().getName());
    }
}
