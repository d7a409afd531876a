// Stand-in for com.marvhong.videoeffect's MagicFilterType (not served here): the preview filters the
// app offers.
package com.marvhong.videoeffect.helper;

public enum MagicFilterType {
    NONE, GAMMA, INVERT, BLACKANDWHITE
}
