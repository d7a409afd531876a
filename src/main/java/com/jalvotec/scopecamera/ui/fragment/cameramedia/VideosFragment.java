/*
 * Shows the camera's videos in a three-column grid that loads page by page through the presenter,
 * and lets the user select items to download or delete. Each loaded page is also queued in
 * mDownLoadThumbs and walked one item at a time: getThumb passes an item whose local file exists
 * straight to getThumbSuccess or asks the presenter for it, and getThumbSuccess updates the grid
 * and moves to the next queue index until the queue is drained. The flags isGetThumb and
 * isDownloading are shared guards, so while either is set the grid cannot scroll and taps on items
 * are ignored. Downloads run one selected file at a time, and downloadSuccess starts the next one.
 * A RESULT_OK return from the details screen reloads from page 0 and replaces the list.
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

public class VideosFragment extends BaseMvpFragment<AllMediaPresenter> implements AllMediaContract.View {

    /**
     * View fields are filled by VideosFragment_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.rv_videos)
    RecyclerView rvVideos;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.btn_download)
    Button btnDownload;
    @BindView(R.id.ll_dl_or_del)
    LinearLayout llDlOrDel;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Counts finished files in a batch download; its max is the number of selected files.
     */
    @BindView(R.id.progressBar)
    RoundProgress mRoundProgress;

    /**
     * Next page to request. Requests use index++, so index is already 1 when the first page
     * arrives; only onActivityResult requests with index left at 0, and getOnePageSuccess then
     * moves it on to 1.
     */
    private int index = 0;
    /**
     * Items per request; a page shorter than this ends load-more.
     */
    private int pageSize = 50;
    /**
     * List passed to the adapter; the code edits it directly and then calls the adapter's notify
     * methods so the grid matches.
     */
    private List<ThumbFileBean> mThumbFileBeans;
    private CameraMediaAdapter mCameraMediaAdapter;
    /**
     * True while the grid is in multi-select mode.
     */
    private boolean isSelect;
    /**
     * Selected items in tap order; downloads walk this list in that order, and delete uses it as a
     * batch.
     */
    private List<ThumbFileBean> mSelectThumbFiles;
    private DownloadHelper mDownloadHelper;
    /**
     * True while a batch download runs; it blocks scrolling and item taps and turns the download
     * button into a cancel button.
     */
    private boolean isDownloading;
    /**
     * Position in mSelectThumbFiles of the file being downloaded now.
     */
    private int downloadIndex = 0;
    private CameraMediaActivity mActivity;

    //adapter是否在获取缩略图
    private boolean isGetThumb;
    /**
     * Queue for the current thumbnail run; getThumbIndex walks it and the run clears it after its
     * last item.
     */
    private List<ThumbFileBean> mDownLoadThumbs;

    private int getThumbIndex = 0;
    /**
     * Modal dialog that cannot be dismissed by the user and counts thumbnails of a loaded page;
     * the grid will not scroll while it is showing.
     */
    private IOSProgressBar mIOSProgressBar;

    public boolean isGetThumb() {
        return isGetThumb;
    }

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static VideosFragment newInstance() {

        Bundle args = new Bundle();

        VideosFragment fragment = new VideosFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a CameraMediaActivity, because the cast fails on any other activity and
        // later code uses its toolbar and bottom bar.
        mActivity = (CameraMediaActivity) activity;
    }

    @Override
    protected AllMediaPresenter initPresenter() {
        return new AllMediaPresenter();
    }

    @Override
    protected int layoutRes() {
        return R.layout.fragment_videos;
    }

    /**
     * The lists are created before initEvent and initRecycleView, so the listeners and the adapter
     * see non-null lists; the first page is then requested with index 0, leaving index at 1.
     */
    @Override
    protected void initDataByLazy() {
        super.initDataByLazy();
        mThumbFileBeans = new ArrayList<>();
        mSelectThumbFiles = new ArrayList<>();
        mDownLoadThumbs = new ArrayList<>();
        initEvent();

        mIOSProgressBar = new IOSProgressBar.Builder(mContext)
                .setCancelable(false)
                .setCancelOutside(false)
                .create();


        //初期化RecycleView
        initRecycleView();
        //获取第一页数据
        mPresenter.getOnePageThumb(index++, FileType.VIDEO, pageSize);
    }

    private void initEvent() {
        // Pull-to-refresh queues every item in the grid for a new thumbnail run; an empty grid
        // just stops the spinner.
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
    public void getThumbSuccess(ThumbFileBean bean) {
        if (bean != null) {
            int i = mThumbFileBeans.indexOf(mDownLoadThumbs.get(getThumbIndex));
            mThumbFileBeans.set(i, bean);
            mCameraMediaAdapter.notifyItemChanged(i);
        }
        // Progress counts finished items, so it is one past the index.
        mIOSProgressBar.setProgress(getThumbIndex + 1);
        if (getThumbIndex == mDownLoadThumbs.size() - 1) {
            //结束的操作
            mIOSProgressBar.dismiss();
            mIOSProgressBar.setProgress(0);
            refreshLayout.setRefreshing(false);
            getThumbIndex = 0;
            mDownLoadThumbs.clear();
            isGetThumb = false;
        } else {
            //获取下一个缩略图
            getThumb(++getThumbIndex);
        }
    }

    /**
     * The toolbar's right button belongs to the activity, so each time this fragment becomes
     * visible it takes over that button's listener to toggle select mode.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mActivity.tvToolbarRight.setOnClickListener((v) -> {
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

    private void initRecycleView() {
        mCameraMediaAdapter = new CameraMediaAdapter(R.layout.item_camera_media, mThumbFileBeans);
        rvVideos.setAdapter(mCameraMediaAdapter);
        // The grid has three columns, and vertical scrolling is off during a download, a thumbnail
        // run or while the dialog shows.
        rvVideos.setLayoutManager(new GridLayoutManager(mContext, 3) {

            @Override
            public boolean canScrollVertically() {
                return !isDownloading && !isGetThumb && !mIOSProgressBar.isShowing();
            }

            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

                // An IndexOutOfBoundsException during layout is printed and that layout pass is
                // dropped instead of crashing.
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });

        mCameraMediaAdapter.setLoadMoreView(new CustomLoadMoreView());
        mCameraMediaAdapter.setFooterViewAsFlow(true);
        //加载更多
        mCameraMediaAdapter.setOnLoadMoreListener(() -> {
            if (!isGetThumb) {
                isGetThumb = true;
                mPresenter.getOnePageThumb(index++, FileType.VIDEO, pageSize);
            }
        }, rvVideos);

        // Taps are ignored during a thumbnail run or a download. In select mode a tap toggles the
        // item's selection; otherwise it opens the details screen if the local file exists, and if
        // not it queues that one item for a thumbnail fetch.
        mCameraMediaAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (!isGetThumb && !isDownloading) {
                if (isSelect) {
                    //点击选择
                    ThumbFileBean bean = (ThumbFileBean) adapter.getData().get(position);
                    // contains and remove match by equals, so a tapped item that is already
                    // selected is unselected.
                    if (mSelectThumbFiles.contains(bean)) {
                        mSelectThumbFiles.remove(bean);
                        mThumbFileBeans.get(position).setSelect(false);
                        mCameraMediaAdapter.notifyItemChanged(position);
                    } else {
                        mThumbFileBeans.get(position).setSelect(true);
                        mSelectThumbFiles.add(mThumbFileBeans.get(position));
                        mCameraMediaAdapter.notifyItemChanged(position);
                    }

                } else {
                    //点击跳转
                    ThumbFileBean bean = (ThumbFileBean) adapter.getData().get(position);
                    // The details screen gets the position, the item count and the file type, and
                    // its result is handled in onActivityResult.
                    if (new File(bean.getFilePath()).exists()) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("select_position", position);
                        bundle.putInt("data_size", adapter.getData().size());
                        bundle.putInt("file_type", FileType.VIDEO);
                        Intent intent = new Intent(mActivity, CameraMediaDetailsActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, CameraMediaActivity.REQUEST_CODE);
                    } else {
                        //直接调用方法或者调用present中的方法检测
                        mDownLoadThumbs.add(bean);
                        isGetThumb = true;
                        getThumb(getThumbIndex);
                    }
                }
            }
        });
    }

    @Override
    public void getOnePageSuccess(List<ThumbFileBean> list) {
        // Only the reload from onActivityResult arrives with index 0, so only it replaces the list
        // instead of appending (the adapter is told of the clearing); index then moves on so that
        // the next load-more asks for page 1.
        if (index == 0) {
            mThumbFileBeans.clear();
            mCameraMediaAdapter.notifyDataSetChanged();
            index = 1;
        }
        // The page is also queued for a thumbnail run.
        mDownLoadThumbs.addAll(list);
        mThumbFileBeans.addAll(list);
        // New items are inserted after the old ones, e.g. a 50-item page making 100 at position 50.
        mCameraMediaAdapter.notifyItemRangeInserted(mThumbFileBeans.size() - list.size(), list.size());

        // A non-empty page opens the dialog with its max set to the page size and starts walking
        // the queue at getThumbIndex.
        if (!list.isEmpty()) {
            mIOSProgressBar.setMax(list.size());
            mIOSProgressBar.setProgress(0);
            mIOSProgressBar.show();
            isGetThumb = true;
            getThumb(getThumbIndex);
        } else {
            // No thumbnails to fetch: the run that load-more started ends here.
            isGetThumb = false;
        }

        // For example, a full page of 50 only completes this load, while 30 items mark the end so
        // load-more stops.
        if (list.size() < pageSize) {
            mCameraMediaAdapter.loadMoreEnd(true);
        } else {
            mCameraMediaAdapter.loadMoreComplete();
        }
    }

    /**
     * If a file already exists at the item's path, the item counts as done without asking the
     * presenter; getThumbSuccess is then called directly, so a run of such items advances through
     * nested calls within one call.
     */
    private void getThumb(int position) {
        ThumbFileBean bean = mDownLoadThumbs.get(position);
        //检测要获取的Bean的缩略图是否存在
        if (new File(bean.getFilePath()).exists()) {
            getThumbSuccess(bean);
        } else {
            mPresenter.getThumb(mDownLoadThumbs.get(position));
        }
    }

    @Override
    public void downloadSuccess() {
        if (downloadIndex < mSelectThumbFiles.size() - 1) {
            mRoundProgress.setProgress(++downloadIndex);
            startDownload(mSelectThumbFiles.get(downloadIndex));
        } else {
            //下载完成
            mRoundProgress.setProgress(mSelectThumbFiles.size());
            mRoundProgress.setVisibility(View.GONE);
            btnDownload.setBackgroundResource(R.drawable.btn_f_dl);
            isDownloading = false;
            updateEnable(true);
            showTipMsg(R.string.success);
            exitSelect();
        }
    }

    @Override
    public void deleteSuccess() {
        showTipMsg(R.string.success);
        //删除一组成功，将选中的移除，并刷新Bottom的数据
        isSelect = false;
        mActivity.setMoreTitle(R.string.select);
        llDlOrDel.setVisibility(View.GONE);
        mActivity.setBottomVisible(true);
        mThumbFileBeans.removeAll(mSelectThumbFiles);
        mCameraMediaAdapter.notifyDataSetChanged();
        mActivity.setBottomWhenRemove(mSelectThumbFiles);
        //清空list
        mSelectThumbFiles.clear();
    }

    /**
     * Restores the toolbar title, hides the action bar, shows the activity's bottom bar, and
     * unmarks each selected cell at its current position in the list.
     */
    private void exitSelect() {
        isSelect = false;
        mActivity.setMoreTitle(R.string.select);
        llDlOrDel.setVisibility(View.GONE);
        mActivity.setBottomVisible(true);
        for (ThumbFileBean bean : mSelectThumbFiles) {
            int position = mThumbFileBeans.indexOf(bean);
            mThumbFileBeans.get(position).setSelect(false);
            mCameraMediaAdapter.notifyItemChanged(position);
        }
        mSelectThumbFiles.clear();
    }

    @OnClick({R.id.btn_delete, R.id.btn_download})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // If any selected name contains "_L", the whole batch is refused before the
            // confirmation dialog appears.
            case R.id.btn_delete:
                if (mSelectThumbFiles.isEmpty()) {
                    showTipMsg(R.string.pls_select_thumb_del);
                } else {
                    for (ThumbFileBean bean : mSelectThumbFiles) {
                        if (bean.getFileName().contains("_L")) {
                            showTipMsg(R.string.protect_file_can_not_delete);
                            return;
                        }
                    }
                    mCustomDialog = new CustomDialog(mContext);
                    mCustomDialog.setMyTitle(R.string.delete_camera_media)
                            .setCancel(R.string.cancel)
                            .setConfirm(R.string.confirm, () -> {
                                // The batch is deleted only after the user confirms the dialog.
                                mPresenter.batchDelete(mSelectThumbFiles);
                            })
                            .showDialog();
                }
                break;
            case R.id.btn_download:
                // While a batch runs, the same button cancels it.
                if (isDownloading) {
                    cancelDownload();
                } else {

                    if (mSelectThumbFiles.isEmpty()) {
                        showTipMsg(R.string.pls_select_thumb_dl);
                    } else {
                        // Only the first file starts here; the rest are chained one at a time
                        // through downloadSuccess.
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
     * Locks or unlocks the controls that could change the list or leave the screen while a
     * download runs.
     */
    private void updateEnable(boolean enable) {
        mActivity.tvBack.setEnabled(enable);
        rvVideos.setNestedScrollingEnabled(enable);
        refreshLayout.setEnabled(enable);
        mActivity.tvToolbarRight.setEnabled(enable);
        btnDelete.setEnabled(enable);

        if (mActivity != null) {
            mActivity.setBottomEnable(enable);
        }
    }

    /**
     * Does nothing if no download was ever started. Otherwise it stops the current download,
     * restores the button and progress views, and re-enables the controls, while the selection
     * stays.
     */
    private void cancelDownload() {
        if (mDownloadHelper != null) {
            mDownloadHelper.removeDownload();
            btnDownload.setBackgroundResource(R.drawable.btn_f_dl);
            mRoundProgress.setVisibility(View.GONE);
            mIOSProgressBar.dismiss();
            isDownloading = false;
            updateEnable(true);
        }
    }

    /**
     * The target folder is picked by file type, and any existing local copy is deleted first.
     */
    private void startDownload(ThumbFileBean thumbFileBean) {
        String filePath = thumbFileBean.getFileType() == FileType.PHOTO ?
                DataKeeper.imagePath + File.separator + thumbFileBean.getFileName() :
                DataKeeper.videoPath + File.separator + thumbFileBean.getFileName();
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        // mDownloadHelper is reassigned for each file, so cancelDownload always acts on the
        // current one.
        mDownloadHelper = DownloadHelper.getInstance(mContext,
                thumbFileBean.getFileName(), thumbFileBean.getUrl());
        mDownloadHelper.setDownloadListener(new DownloadHelper.DownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long progress, long total) {
            }

            @Override
            public void onFinish(String path, long total) {
                //指示此次文件下载完成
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CameraMediaActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            index = 0;
            getThumbIndex = 0;
            mPresenter.getOnePageThumb(index, FileType.VIDEO, pageSize);
            mPresenter.getAllThumbSize();
        }
    }

    /**
     * The remaining view callbacks do nothing in this fragment.
     */
    @Override
    public void getOneDirFileSuccess(List<ThumbFileBean> list) {

    }

    @Override
    public void getCameraDirSuccess(List<DirInfoBean> dirInfoBeans) {

    }

    @Override
    public void getCameraDirFail(Throwable t) {

    }

    @Override
    public void changeDirSuccess(DirInfoBean dirInfoBean) {

    }

    @Override
    public void insertSuccess() {

    }

    @Override
    public void getThumbSizeSuccess(List<ThumbFileBean> list) {

    }

    @Override
    public void setDecodeModeSuccess() {

    }

    @Override
    public void showIosLoading() {

    }

    @Override
    public void hideIosLoading() {

    }
}
