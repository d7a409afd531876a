package com.jalvotec.library.bean;

/**
 * A picture drawn over the video: its file, its top-left corner and the size it is scaled to, in
 * the video's pixels.
 */
public class EpDraw {
    private final String picPath;
    private final int picX;
    private final int picY;
    private final float picWidth;
    private final float picHeight;
    private final boolean isAnimation;

    public EpDraw(String picPath, int picX, int picY, float picWidth, float picHeight, boolean isAnimation) {
        this.picPath = picPath;
        this.picX = picX;
        this.picY = picY;
        this.picWidth = picWidth;
        this.picHeight = picHeight;
        this.isAnimation = isAnimation;
    }

    public String getPicPath() {
        return picPath;
    }

    public int getPicX() {
        return picX;
    }

    public int getPicY() {
        return picY;
    }

    public float getPicWidth() {
        return picWidth;
    }

    public float getPicHeight() {
        return picHeight;
    }

    public boolean isAnimation() {
        return isAnimation;
    }
}
