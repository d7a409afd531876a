// Stand-in for com.marvhong.videoeffect's MagicFilterFactory (not served here): the filter of the type
// chosen in ConfigUtils, as a colour filter (the library's are GL shaders); null for NONE.
package com.marvhong.videoeffect.helper;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import com.marvhong.videoeffect.utils.ConfigUtils;

public class MagicFilterFactory {

    public static ColorFilter getFilter() {
        ColorMatrix m = new ColorMatrix();
        switch (ConfigUtils.getInstance().getMagicFilterType()) {
            case GAMMA:
                m.setScale(1.3f, 1.3f, 1.3f, 1f);
                break;
            case INVERT:
                m.set(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
                break;
            case BLACKANDWHITE:
                m.setSaturation(0);
                break;
            default:
                return null;
        }
        return new ColorMatrixColorFilter(m);
    }
}
