/*
 * Lays out a content child at full row width and a menu child just past the right edge, then
 * reveals the menu by scrolling the whole group horizontally instead of moving the children.
 * onInterceptTouchEvent watches each gesture until it has moved horizontally beyond the touch
 * slop, then claims it. onTouchEvent then follows the finger by changing scrollX, clamped between
 * 0 and the menu width, and on release snaps fully open or closed. downX and lastX carry the
 * gesture's positions between the two handlers, and scrollX alone records whether the menu is
 * open.
 */
package com.jalvotec.library.widget.easyswipemenulibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.jalvotec.library.R;

/**
 * A row that slides left to uncover a menu on its right. Its children are the content (id
 * content), which fills the row, and the menu (id right), laid out just past the right edge.
 * A left drag further than half the menu opens it; anything else closes it.
 */
public class EasySwipeMenuLayout extends ViewGroup {
    /**
     * When false, moves are neither intercepted nor turned into scrolling.
     */
    private boolean canLeftSwipe = true;
    private final int touchSlop;
    private float downX;
    private float lastX;
    private boolean dragging;

    public EasySwipeMenuLayout(Context context) {
        this(context, null);
    }

    public EasySwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasySwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Distance in pixels, scaled for screen density, that a finger must travel before the
        // gesture counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCanLeftSwipe(boolean canLeftSwipe) {
        this.canLeftSwipe = canLeftSwipe;
        if (!canLeftSwipe) {
            // Closes an open menu at once, so a row with swiping turned off is never left open.
            scrollTo(0, 0);
        }
    }

    private View menu() {
        // Looks the menu up by id on every call, searching this view's subtree.
        return findViewById(R.id.right);
    }

    private int menuWidth() {
        View right = menu();
        // A missing or GONE menu gives 0, which clamps the scroll in onTouchEvent to 0 so the row
        // cannot slide.
        return right == null || right.getVisibility() == GONE ? 0 : right.getMeasuredWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec's size is used whatever its mode, and non-menu children get exactly this width.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // The menu is measured AT_MOST the row width against its own layout width, so it can
            // be narrower than the row; every other child gets exactly the row width.
            int childWidthSpec = child.getId() == R.id.right
                    ? getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0, child.getLayoutParams().width)
                    : MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // An exact height wins; otherwise the row is as tall as its tallest child, e.g. children
        // of 48 and 64 px give 64.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        // every child takes the row's height
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // Second pass keeps each child's first measured width but makes its height exactly the
            // row's final height.
            child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            if (child.getId() == R.id.right) {
                // Starts at x = width, so it stays off screen until scrollX grows: with a 1080 px
                // row and a 200 px menu it spans 1080..1280, and scrollX 200 shows it fully.
                child.layout(width, 0, width + child.getMeasuredWidth(), child.getMeasuredHeight());
            } else {
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // downX anchors the slop test for the whole gesture; lastX is the reference for
                // each incremental move.
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Distance is checked in either direction; returning true sends the rest of the
                // gesture to onTouchEvent, and the parent is told not to intercept it.
                if (canLeftSwipe && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down keeps the gesture coming here when no child consumed it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (canLeftSwipe) {
                    // A finger moving left lowers getX, so scroll grows by the distance moved
                    // since the last event: scrollX 50, lastX 300, now 280 gives 70, then clamped
                    // to 0..menuWidth.
                    int x = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                }
                // Updated even while swiping is off, so the next delta starts from the latest
                // point.
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Half the menu is the threshold: with a 200 px menu, release at 120 opens to 200,
                // release at 90 closes to 0.
                scrollTo(getScrollX() > menuWidth() / 2 ? menuWidth() : 0, 0);
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * Slides the menu back out of sight.
     */
    public void resetStatus() {
        // Jumps straight to closed, with no animation.
        scrollTo(0, 0);
    }
}
