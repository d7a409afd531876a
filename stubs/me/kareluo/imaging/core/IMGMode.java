// Stand-in for me.kareluo.imaging's IMGMode (not served here): the editing modes EditPhotoActivity switches between.
package me.kareluo.imaging.core;

/**
 * What a touch on the IMGView does: nothing, draw with the pen, paint a mosaic, or move the crop frame.
 */
public enum IMGMode {
    NONE,
    DOODLE,
    MOSAIC,
    CLIP
}
