package com.jalvotec.library.widget.photoview;

/**
 * Package-private, so only types in this photoview package can implement it.
 */
interface OnRotateListener {

    /**
     * 当前图片角度
     * @param rotationDegrees
     * @param focusX
     * @param focusY
     */
    void onRotate(float rotationDegrees, float focusX, float focusY);
}
