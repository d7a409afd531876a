/*
 * Image view that shows a battery icon chosen from a status string such as "battery:3" and
 * remembers a matching percentage label. setPower picks one of six level drawables, or a fallback
 * icon for any other input, and getPowerPercent returns the label from the most recent level that
 * sets one.
 */
package com.jalvotec.scopecamera.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.jalvotec.scopecamera.R;

public class BatteryView extends AppCompatImageView {

    /**
     * The level constants are offset by one: LEVEL_0 matches "battery:1" and LEVEL_5 matches
     * "battery:6".
     */
    private static final String LEVEL_0 = "battery:1";
    private static final String LEVEL_1 = "battery:2";
    private static final String LEVEL_2 = "battery:3";
    private static final String LEVEL_3 = "battery:4";
    private static final String LEVEL_4 = "battery:5";
    private static final String LEVEL_5 = "battery:6";
    /**
     * Null until a level from LEVEL_1 upward is seen; the lowest level and unmatched strings leave
     * the previous value in place.
     */
    private String powerPercent;

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Uses power.equals, so power must not be null. Example: "battery:4" matches LEVEL_3, shows
     * icon_f_battery3 and sets "60%".
     */
    public void setPower(String power) {
        /*判断电量，使用不同的图片*/
        if (power.equals(LEVEL_0)) {
            // The lowest level changes only the icon, not powerPercent.
            this.setImageResource(R.drawable.icon_f_battery0);
        } else if (power.equals(LEVEL_1)) {
            this.setImageResource(R.drawable.icon_f_battery1);
            powerPercent = "20%";
        } else if (power.equals(LEVEL_2)) {
            this.setImageResource(R.drawable.icon_f_battery2);
            powerPercent = "40%";
        } else if (power.equals(LEVEL_3)) {
            this.setImageResource(R.drawable.icon_f_battery3);
            powerPercent = "60%";
        } else if (power.equals(LEVEL_4)) {
            this.setImageResource(R.drawable.icon_f_battery4);
            powerPercent = "80%";
        } else if (power.equals(LEVEL_5)) {
            this.setImageResource(R.drawable.icon_f_battery5);
            powerPercent = "100%";
        } else {
            // Any unmatched string, including an empty one, shows icon_battery05 and keeps the
            // previous percentage.
            this.setImageResource(R.drawable.icon_battery05);
        }
    }

    public String getPowerPercent() {
        return powerPercent;
    }
}
