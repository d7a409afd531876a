// Stand-in for the cn.jzvd player's JzvdStd (the app's modified 6.x fork, not served here): Jzvd with a thumbnail
// over the video until it plays, and a back button (hidden until the app shows it) with setBackOnClick.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class JzvdStd extends Jzvd {
    public ImageView thumbImageView;
    public TextView backButton;

    public JzvdStd(Context context) {
        this(context, null);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(thumbImageView, 1, matchParent());
        backButton = new TextView(context);
        backButton.setText(R.string.back);
        backButton.setTextColor(0xFFFFFFFF);
        backButton.setBackgroundResource(R.drawable.jz_button_bg);
        backButton.setVisibility(View.GONE);
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        onStateChanged();
    }

    public void setBackOnClick(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    @Override
    protected void onStateChanged() {
        super.onStateChanged();
        if (thumbImageView != null) {
            thumbImageView.setVisibility(currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE
                    ? View.GONE : View.VISIBLE);
        }
    }
}
