/*
 * Shows the camera's photos in a three-column grid, loading them 50 per page through
 * AllMediaPresenter and then fetching each page's missing thumbnails. Thumbnails are fetched one
 * at a time in a chain: mDownLoadThumbs is the queue and getThumbIndex the cursor. getThumb either
 * finds a cached file and calls getThumbSuccess directly, or asks the presenter, and
 * getThumbSuccess moves to the next entry until the queue is drained. The isGetThumb and
 * isDownloading flags block scrolling, item taps and further paging while a chain or a download
 * batch runs. A shared toolbar button toggles a selection mode whose checked items feed a batch
 * delete or a sequential download.
 */
package com.jalvotec.scopecamera.ui.fragment.cameramedia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvotec.library.base.BaseMvpFragment;
import com.jalvotec.library.utils.DataKeeper;
import com.jalvotec.library.widget.CustomDialog;
import com.jalvotec.library.widget.CustomLoadMoreView;
import com.jalvotec.library.widget.RoundProgress;
import com.jalvotec.scopecamera.R;
import com.jalvotec.scopecamera.bean.dbbean.ThumbFileBean;
import com.jalvotec.scopecamera.bean.socketResponse.DirInfoBean;
import com.jalvotec.scopecamera.constant.FileType;
import com.jalvotec.scopecamera.contract.AllMediaContract;
import com.jalvotec.scopecamera.presenter.AllMediaPresenter;
import com.jalvotec.scopecamera.ui.activity.CameraMediaActivity;
import com.jalvotec.scopecamera.ui.activity.CameraMediaDetailsActivity;
import com.jalvotec.scopecamera.ui.adapter.CameraMediaAdapter;
import com.jalvotec.scopecamera.utils.DownloadHelper;
import com.jalvotec.scopecamera.widget.IOSProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotosFragment extends BaseMvpFragment<AllMediaPresenter> implements AllMediaContract.View {

    @BindView(R.id.rv_photos)
    RecyclerView rvPhotos;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.btn_download)
    Button btnDownload;
    @BindView(R.id.ll_dl_or_del)
    LinearLayout llDlOrDel;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.progressBar)
    RoundProgress mRoundProgress;
    /**
     * The same list instance is handed to the adapter, so every change here is what the grid
     * shows, and indexes into it are grid positions.
     */
    private List<ThumbFileBean> mThumbFileBeans;
    /**
     * Holds the same object references as mThumbFileBeans, in tap order, so removeAll and indexOf
     * against the grid list find them.
     */
    private List<ThumbFileBean> mSelectThumbFiles;
    private CameraMediaAdapter mCameraMediaAdapter;
    /**
     * Next page number to request; it is 0 only after onActivityResult, which makes
     * getOnePageSuccess clear the grid first.
     */
    private int index = 0;
    private int pageSize = 50;
    private CameraMediaActivity mActivity;
    /**
     * True while a page load or a thumbnail chain is pending; it gates load-more, item taps and
     * vertical scrolling.
     */
    private boolean isGetThumb;
    private IOSProgressBar mIOSProgressBar;
    private boolean isSelect;
    private boolean isDownloading;
    //下载缩略图暂存列表
    private List<ThumbFileBean> mDownLoadThumbs;
    private DownloadHelper mDownloadHelper;
    private int getThumbIndex = 0;
    /**
     * Cursor into mSelectThumbFiles during a batch download, also used as the round progress
     * value.
     */
    private int downloadIndex = 0;

    /**
     * Lets callers check whether a page load or thumbnail chain is still running.
     */
    public boolean isGetThumb() {
        return isGetThumb;
    }

    public static PhotosFragment newInstance() {
        Bundle bundle = new Bundle();
        PhotosFragment fragment = new PhotosFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int layoutRes() {
        return R.layout.fragment_photos;
    }

    @Override
    protected void initDataByLazy() {
        super.initDataByLazy();
        // The lists must exist before initRecycleView hands mThumbFileBeans to the adapter and
        // before initEvent can queue into mDownLoadThumbs.
        mThumbFileBeans = new ArrayList<>();
        mSelectThumbFiles = new ArrayList<>();
        mDownLoadThumbs = new ArrayList<>();
        initEvent();
        mIOSProgressBar = new IOSProgressBar.Builder(mContext)
                .setCancelable(false)
                .setCancelOutside(false)
                .create();
        initRecycleView();
        // The first page is requested as page 0 and index moves to 1, so this result is appended
        // rather than treated as a reload.
        mPresenter.getOnePageThumb(index++, FileType.PHOTO, pageSize);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast assumes the host is always a CameraMediaActivity; any other host throws
        // ClassCastException here.
        mActivity = (CameraMediaActivity) activity;
    }

    @Override
    public void getOneDirFileSuccess(List<ThumbFileBean> thumbFileBeans) {

    }

    @Override
    public void getThumbSuccess(ThumbFileBean thumbFileBean) {
        if (thumbFileBean != null) {
            int index = mThumbFileBeans.indexOf(mDownLoadThumbs.get(getThumbIndex));
            mThumbFileBeans.set(index, thumbFileBean);
            mCameraMediaAdapter.notifyItemChanged(index);
        }
        // Progress counts finished entries: with 3 queued, the results at cursor 0, 1 and 2 set it
        // to 1, 2 and 3, and 3 equals the max set in getOnePageSuccess.
        mIOSProgressBar.setProgress(getThumbIndex + 1);
        // At the last queued entry the chain ends: the dialog, refresh spinner, cursor, queue and
        // busy flag are all reset for the next run.
        if (getThumbIndex == mDownLoadThumbs.size() - 1) {
            mIOSProgressBar.dismiss();
            mIOSProgressBar.setProgress(0);
            refreshLayout.setRefreshing(false);
            getThumbIndex = 0;
            mDownLoadThumbs.clear();
            isGetThumb = false;
        } else {
            getThumb(++getThumbIndex);
        }
    }

    private void initRecycleView() {

        mCameraMediaAdapter = new CameraMediaAdapter(R.layout.item_camera_media, mThumbFileBeans);
        rvPhotos.setAdapter(mCameraMediaAdapter);

        rvPhotos.setLayoutManager(new GridLayoutManager(mContext, 3) {
            @Override
            public boolean canScrollVertically() {
                // Scrolling is frozen while a download, a thumbnail chain or the progress dialog
                // is active.
                return !isDownloading && !isGetThumb && !mIOSProgressBar.isShowing();
            }

            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    // An IndexOutOfBoundsException thrown during layout is printed and dropped
                    // rather than propagated.
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
        mCameraMediaAdapter.setLoadMoreView(new CustomLoadMoreView());
        mCameraMediaAdapter.setFooterViewAsFlow(true);
        mCameraMediaAdapter.setOnLoadMoreListener(() -> {
            if (!isGetThumb) {
                isGetThumb = true;
                // Requests the current page and then advances: with index at 1, page 1 is asked
                // for and index becomes 2.
                mPresenter.getOnePageThumb(index++, FileType.PHOTO, pageSize);
            }
        }, rvPhotos);

        mCameraMediaAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Taps are ignored entirely while a chain or download is running.
            if (!isGetThumb && !isDownloading) {
                // In selection mode a tap flips the item's select flag and its membership in
                // mSelectThumbFiles, redrawing only that cell.
                if (isSelect) {
                    ThumbFileBean thumbFileBean = (ThumbFileBean) adapter.getData().get(position);
                    if (mSelectThumbFiles.contains(thumbFileBean)) {
                        mSelectThumbFiles.remove(thumbFileBean);
                        mThumbFileBeans.get(position).setSelect(false);
                        mCameraMediaAdapter.notifyItemChanged(position);
                    } else {
                        mThumbFileBeans.get(position).setSelect(true);
                        mSelectThumbFiles.add(mThumbFileBeans.get(position));
                        mCameraMediaAdapter.notifyItemChanged(position);
                    }
                } else {
                    ThumbFileBean thumbFileBean = (ThumbFileBean) adapter.getData().get(position);
                    File file = new File(thumbFileBean.getFilePath());
                    //检查缓存文件是否存在
                    if (file.exists()) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("select_position", position);
                        bundle.putInt("data_size", adapter.getData().size());
                        bundle.putInt("file_type", FileType.PHOTO);
                        Intent intent = new Intent(mActivity, CameraMediaDetailsActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, CameraMediaActivity.REQUEST_CODE);
                    } else {
                        // An uncached photo is queued alone and fetched; getThumbIndex is 0 here
                        // because every finished chain resets it.
                        mDownLoadThumbs.add(thumbFileBean);
                        isGetThumb = true;
                        getThumb(getThumbIndex);
                    }
                }
            }
        });
    }

    private void initEvent() {
        // Pull-to-refresh queues every displayed item for a thumbnail pass; items whose cached
        // file exists pass straight through getThumb. The spinner is stopped by getThumbSuccess
        // when the chain ends, or here at once if the grid is empty.
        refreshLayout.setOnRefreshListener(() -> {
            List<ThumbFileBean> data = mCameraMediaAdapter.getData();
            if (data.isEmpty()) {
                refreshLayout.setRefreshing(false);
            } else {
                mDownLoadThumbs.addAll(data);
                getThumbIndex = 0;
                isGetThumb = true;
                getThumb(getThumbIndex);
            }

        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The toolbar button belongs to the activity, so whichever fragment becomes visible
            // takes over its click handler. Entering selection mode shows the delete/download bar
            // and hides the activity's bottom bar.
            mActivity.tvToolbarRight.setOnClickListener(v -> {
                if (isSelect) {
                    exitSelect();
                } else {
                    isSelect = true;
                    mActivity.setMoreTitle(R.string.cancel);
                    llDlOrDel.setVisibility(View.VISIBLE);
                    mActivity.setBottomVisible(false);
                }
            });
        }
    }

    @Override
    public void getOnePageSuccess(List<ThumbFileBean> thumbFileBeans) {
        // Clears only on the reload from onActivityResult, which requests page 0 without
        // incrementing index (the adapter is told of the clearing); index then moves on so that
        // the next load-more asks for page 1.
        if (index == 0) {
            mThumbFileBeans.clear();
            mCameraMediaAdapter.notifyDataSetChanged();
            index = 1;
        }
        // New entries are queued for thumbnails and appended to the grid. The insert start is the
        // new size minus the batch: with 50 shown and 50 arriving, rows 50 to 99 are announced.
        mDownLoadThumbs.addAll(thumbFileBeans);
        mThumbFileBeans.addAll(thumbFileBeans);
        mCameraMediaAdapter.notifyItemRangeInserted(mThumbFileBeans.size() - thumbFileBeans.size(), thumbFileBeans.size());
        if (!thumbFileBeans.isEmpty()) {
            mIOSProgressBar.setMax(thumbFileBeans.size());
            mIOSProgressBar.setProgress(0);
            mIOSProgressBar.show();
            isGetThumb = true;
            getThumb(getThumbIndex);
        } else {
            // No thumbnails to fetch: the run that load-more started ends here.
            isGetThumb = false;
        }
        // A page shorter than pageSize marks the end of the data and stops load-more; a full 50
        // leaves it available, and 12 would end it.
        if (thumbFileBeans.size() < pageSize) {
            mCameraMediaAdapter.loadMoreEnd(true);
        } else {
            mCameraMediaAdapter.loadMoreComplete();
        }
    }

    private void getThumb(int position) {
        // position must lie within mDownLoadThumbs; callers pass getThumbIndex.
        ThumbFileBean thumbFileBean = mDownLoadThumbs.get(position);
        File f = new File(thumbFileBean.getFilePath());
        if (f.exists()) {
            getThumbSuccess(thumbFileBean);
        } else {
            mPresenter.getThumb(mDownLoadThumbs.get(position));
        }
    }

    @Override
    protected AllMediaPresenter initPresenter() {
        return new AllMediaPresenter();
    }

    @Override
    public void getCameraDirSuccess(List<DirInfoBean> dirInfoBeans) {

    }

    @Override
    public void showIosLoading() {

    }

    @Override
    public void hideIosLoading() {

    }

    @Override
    public void downloadSuccess() {
        if (downloadIndex < mSelectThumbFiles.size() - 1) {
            mRoundProgress.setProgress(++downloadIndex);
            startDownload(mSelectThumbFiles.get(downloadIndex));
        } else {
            mRoundProgress.setProgress(mSelectThumbFiles.size());
            mRoundProgress.setVisibility(View.GONE);
            btnDownload.setBackgroundResource(R.drawable.btn_f_dl);
            isDownloading = false;
            updateEnable(true);
            showTipMsg(R.string.success);
            exitSelect();
        }
    }

    private void updateEnable(boolean enable) {
        // Locks back, toolbar, refresh, delete and the activity's bottom controls during a
        // download; btnDownload stays enabled because a second tap cancels.
        mActivity.tvBack.setEnabled(enable);
        rvPhotos.setNestedScrollingEnabled(enable);
        refreshLayout.setEnabled(enable);
        mActivity.tvToolbarRight.setEnabled(enable);
        btnDelete.setEnabled(enable);
        if (mActivity != null) {
            mActivity.setBottomEnable(enable);
        }
    }

    @Override
    public void deleteSuccess() {
        showTipMsg(R.string.success);
        isSelect = false;
        mActivity.setMoreTitle(R.string.select);
        llDlOrDel.setVisibility(View.GONE);
        mActivity.setBottomVisible(true);
        mThumbFileBeans.removeAll(mSelectThumbFiles);
        mCameraMediaAdapter.notifyDataSetChanged();
        mActivity.setBottomWhenRemove(mSelectThumbFiles);
        mSelectThumbFiles.clear();
    }

    private void exitSelect() {
        isSelect = false;
        mActivity.setMoreTitle(R.string.select);
        llDlOrDel.setVisibility(View.GONE);
        mActivity.setBottomVisible(true);
        // Each selected item is located by indexOf so only its cell is unchecked and redrawn.
        for (ThumbFileBean thumbFileBean : mSelectThumbFiles) {
            int index = mThumbFileBeans.indexOf(thumbFileBean);
            mThumbFileBeans.get(index).setSelect(false);
            mCameraMediaAdapter.notifyItemChanged(index);
        }
        mSelectThumbFiles.clear();

    }

    //下载和删除按钮的点击事件
    @OnClick({R.id.btn_delete, R.id.btn_download})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_delete:
                // A delete needs at least one selected item, and any selected name containing "_L"
                // blocks the whole batch; otherwise a confirm dialog passes the selection to
                // batchDelete.
                if (mSelectThumbFiles.isEmpty()) {
                    showTipMsg(R.string.pls_select_thumb_del);
                } else {
                    for (ThumbFileBean fileBean : mSelectThumbFiles) {
                        if (fileBean.getFileName().contains("_L")) {
                            showTipMsg(R.string.protect_file_can_not_delete);
                            return;
                        }
                    }
                    mCustomDialog = new CustomDialog(mContext);
                    mCustomDialog.setMyTitle(R.string.delete_camera_media)
                            .setCancel(R.string.cancel)
                            .setConfirm(R.string.confirm, () -> mPresenter.batchDelete(mSelectThumbFiles))
                            .showDialog();

                }
                break;
            case R.id.btn_download:
                // The download button toggles: a tap during a batch cancels it. A new batch sets
                // the progress max to the selection count, locks the UI and starts at the first
                // selected file.
                if (isDownloading) {
                    cancelDownload();
                } else {
                    if (mSelectThumbFiles.isEmpty()) {
                        showTipMsg(R.string.pls_select_thumb_dl);
                    } else {
                        btnDownload.setBackgroundResource(R.drawable.btn_f_dl2);
                        mRoundProgress.setMax(mSelectThumbFiles.size());
                        mRoundProgress.setProgress(0);
                        mRoundProgress.setVisibility(View.VISIBLE);
                        isDownloading = true;
                        updateEnable(false);
                        downloadIndex = 0;
                        startDownload(mSelectThumbFiles.get(downloadIndex));
                    }
                }
            default:
                break;
        }
    }

    private void cancelDownload() {
        // Does nothing when no download has ever been started; otherwise it restores the button
        // and controls and keeps the selection.
        if (mDownloadHelper != null) {
            mDownloadHelper.removeDownload();
            btnDownload.setBackgroundResource(R.drawable.btn_f_dl);
            mRoundProgress.setVisibility(View.GONE);
            mIOSProgressBar.dismiss();
            isDownloading = false;
            updateEnable(true);
        }
    }

    private void startDownload(ThumbFileBean thumbFileBean) {
        String fileName = thumbFileBean.getFileName();
        String url = thumbFileBean.getUrl();
        // The destination is chosen by the bean's type: photos under DataKeeper.imagePath,
        // everything else under videoPath. A file of that name already there is removed first.
        String filePath = thumbFileBean.getFileType() == FileType.PHOTO ? DataKeeper.imagePath + File.separator + fileName : DataKeeper.videoPath + File.separator + fileName;
        File f = new File(filePath);
        if (f.exists()) {
            f.delete();
        }
        mDownloadHelper = DownloadHelper.getInstance(mContext, fileName, url);
        mDownloadHelper.setDownloadListener(new DownloadHelper.DownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(long totalBytesRead, long contentLength) {

            }

            @Override
            public void onFinish(String path, long size) {
                // Only records the file through the presenter; the batch moves to the next file in
                // downloadSuccess.
                mPresenter.insertDownloadFileToDB(thumbFileBean);

            }

            @Override
            public void onFailed(int error) {
                // The batch stops at the failed file; the selection stays for another try.
                cancelDownload();
                showTipMsg(R.string.download_fail);
            }
        });
        mDownloadHelper.startDownload();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the details screen returns OK, page 0 is reloaded and the cursor is reset so the
        // new thumbnail chain starts at the head of the queue. The total thumbnail size is
        // requested as well.
        if (requestCode == CameraMediaActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            index = 0;
            getThumbIndex = 0;
            mPresenter.getOnePageThumb(index, FileType.PHOTO, pageSize);
            mPresenter.getAllThumbSize();
        }
    }

    @Override
    public void insertSuccess() {

    }

    @Override
    public void changeDirSuccess(DirInfoBean dirInfoBean) {

    }

    @Override
    public void getCameraDirFail(Throwable e) {

    }

    @Override
    public void setDecodeModeSuccess() {

    }

    /**
     * Like the other empty contract callbacks here, this result is ignored by the photos grid.
     */
    @Override
    public void getThumbSizeSuccess(List<ThumbFileBean> fileBeans) {

    }
}
