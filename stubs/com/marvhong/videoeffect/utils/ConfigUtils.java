// Stand-in for com.marvhong.videoeffect's ConfigUtils (not served here): holds the chosen preview filter.
package com.marvhong.videoeffect.utils;

import com.marvhong.videoeffect.helper.MagicFilterType;

public class ConfigUtils {
    private static final ConfigUtils INSTANCE = new ConfigUtils();
    private MagicFilterType mMagicFilterType = MagicFilterType.NONE;

    public static ConfigUtils getInstance() {
        return INSTANCE;
    }

    public MagicFilterType getMagicFilterType() {
        return mMagicFilterType;
    }

    public void setMagicFilterType(MagicFilterType type) {
        mMagicFilterType = type;
    }
}
