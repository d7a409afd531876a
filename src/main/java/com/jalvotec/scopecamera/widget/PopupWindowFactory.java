/*
 * Static builders for full-width popup menus: sort media by time, filter media by type, and a clip
 * file action menu. Each method inflates its layout and wraps it in a PopupWindow that is
 * match-parent wide, wrap-content high, transparent, focusable and closed by outside touches. It
 * then wires each option so a tap closes the popup first and passes the tapped view on to the
 * caller's listener. Callers tell options apart by the view id and show the returned window
 * themselves.
 */
package com.jalvotec.scopecamera.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jalvotec.library.utils.ResourcesUtils;
import com.jalvotec.scopecamera.R;

public class PopupWindowFactory {

    /**
     * Private constructor prevents instances; every member is static.
     */
    private PopupWindowFactory() {

    }

    /**
     * 我的相册时间排序的 popupwindow
     *
     * @param context
     * @param mOnClickListener
     * @return
     */
    public static PopupWindow createMyMediaTimeSort(Context context, View.OnClickListener mOnClickListener) {
        View contentView = View.inflate(context, R.layout.popuwindow_sort_my_media, null);
        PopupWindow mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background lets the outside-touch setting take effect, so touching outside
        // dismisses the window.
        mPopupWindow.setBackgroundDrawable(ResourcesUtils.getDrawable(R.color.transparent));
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Focusable lets the popup receive key events, so the back key closes it.
        mPopupWindow.setFocusable(true);
        mPopupWindow.update();

        // Dismiss runs before the callback; a null listener is allowed and the tap then only
        // closes the popup.
        contentView.findViewById(R.id.sort_by_take_time).setOnClickListener(view -> {
            mPopupWindow.dismiss();
            if (mOnClickListener != null) {
                mOnClickListener.onClick(view);
            }
        });

        // The listener tells the two sort options apart by view id, sort_by_take_time versus
        // sort_by_download_time.
        contentView.findViewById(R.id.sort_by_download_time).setOnClickListener(view -> {
            mPopupWindow.dismiss();
            if (mOnClickListener != null) {
                mOnClickListener.onClick(view);
            }
        });

        return mPopupWindow;
    }


    /**
     * 我的相册类型排序的popupwindow
     *
     * @param context
     * @param mOnClickListener
     * @return
     */
    public static PopupWindow createMyMediaTypeSort(Context context, View.OnClickListener mOnClickListener) {
        // Same window setup as the time sort, over the popuwindow_select_media layout.
        View contentView = View.inflate(context, R.layout.popuwindow_select_media, null);
        PopupWindow mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(ResourcesUtils.getDrawable(R.color.transparent));
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.update();

        // All three options, select_pic, select_video and select_all, share one listener and
        // dismiss before calling it.
        contentView.findViewById(R.id.select_pic).setOnClickListener(view -> {
            mPopupWindow.dismiss();
            if (mOnClickListener != null) {
                mOnClickListener.onClick(view);
            }
        });

        contentView.findViewById(R.id.select_video).setOnClickListener(view -> {
            mPopupWindow.dismiss();
            if (mOnClickListener != null) {
                mOnClickListener.onClick(view);
            }
        });

        contentView.findViewById(R.id.select_all).setOnClickListener(view -> {
            mPopupWindow.dismiss();
            if (mOnClickListener != null) {
                mOnClickListener.onClick(view);
            }
        });

        return mPopupWindow;
    }


    /**
     * Action menu for a clip file with rename, share, save, delete and cancel entries over
     * popuwindow_clip_file, using the same window setup as the other builders.
     */
    public static PopupWindow createClipFileDetail(Context context, View.OnClickListener mOnClickListener) {
        View contentView = View.inflate(context, R.layout.popuwindow_clip_file, null);
        PopupWindow mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(ResourcesUtils.getDrawable(R.color.transparent));
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.update();

        contentView.findViewById(R.id.tv_rename).setOnClickListener(view -> {
            mPopupWindow.dismiss();
            if (mOnClickListener != null) {
                mOnClickListener.onClick(view);
            }
        });

        contentView.findViewById(R.id.tv_share).setOnClickListener(view -> {
            mPopupWindow.dismiss();
            if (mOnClickListener != null) {
                mOnClickListener.onClick(view);
            }
        });
        contentView.findViewById(R.id.tv_save).setOnClickListener(view -> {
            mPopupWindow.dismiss();
            if (mOnClickListener != null) {
                mOnClickListener.onClick(view);
            }
        });
        contentView.findViewById(R.id.tv_delete).setOnClickListener(view -> {
            mPopupWindow.dismiss();
            if (mOnClickListener != null) {
                mOnClickListener.onClick(view);
            }
        });
        // Cancel is forwarded to the listener as well, so the listener receives a view with id
        // tv_cancel and must skip it when no action is wanted.
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(view -> {
            mPopupWindow.dismiss();
            if (mOnClickListener != null) {
                mOnClickListener.onClick(view);
            }
        });


        // Returned without being shown; the caller chooses where to display it.
        return mPopupWindow;
    }
}
