/*
 * A no-title loading dialog. The Builder gathers the message and the two cancel flags. create()
 * inflates dialog_ios_loading, fills or hides its text, and applies the flags to a new dialog in
 * IOSDialogStyle.
 */
package com.jalvotec.scopecamera.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalvotec.library.utils.ResourcesUtils;
import com.jalvotec.library.utils.StringUtils;
import com.jalvotec.scopecamera.R;

/**
 * Dialog with a spinning wheel and an optional message, made by Builder.create().
 */
public class IOSLoading extends Dialog {

    private IOSLoading(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final Context context;
        private String message;
        private boolean isCancelable;
        /**
         * Both flags start false, so unless they are set the dialog can't be dismissed by back or
         * by a touch outside.
         */
        private boolean isCancelOutside;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(int message) {
            // The resource id is turned into text at once, not when the dialog is built.
            this.message = ResourcesUtils.getString(message);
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

        public IOSLoading create() {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_ios_loading, null);
            IOSLoading loading = new IOSLoading(context, R.style.IOSDialogStyle);
            TextView tipTextView = view.findViewById(R.id.tipTextView);
            if (StringUtils.isNotEmpty(message, false)) {
                tipTextView.setText(message);
            } else {
                // Without a message (setMessage never called), the text view is taken out of the
                // layout so only the wheel shows.
                tipTextView.setVisibility(View.GONE);
            }
            loading.setContentView(view);
            loading.setCancelable(isCancelable);
            loading.setCanceledOnTouchOutside(isCancelOutside);
            return loading;
        }
    }
}
