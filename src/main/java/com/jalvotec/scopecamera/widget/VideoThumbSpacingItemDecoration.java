/*
 * Pads the ends of a horizontal thumbnail RecyclerView. The first item gets mSpace on its left,
 * and the last item gets mSpace on its right only when there are more than ten thumbnails. All
 * other items get zero offsets.
 */
package com.jalvotec.scopecamera.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/*
视频缩略图列表首尾横向间距装饰
 */
public class VideoThumbSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpace;
    private int mThumbnailsCount;

    public VideoThumbSpacingItemDecoration(int space, int thumbnailsCount) {
        mSpace = space;
        mThumbnailsCount = thumbnailsCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // NO_POSITION (-1) falls through to zero offsets. With one thumbnail, position 0 gets only
        // left space.
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            outRect.left = mSpace;
            outRect.right = 0;
        } else if (mThumbnailsCount > 10 && position == (mThumbnailsCount - 1)) {
            outRect.left = 0;
            outRect.right = mSpace;
        } else {
            outRect.left = 0;
            outRect.right = 0;
        }
    }
}
