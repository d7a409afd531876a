/*
 * Binds VideosFragment's views from its inflated layout into its fields and routes clicks on the
 * delete and download buttons to onViewClicked. unbind reverses this by clearing the fields and
 * click listeners, and it can run only once.
 */
package com.jalvotec.scopecamera.ui.fragment.cameramedia;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvotec.library.widget.RoundProgress;
import com.jalvotec.scopecamera.R;

public class VideosFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private VideosFragment target;

    /**
     * The button views are kept so unbind can detach their click listeners.
     */
    private View btnDeleteView;
    private View btnDownloadView;

    public VideosFragment_ViewBinding(final VideosFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws an exception that names the field if the id is missing from
        // the layout.
        target.rvVideos = Utils.findRequiredViewAsType(source, R.id.rv_videos, "field 'rvVideos'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onViewClicked'");
        target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
        btnDeleteView = view;
        // The debouncing listener drops a rapid repeat click, so a double tap reaches
        // onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_download, "field 'btnDownload' and method 'onViewClicked'");
        target.btnDownload = Utils.castView(view, R.id.btn_download, "field 'btnDownload'", Button.class);
        btnDownloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llDlOrDel = Utils.findRequiredViewAsType(source, R.id.ll_dl_or_del, "field 'llDlOrDel'", LinearLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.mRoundProgress = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mRoundProgress'", RoundProgress.class);
    }

    @Override
    public void unbind() {
        VideosFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvVideos = null;
        target.btnDelete = null;
        target.btnDownload = null;
        target.llDlOrDel = null;
        target.refreshLayout = null;
        target.mRoundProgress = null;

        btnDeleteView.setOnClickListener(null);
        btnDeleteView = null;
        btnDownloadView.setOnClickListener(null);
        btnDownloadView = null;
    }
}
