/*
 * Dialog showing a round progress indicator with an optional message, built only through the
 * nested Builder because the constructor is private. Builder collects the message and cancel
 * flags, then create inflates the layout, hands its RoundProgress to the new dialog and applies
 * the flags. setProgress and setMax forward to that RoundProgress, so they work only on an
 * instance returned by create.
 */
package com.jalvotec.scopecamera.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalvotec.library.utils.ResourcesUtils;
import com.jalvotec.library.utils.StringUtils;
import com.jalvotec.library.widget.RoundProgress;
import com.jalvotec.scopecamera.R;

public class IOSProgressBar extends Dialog {


    /**
     * Assigned by Builder.create from the inflated layout; left null on any other path.
     */
    private RoundProgress mRoundProgress;

    private IOSProgressBar(Context context, int theme) {
        super(context, theme);
    }

    public void setProgress(int progress) {
        mRoundProgress.setProgress(progress);
    }

    public void setMax(int max) {
        mRoundProgress.setMax(max);
    }

    public static class Builder {

        private Context context;

        private String message;

        private boolean isCancelable;

        private boolean isCancelOutside;

        /**
         * Both cancel flags start false, so the back key and outside touches do not cancel the
         * dialog unless the setters change them.
         */
        public Builder(Context context) {
            isCancelable = false;
            isCancelOutside = false;
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The string is resolved immediately through ResourcesUtils rather than through this
         * builder's context.
         */
        public Builder setMessage(int messageId) {
            this.message = ResourcesUtils.getString(messageId);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            isCancelable = cancelable;
            return this;
        }

        public Builder setCancelOutside(boolean cancelOutside) {
            isCancelOutside = cancelOutside;
            return this;
        }

        public IOSProgressBar create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.dialog_ios_progressbar, null);

            IOSProgressBar mIOSProgressBar = new IOSProgressBar(context, R.style.IOSDialogStyle);
            TextView tipTextView = view.findViewById(R.id.tipTextView);
            mIOSProgressBar.mRoundProgress = view.findViewById(R.id.progress);

            // When the check fails, the tip view is set GONE so it takes no layout space and only
            // the progress ring shows.
            if (StringUtils.isNotEmpty(message, false)) {
                tipTextView.setText(message);
            } else {
                tipTextView.setVisibility(View.GONE);
            }

            // Content is set first, then the two cancel flags replace the Dialog defaults.
            mIOSProgressBar.setContentView(view);
            mIOSProgressBar.setCancelable(isCancelable);
            mIOSProgressBar.setCanceledOnTouchOutside(isCancelOutside);

            return mIOSProgressBar;
        }
    }
}
