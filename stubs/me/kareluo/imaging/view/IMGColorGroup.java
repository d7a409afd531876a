// Stand-in for me.kareluo.imaging's IMGColorGroup (not served here): the group of pen colours.
package me.kareluo.imaging.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RadioGroup;

public class IMGColorGroup extends RadioGroup {

    public IMGColorGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The colour of the checked IMGColorRadio; white when none is checked.
     */
    public int getCheckColor() {
        IMGColorRadio radio = findViewById(getCheckedRadioButtonId());
        return radio != null ? radio.getColor() : Color.WHITE;
    }
}
