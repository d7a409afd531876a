/*
 * Shows the camera's media in a three-column grid and lets the user download or delete a
 * selection. Start-up is a chain of presenter requests, each sent from the previous callback: set
 * the decode mode, list the camera directories, change into and read each directory in turn, store
 * all the files, and then load page 0 and the total count. The thumbnails for each page are then
 * fetched one at a time from the mDownLoadThumbs queue, with getThumbSuccess driving each step.
 * The isGetThumb and isDownloading flags gate load-more, item taps and scrolling, and updateEnable
 * locks the host's controls while a download runs.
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
import com.jalvotec.library.rx.rxbus.RxBus;
import com.jalvotec.library.utils.DataKeeper;
import com.jalvotec.library.widget.CustomDialog;
import com.jalvotec.library.widget.CustomLoadMoreView;
import com.jalvotec.library.widget.RoundProgress;
import com.jalvotec.scopecamera.R;
import com.jalvotec.scopecamera.bean.dbbean.ThumbFileBean;
import com.jalvotec.scopecamera.bean.socketResponse.DirInfoBean;
import com.jalvotec.scopecamera.constant.FileType;
import com.jalvotec.scopecamera.constant.RxBusCode;
import com.jalvotec.scopecamera.contract.AllMediaContract;
import com.jalvotec.scopecamera.presenter.AllMediaPresenter;
import com.jalvotec.scopecamera.ui.activity.CameraMediaActivity;
import com.jalvotec.scopecamera.ui.activity.CameraMediaDetailsActivity;
import com.jalvotec.scopecamera.ui.adapter.CameraMediaAdapter;
import com.jalvotec.scopecamera.utils.DownloadHelper;
import com.jalvotec.scopecamera.widget.IOSLoading;
import com.jalvotec.scopecamera.widget.IOSProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AllMediaFragment extends BaseMvpFragment<AllMediaPresenter> implements
        AllMediaContract.View {

    @BindView(R.id.rv_all_media)
    RecyclerView rvAllMedia;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.btn_download)
    Button btnDownload;
    @BindView(R.id.ll_dl_or_del)
    LinearLayout llDlOrDel;
    @BindView(R.id.progressBar)
    RoundProgress mRoundProgress;
    private CameraMediaAdapter mCameraMediaAdapter;
    /**
     * Page number of the next request. It is post-incremented on each request, so it runs one
     * ahead of the last page asked for.
     */
    private int index = 0;
    /**
     * True while the grid is in selection mode, which the toolbar's right button toggles.
     */
    private boolean isSelect;
    /**
     * The grid's data; the adapter is built on this same list, so every edit to it needs a notify
     * call.
     */
    private List<ThumbFileBean> mThumbFileBeans;
    /**
     * Items chosen in selection mode, in tap order; downloads and deletes work on this list.
     */
    private List<ThumbFileBean> mSelectThumbFiles;
    /**
     * Queue of items whose thumbnails are being fetched. getThumbIndex walks it, and it is cleared
     * when the run ends.
     */
    private List<ThumbFileBean> mDownLoadThumbs;
    /**
     * Page size for getOnePageThumb; a page shorter than this marks the end of loading.
     */
    private int pageSize = 50;
    /**
     * Set when a page or thumbnail request starts and cleared when the thumbnail run finishes or
     * an empty page arrives.
     */
    private boolean isGetThumb;
    /**
     * Position in mDownLoadThumbs of the item being fetched; it is reset to 0 at the end of each
     * run.
     */
    private int getThumbIndex = 0;
    private CameraMediaActivity mActivity;
    /**
     * Directories from the listing callback, read one by one through dirIndex.
     */
    private List<DirInfoBean> mDirInfoBeans;
    /**
     * Files gathered from every directory before they are stored; getThumbSizeSuccess later
     * replaces them with the full stored list.
     */
    private List<ThumbFileBean> mAllFile;
    /**
     * Next directory to read; it returns to 0 once all of them are read.
     */
    private int dirIndex = 0;
    private IOSLoading iosLoading;
    private IOSProgressBar mIOSProgressBar;

    /**
     * Helper for the file being downloaded, replaced for each file; cancelDownload acts on it.
     */
    private DownloadHelper mDownloadHelper;
    /**
     * Position in mSelectThumbFiles of the file being downloaded.
     */
    private int downloadIndex = 0;
    /**
     * True for the length of a batch download; while it is set, the download button cancels
     * instead of starting.
     */
    private boolean isDownloading = false;

    public static AllMediaFragment newInstance() {
        Bundle args = new Bundle();
        AllMediaFragment fragment = new AllMediaFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int layoutRes() {
        return R.layout.fragment_all_media;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires a CameraMediaActivity host, whose toolbar and bottom panel the
        // fragment drives later.
        mActivity = (CameraMediaActivity) activity;
    }

    @Override
    protected void initDataByLazy() {
        super.initDataByLazy();
        // The lists are created before initEvent and initRecycleView, which read them. The
        // decode-mode request comes last, because its callback starts the directory scan that
        // fills the grid.
        mThumbFileBeans = new ArrayList<>();
        mSelectThumbFiles = new ArrayList<>();
        mDownLoadThumbs = new ArrayList<>();
        mAllFile = new ArrayList<>();
        initEvent();
        mIOSProgressBar = new IOSProgressBar.Builder(mContext)
                .setCancelable(false)
                .setCancelOutside(false)
                .create();
        initRecycleView();
        mPresenter.setDecodeMode("On");
    }

    /**
     * 初始化监听事件
     */
    private void initEvent() {
        // The toolbar's right button toggles selection mode. Entering it shows the download/delete
        // bar and hides the activity's bottom panel, and leaving it goes through exitSelect.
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
        refreshLayout.setOnRefreshListener(() -> {
            // Pull-to-refresh queues every item now shown and fetches their thumbnails again from
            // the start of the queue; with no items, it only stops the spinner.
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

    /**
     * 初始化RecycleView
     */
    private void initRecycleView() {
        // The adapter shares mThumbFileBeans, so list changes made below reach the grid once they
        // are notified.
        mCameraMediaAdapter = new CameraMediaAdapter(R.layout.item_camera_media, mThumbFileBeans);
        rvAllMedia.setAdapter(mCameraMediaAdapter);
        rvAllMedia.setLayoutManager(new GridLayoutManager(mContext, 3) {
            @Override
            public boolean canScrollVertically() {
                // Scrolling is locked while thumbnails load, a download runs or the progress
                // dialog is showing.
                return !isGetThumb && !isDownloading && !mIOSProgressBar.isShowing();
            }

            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                // An IndexOutOfBoundsException thrown during layout is printed and swallowed
                // instead of propagating.
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
        mCameraMediaAdapter.setLoadMoreView(new CustomLoadMoreView());
        mCameraMediaAdapter.setFooterViewAsFlow(true);
        mCameraMediaAdapter.setOnLoadMoreListener(() -> {
            // Load-more is ignored during a thumbnail run. Otherwise it requests page index and
            // moves index on, for example from 1 to 2.
            if (!isGetThumb) {
                isGetThumb = true;
                mPresenter.getOnePageThumb(index++, FileType.ALL, pageSize);
            }
        }, rvAllMedia);

        mCameraMediaAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Taps do nothing while a thumbnail run or a download is in progress.
            if (!isGetThumb && !isDownloading) {
                if (isSelect) {
                    ThumbFileBean thumbFileBean = (ThumbFileBean) adapter.getData().get(position);
                    // contains relies on ThumbFileBean equality, so a second tap on a selected
                    // item deselects it.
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
                    // Only an item whose file exists locally opens in the details screen, which
                    // receives the position, the list size and FileType.ALL. Its result comes back
                    // to onActivityResult.
                    if (new File(thumbFileBean.getFilePath()).exists()) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("select_position", position);
                        bundle.putInt("data_size", adapter.getData().size());
                        bundle.putInt("file_type", FileType.ALL);
                        Intent intent = new Intent(mActivity, CameraMediaDetailsActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, CameraMediaActivity.REQUEST_CODE);
                    } else {
                        // Without a local file, only this item is queued and its thumbnail
                        // fetched, starting from getThumbIndex, which is 0 when no run is active.
                        mDownLoadThumbs.add(thumbFileBean);
                        isGetThumb = true;
                        getThumb(getThumbIndex);
                    }
                }
            }
        });
    }


    @Override
    protected AllMediaPresenter initPresenter() {
        return new AllMediaPresenter();
    }

    /**
     * 获取缩略图
     */
    private void getThumb(int position) {
        // An item whose file already exists locally counts as fetched at once and is passed back
        // unchanged; otherwise the presenter is asked for it.
        ThumbFileBean thumbFileBean = mDownLoadThumbs.get(position);
        if (new File(thumbFileBean.getFilePath()).exists()) {
            getThumbSuccess(thumbFileBean);
        } else {
            mPresenter.getThumb(mDownLoadThumbs.get(position));
        }
    }

    //region=============================接口回调=====================================

    /**
     * 某一页数据获取成功
     * 缩略图逐张获取
     */
    @Override
    public void getOnePageSuccess(List<ThumbFileBean> thumbFileBeans) {
        // index is incremented when a page is requested, so it is still 0 here only after
        // onActivityResult reloads page 0. In that case the list is replaced rather than appended
        // to (the adapter is told of the clearing), and index moves on so that the next load-more
        // asks for page 1.
        if (index == 0) {
            mThumbFileBeans.clear();
            mCameraMediaAdapter.notifyDataSetChanged();
            index = 1;
        }
        mDownLoadThumbs.addAll(thumbFileBeans);
        mThumbFileBeans.addAll(thumbFileBeans);
        if (!thumbFileBeans.isEmpty()) {
            // Notifies only the appended range. With 50 items shown and a new page of 20,
            // positions 50 through 69 are inserted.
            mCameraMediaAdapter.notifyItemRangeInserted(mThumbFileBeans.size() - thumbFileBeans.size(), thumbFileBeans.size());
            // The progress dialog counts this page's thumbnails, and the run starts at queue
            // position getThumbIndex.
            mIOSProgressBar.setMax(thumbFileBeans.size());
            mIOSProgressBar.setProgress(0);
            mIOSProgressBar.show();
            getThumb(getThumbIndex);
        } else {
            // No thumbnails to fetch: the run that load-more started ends here.
            mCameraMediaAdapter.notifyDataSetChanged();
            isGetThumb = false;
        }
        // A page shorter than pageSize ends loading: 30 items calls loadMoreEnd, while exactly 50
        // leaves load-more open.
        if (thumbFileBeans.size() < pageSize) {
            mCameraMediaAdapter.loadMoreEnd(true);
        } else {
            mCameraMediaAdapter.loadMoreComplete();
        }

    }

    /**
     * 下载成功
     */
    @Override
    public void downloadSuccess() {
        // Advances through the selection one file at a time. With 3 files, success at positions 0
        // and 1 sets progress to 1 and 2 and starts the next file; success at position 2 sets
        // progress to 3 and ends the batch.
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
    /**
     * 删除成功
     */
    @Override
    public void deleteSuccess() {
        showTipMsg(R.string.success);
        // The selection mode is reset here rather than through exitSelect, because
        // mSelectThumbFiles must still hold the deleted items for removeAll and
        // setBottomWhenRemove below.
        isSelect = false;
        mActivity.setMoreTitle(R.string.select);
        llDlOrDel.setVisibility(View.GONE);
        mActivity.setBottomVisible(true);
        //更新列表
        mThumbFileBeans.removeAll(mSelectThumbFiles);
        mCameraMediaAdapter.notifyDataSetChanged();
        mActivity.setBottomWhenRemove(mSelectThumbFiles);
        mSelectThumbFiles.clear();
    }

    /**
     * 设置解码模式成功
     */
    @Override
    public void setDecodeModeSuccess() {
        // With the decode mode set, the next step of start-up is listing the camera directories.
        mPresenter.getAllCameraDir();
    }

    /**
     * 某一张缩略图获取成功
     */
    @Override
    public void getThumbSuccess(ThumbFileBean thumbFileBean) {
        if (thumbFileBean != null) {
            int index = mThumbFileBeans.indexOf(mDownLoadThumbs.get(getThumbIndex));
            mThumbFileBeans.set(index, thumbFileBean);
            mCameraMediaAdapter.notifyItemChanged(index);
        }
        mIOSProgressBar.setProgress(getThumbIndex + 1);
        if (getThumbIndex == mDownLoadThumbs.size() - 1) {
            mIOSProgressBar.dismiss();
            refreshLayout.setRefreshing(false);
            getThumbIndex = 0;
            mDownLoadThumbs.clear();
            isGetThumb = false;
        } else {
            getThumbIndex++;
            getThumb(getThumbIndex);
        }
    }

    /**
     * 获取所有文件夹成功
     */
    @Override
    public void getCameraDirSuccess(List<DirInfoBean> dirInfoBeans) {
        // With no directories, start-up stops here after the loading dialog is hidden, and no page
        // is requested.
        if (dirInfoBeans.isEmpty()) {
            hideIosLoading();
        } else {
            mDirInfoBeans = dirInfoBeans;
            // Reading starts at dirIndex, which is 0 at start-up, and the post-increment points it
            // at the next directory.
            mPresenter.changeDir(mDirInfoBeans.get(dirIndex++));
        }
    }

    @Override
    public void getCameraDirFail(Throwable throwable) {
        hideIosLoading();
        showTipMsg(R.string.get_camera_dir_fail);
    }

    /**
     * 切换文件夹成功
     */
    @Override
    public void changeDirSuccess(DirInfoBean dirInfoBean) {
        // Each directory change is followed by a request for that directory's files.
        mPresenter.getOneDirCameraFile(dirInfoBean);
    }

    /**
     * 一个文件夹数据获取成功
     */
    @Override
    public void getOneDirFileSuccess(List<ThumbFileBean> thumbFileBeans) {
        mAllFile.addAll(thumbFileBeans);
        // With 3 directories, dirIndex is 1 after directory 0, 2 after directory 1 and 3 after
        // directory 2, which ends the walk.
        if (dirIndex < mDirInfoBeans.size()) {
            mPresenter.changeDir(mDirInfoBeans.get(dirIndex++));
        } else {
            dirIndex = 0;
            // With no files, storing is skipped and the first page is requested at once; otherwise
            // all files go to insertToDB together with the last directory.
            if (mAllFile.isEmpty()) {
                insertSuccess();
            } else {
                mPresenter.insertToDB(mAllFile, mDirInfoBeans.get(mDirInfoBeans.size() - 1));
            }
        }
    }

    @Override
    public void insertSuccess() {
        // Requests the page at index and moves index on, which is page 0 at start-up. The total
        // count is requested alongside.
        mPresenter.getOnePageThumb(index++, FileType.ALL, pageSize);
        mPresenter.getAllThumbSize();
    }

    /**
     * 获取所有文件数量
     */
    @Override
    public void getThumbSizeSuccess(List<ThumbFileBean> thumbFileBeans) {
        // mAllFile ends up holding the full stored list, and the activity's bottom panel is built
        // from the same list.
        mAllFile.clear();
        mAllFile.addAll(thumbFileBeans);
        mActivity.setBottom(thumbFileBeans);
    }
    //endregion


    //region===============================================选中状态处理逻辑=====================================================


    private void exitSelect() {
        isSelect = false;
        mActivity.setMoreTitle(R.string.select);
        llDlOrDel.setVisibility(View.GONE);
        mActivity.setBottomVisible(true);
        // Each selected item is found in the grid by equality, unmarked and redrawn before the
        // selection is emptied.
        for (ThumbFileBean selectThumbFile : mSelectThumbFiles) {
            int tempIndex = mThumbFileBeans.indexOf(selectThumbFile);
            mThumbFileBeans.get(tempIndex).setSelect(false);
            mCameraMediaAdapter.notifyItemChanged(tempIndex);
        }
        mSelectThumbFiles.clear();
    }


    @OnClick({R.id.btn_delete, R.id.btn_download})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_delete:
                if (mSelectThumbFiles.isEmpty()) {
                    showTipMsg(R.string.pls_select_thumb_del);
                } else {
                    // 文件名含 "_L" 的为受保护文件，不允许删除
                    for (ThumbFileBean selectThumbFile : mSelectThumbFiles) {
                        // Any single protected name blocks the whole batch, and no dialog is
                        // shown.
                        if (selectThumbFile.getFileName().contains("_L")) {
                            showTipMsg(R.string.protect_file_can_not_delete);
                            return;
                        }
                    }
                    // Nothing is deleted until the dialog is confirmed, and then the whole
                    // selection goes to batchDelete.
                    mCustomDialog = new CustomDialog(mContext);
                    mCustomDialog.setMyTitle(R.string.delete_camera_media)
                            .setCancel(R.string.cancel)
                            .setConfirm(R.string.confirm, () -> mPresenter.batchDelete(mSelectThumbFiles)).showDialog();
                }
                break;
            case R.id.btn_download:
                // While a batch runs, the same button cancels it.
                if(isDownloading){
                    cancelDownload();
                }else {
                    if (mSelectThumbFiles.isEmpty()) {
                        showTipMsg(R.string.pls_select_thumb_dl);
                    } else {
                        // Starts a batch: the ring's maximum is the selection size, the controls
                        // are locked, and the first selected file is downloaded.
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
                break;
        }
    }

    /**
     * 取消下载
     */
    private void cancelDownload() {
        // Does nothing if no download has been started yet.
        if(mDownloadHelper!=null){
            mDownloadHelper.removeDownload();
            btnDownload.setBackgroundResource(R.drawable.btn_f_dl);
            mRoundProgress.setVisibility(View.GONE);
            mIOSProgressBar.dismiss();
            isDownloading = false;
            updateEnable(true);
        }
    }

    /**
     * 开始下载
     */
    private void startDownload(ThumbFileBean thumbFileBean) {
        // Photos go under DataKeeper.imagePath and every other type under DataKeeper.videoPath,
        // named after the camera file.
        String filePath = thumbFileBean.getFileType() == FileType.PHOTO ?
                DataKeeper.imagePath + File.separator + thumbFileBean.getFileName() :
                DataKeeper.videoPath + File.separator + thumbFileBean.getFileName();
        File localFile = new File(filePath);
        // Any existing local copy is deleted before the new download begins.
        if (localFile.exists()) {
            localFile.delete();
        }
        // A helper is obtained for each file with its name and URL, and its listener is set anew,
        // so mDownloadHelper refers to the current file when cancelDownload runs.
        mDownloadHelper = DownloadHelper.getInstance(mContext, thumbFileBean.getFileName(), thumbFileBean.getUrl());
        mDownloadHelper.setDownloadListener(new DownloadHelper.DownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long finished, long total) {
            }

            @Override
            public void onFinish(String path, long total) {
                // A finished file is handed to the presenter to record; the batch moves on in
                // downloadSuccess.
                mPresenter.insertDownloadFileToDB(thumbFileBean);
            }

            @Override
            public void onFailed(int errorCode) {
                // The batch stops at the failed file; the selection stays for another try.
                cancelDownload();
                showTipMsg(R.string.download_fail);
            }
        });
        mDownloadHelper.startDownload();
    }
    //endregion

    @Override
    public void showIosLoading() {
        // Built on the first call and reused on later calls.
        if (iosLoading == null) {
            iosLoading = new IOSLoading.Builder(mContext)
                    .setMessage(R.string.load_thumb_info)
                    .setCancelable(false)
                    .setCancelOutside(false)
                    .create();
        }
        iosLoading.show();
    }

    @Override
    public void hideIosLoading() {
        // Dismisses only a dialog that exists and is showing, so calling it with no dialog does
        // nothing.
        if (iosLoading != null && iosLoading.isShowing()) {
            iosLoading.dismiss();
        }
    }

    /**
     *更新面板按钮的使能
     * */
    private void updateEnable(boolean isEnable) {
        // Locks or unlocks, as one group, the back button, nested scrolling, pull-to-refresh, the
        // toolbar's right button, the delete button and the activity's bottom panel.
        mActivity.tvBack.setEnabled(isEnable);
        rvAllMedia.setNestedScrollingEnabled(isEnable);
        refreshLayout.setEnabled(isEnable);
        mActivity.tvToolbarRight.setEnabled(isEnable);
        btnDelete.setEnabled(isEnable);
        if (mActivity != null) {
            mActivity.setBottomEnable(isEnable);
        }
    }

    /**
     * 是否开启了缩略图加载进程
     */
    public boolean isGetThumb() {
        // Reports whether a page request or thumbnail run is in progress.
        return isGetThumb;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        hideLoading();
        iosLoading = null;
        // Posts REFRESH_LAST_IMAGE on RxBus whenever the fragment is destroyed.
        RxBus.get().send(RxBusCode.REFRESH_LAST_IMAGE);
        // The progress dialog is dismissed and released only if it is still showing.
        if (mIOSProgressBar != null && mIOSProgressBar.isShowing()) {
            mIOSProgressBar.dismiss();
            mIOSProgressBar = null;
        }
    }

    /**
     * 从详情页更新数据回来
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the details screen reloads. Page 0 is requested with index left at
        // 0, and the total count is refreshed too.
        if (requestCode == CameraMediaActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            index = 0;
            getThumbIndex = 0;
            mPresenter.getOnePageThumb(index, FileType.ALL, pageSize);
            mPresenter.getAllThumbSize();
        }
    }
}
