/*
 * getItemOffsets reserves the divider's space and onDraw paints into that same space. Both call
 * hasLine, so an item that gets no offset also gets no line. onDraw paints under the item views,
 * and it only visits children that are currently laid out.
 */
package com.jalvotec.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Solid-colour divider for a RecyclerView. HORIZONTAL draws horizontal lines under the rows of a
 * vertical list; VERTICAL draws vertical lines right of each item. The last item's line can be
 * left out.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final Paint mPaint;
    private final int mOrientation;
    private final int mDividerSize;
    private boolean isLastLineShow = true;

    public RecycleViewDivider(Context context, int orientation, int dividerSize, int dividerColor) {
        // Only the two LinearLayoutManager constants are accepted, so any other value fails here
        // rather than silently drawing nothing later.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("orientation must be HORIZONTAL or VERTICAL");
        }
        mOrientation = orientation;
        mDividerSize = dividerSize;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public RecycleViewDivider setIsLastLineShow(boolean isLastLineShow) {
        this.isLastLineShow = isLastLineShow;
        return this;
    }

    private boolean hasLine(View view, RecyclerView parent) {
        if (isLastLineShow) {
            return true;
        }
        // With the last line hidden, an item keeps its line unless its adapter position is the
        // last one, and having no adapter means every item keeps it. A view with no position
        // reports -1, which matches itemCount - 1 only when the count is 0.
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        return adapter == null || position != adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasLine(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            // HORIZONTAL adds the divider size below each item; a size of 2 leaves a 2 px gap
            // under every row.
            outRect.set(0, 0, 0, mDividerSize);
        } else {
            outRect.set(0, 0, mDividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasLine(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                // The line starts past the child's bottom margin, filling the gap getItemOffsets
                // left, and spans the parent's width inside its padding.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + mDividerSize, mPaint);
            } else {
                // Vertical lines sit right of the child's right margin and run from the parent's
                // top padding down to its bottom padding.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + mDividerSize,
                        parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
