package com.jalvotec.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.jalvotec.library.R;

/**
 * A text input at the bottom of the screen; its button closes it. Whoever opens it watches the
 * input (getEditInput) for the text.
 */
public class TextInputDialog extends Dialog {
    private final EditText mEditInput;

    public TextInputDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_text_input, null);
        setContentView(view);
        mEditInput = view.findViewById(R.id.et_text_input);
        view.findViewById(R.id.btn_text_input_done).setOnClickListener(v -> dismiss());
    }

    public EditText getEditInput() {
        return mEditInput;
    }
}
