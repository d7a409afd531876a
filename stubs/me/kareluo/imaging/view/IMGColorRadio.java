// Stand-in for me.kareluo.imaging's IMGColorRadio (not served here): a radio button that carries a pen colour.
package me.kareluo.imaging.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * Its colour comes from android:color in the layout; it shows as a dot of that colour, ringed white
 * while checked.
 */
public class IMGColorRadio extends RadioButton {
    private final int color;

    public IMGColorRadio(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.color});
        color = a.getColor(0, Color.WHITE);
        a.recycle();
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        StateListDrawable dot = new StateListDrawable();
        dot.addState(new int[]{android.R.attr.state_checked}, dot(size, Color.WHITE));
        dot.addState(new int[0], dot(size, Color.TRANSPARENT));
        setButtonDrawable(dot);
    }

    private GradientDrawable dot(int size, int ring) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(color);
        d.setStroke(size / 8, ring);
        d.setSize(size, size);
        return d;
    }

    public int getColor() {
        return color;
    }
}
