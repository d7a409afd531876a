/*
 * Builds a modal dialog from the dialog_base layout with a title, a message, a slot for a custom
 * view and cancel/confirm buttons, sized to about two thirds of the screen width. Chainable
 * setters return the same instance, so text and callbacks can be set before showDialog hides the
 * parts left empty and then shows the dialog. Button taps arrive in onClick, which runs the
 * matching optional callback and decides whether to dismiss.
 */
package com.jalvotec.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalvotec.library.R;
import com.jalvotec.library.utils.StringUtils;

public class CustomDialog extends Dialog implements View.OnClickListener {
    private TextView title, message;

    private OnCancelClickListener mCancelClickListener;
    /**
     * Confirm callback that is followed by dismiss; it takes precedence over
     * mOnConfirmClickListener2 when both are set.
     */
    private OnConfirmClickListener mOnConfirmClickListener;

    /**
     * Container in the layout that receives views passed to setView.
     */
    private FrameLayout mFrameLayout;

    private Button cancel, confirm;


    public CustomDialog(Context context) {
        super(context);
        init(context);

    }

    private void init(Context context) {
        // Must run before setContentView below, since Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Taps outside the window do not close the dialog; cancelability itself is left at the
        // Dialog default.
        setCanceledOnTouchOutside(false);

        // Inflated with no parent, so the root's layout params are not applied; the window
        // attributes below set the width instead.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_base, null);
        setContentView(view);

        title = view.findViewById(R.id.title);
        message = view.findViewById(R.id.message);

        mFrameLayout = view.findViewById(R.id.view);

        cancel = view.findViewById(R.id.cancel);
        confirm = view.findViewById(R.id.confirm);

        // Both buttons share this dialog as listener, and onClick tells them apart by view id.
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);

        Window window = getWindow();
        // When getWindow returns null, the width and background stay at their defaults.
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Width is 66% of the screen width in pixels, truncated by the int cast: a 1080 px
            // screen gives 712 px.
            attributes.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.66);
            window.setAttributes(attributes);
            window.setBackgroundDrawableResource(R.drawable.shape_dialog);
        }

    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closes the dialog when its window is detached while it is still marked showing.
        if (isShowing())dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel){
            // Cancel dismisses whether or not a cancel callback is set.
            if (mCancelClickListener != null) mCancelClickListener.doCancel();
            dismiss();
        } else if (id == R.id.confirm){

            // Only this first confirm callback is followed by dismiss; the second one runs without
            // dismissing, and with neither set the tap does nothing and the dialog stays open.
            if (mOnConfirmClickListener != null){
                mOnConfirmClickListener.doConfirm();
                dismiss();
            } else {
                if (mOnConfirmClickListener2 != null){
                   mOnConfirmClickListener2.doConfirm();
                }
            }
        }

    }

    /**
     * 设置 标题
     *
     * @param myTitle 标题资源
     * @return CustomDialog
     */
    public CustomDialog setMyTitle(int myTitle) {
        // Takes a string resource id, not literal text; the other int-taking setters work the same
        // way.
        this.title.setText(myTitle);
        return this;
    }

    /**
     * 设置 内容
     *
     * @param myMessage 内容资源
     * @return CustomDialog
     */
    public CustomDialog setMessage(int myMessage) {
        this.message.setText(myMessage);
        return this;

    }

    /**
     * 设置 自定义view
     *
     * @param view 自定义view
     * @return CustomDialog
     */
    public CustomDialog setView(View view) {
        // Each call adds another child to the frame rather than replacing the previous one.
        mFrameLayout.addView(view);
        return this;
    }

    /**
     * 设置 取消 按钮文字
     *
     * @param noMsgString 取消 按钮文字资源id
     * @return CustomDialog
     */
    public CustomDialog setCancel(int noMsgString) {
        this.cancel.setText(noMsgString);
        return this;
    }

    /**
     * 设置 确定 按钮文字
     *
     * @param yesMsgString 设置 确定 按钮文字资源id
     * @return CustomDialog
     */
    public CustomDialog setConfirm(int yesMsgString) {
        this.confirm.setText(yesMsgString);
        return this;
    }


    /**
     * 设置 取消 按钮文字 及， 回调方法
     *
     * @param noMsgString        取消 按钮文字资源id
     * @param OnCancelClickListener 回调
     * @return CustomDialog
     */
    public CustomDialog setCancel(int noMsgString, OnCancelClickListener OnCancelClickListener) {
        this.cancel.setText(noMsgString);
        this.mCancelClickListener = OnCancelClickListener;
        return this;
    }

    /**
     * 设置 确定 按钮文字 及， 回调方法
     *
     * @param yesMsgString        确定 按钮文字资源id
     * @param OnConfirmClickListener 回调
     * @return CustomDialog
     */
    public CustomDialog setConfirm(int yesMsgString, OnConfirmClickListener OnConfirmClickListener) {
        this.confirm.setText(yesMsgString);
        // Replaces any earlier callback of this type; a callback from setConfirm2 is kept but
        // skipped while this one is non-null.
        this.mOnConfirmClickListener = OnConfirmClickListener;
        return this;
    }

    /**
     * Alternate confirm callback, used only when mOnConfirmClickListener is null and never
     * followed by dismiss.
     */
    private OnConfirmClickListener2 mOnConfirmClickListener2;


    /**
     * 设置 确定 按钮文字 及， 回调方法
     *
     * @param yesMsgString        确定 按钮文字资源id
     * @param OnConfirmClickListener2 回调
     * @return CustomDialog
     */
    public CustomDialog setConfirm2(int yesMsgString, OnConfirmClickListener2 OnConfirmClickListener2) {
        this.confirm.setText(yesMsgString);
        this.mOnConfirmClickListener2 = OnConfirmClickListener2;
        return this;
    }


    /**
     * 设置 取消 回调方法
     *
     * @param mCancelClickListener 回调
     * @return CustomDialog
     */
    public CustomDialog setCancelClickListener(OnCancelClickListener mCancelClickListener) {
        this.mCancelClickListener = mCancelClickListener;
        return this;
    }

    /**
     * 设置 确定 回调方法
     *
     * @param mOnConfirmClickListener 回调
     * @return CustomDialog
     */
    public CustomDialog setOnConfirmClickListener(OnConfirmClickListener mOnConfirmClickListener) {
        this.mOnConfirmClickListener = mOnConfirmClickListener;
        return this;
    }

    /**
     * 设置 确定 回调方法
     *
     * @param mOnConfirmClickListener 回调
     * @return CustomDialog
     */
    public CustomDialog setOnConfirmClickListener2(OnConfirmClickListener2 mOnConfirmClickListener) {
        this.mOnConfirmClickListener2 = mOnConfirmClickListener;
        return this;
    }


    public void showDialog() {
        // Each part for which StringUtils.isNotEmpty(view, true) returns false is hidden, so text
        // setters must run before this call.
        if (!StringUtils.isNotEmpty(title, true)) title.setVisibility(View.GONE);
        if (!StringUtils.isNotEmpty(message, true)) message.setVisibility(View.GONE);
        if (!StringUtils.isNotEmpty(cancel, true)){
            cancel.setVisibility(View.GONE);
            // Hidden buttons are also disabled so they cannot deliver clicks to onClick.
            cancel.setEnabled(false);
        }
        if (!StringUtils.isNotEmpty(confirm, true)){
            confirm.setVisibility(View.GONE);
            confirm.setEnabled(false);
        }
        show();
    }

    public interface OnCancelClickListener {
        void doCancel();
    }

    public interface OnConfirmClickListener {
        void doConfirm();
    }
    /**
     * Same signature as OnConfirmClickListener, but onClick handles it without dismissing the
     * dialog.
     */
    public interface OnConfirmClickListener2 {
        void doConfirm();
    }

}
