/*
 * Shows camera media files one per page in a horizontal ViewPager2 and lets the user delete or
 * download the file on screen. The presenter loads the list and reports back through the view
 * callbacks: getMediaSuccess fills the pager, deleteSuccess and the download callbacks update it,
 * and getHttpCodeSuccess reports the HTTP status probed for the current page's URL. The pager's
 * user-input flag doubles as the download state: swiping is turned off while a download or an
 * existence check runs, or while the 404 dialog opened by getHttpCodeSuccess is showing, and
 * turned back on when it ends, fails or is cancelled. initView reads fileType and dataSize, and
 * initEvent uses the adapter made in initView, so the code relies on initData, initView and
 * initEvent running in that order.
 */
package com.jalvotec.scopecamera.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvotec.library.base.BaseMvpActivity;
import com.jalvotec.library.utils.ResourcesUtils;
import com.jalvotec.library.widget.CustomDialog;
import com.jalvotec.library.widget.RoundProgress;
import com.jalvotec.scopecamera.R;
import com.jalvotec.scopecamera.bean.dbbean.ThumbFileBean;
import com.jalvotec.scopecamera.constant.ErrorMsg;
import com.jalvotec.scopecamera.constant.FileType;
import com.jalvotec.scopecamera.contract.CameraMediaDetailContract;
import com.jalvotec.scopecamera.presenter.CameraMediaDetailPresenter;
import com.jalvotec.scopecamera.ui.adapter.CameraMediaDetailAdapter;
import com.jalvotec.scopecamera.utils.DownloadHelper;

import java.util.List;
import java.util.Objects;

public class CameraMediaDetailsActivity extends BaseMvpActivity<CameraMediaDetailPresenter> implements CameraMediaDetailContract.CameraMediaDetailView {
    @BindView(R.id.bottomTab)
    LinearLayout bottomTab;
    @BindView(R.id.vp)
    ViewPager2 vp;
    @BindView(R.id.btn_delete)
    ImageView btnDelete;
    @BindView(R.id.btn_download)
    ImageView btnDownload;
    @BindView(R.id.progressBar)
    RoundProgress progressBar;
    /**
     * Page index to open first, taken from the launching intent; getMediaSuccess jumps to it once
     * the list arrives.
     */
    private int selectPosition;
    /**
     * Count passed to the presenter together with fileType when requesting the media list.
     */
    private int dataSize;
    private CameraMediaDetailAdapter mCameraMediaDetailAdapter;
    private int fileType;
    /**
     * Created per download in startDownload and replaced by the next one; null until the first
     * download, hence the null checks in cancelDownload and onDestroy.
     */
    private DownloadHelper mDownloadHelper;

    @Override
    protected int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_media_details;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(true, true, false)
                .setLeftBackground(R.drawable.btn_nav_reback);
        // Uses fileType and dataSize that initData read from the intent.
        mPresenter.getMedia(fileType, dataSize);
        initViewPager();
    }

    private void initViewPager() {
        mCameraMediaDetailAdapter = new CameraMediaDetailAdapter(R.layout.item_camera_media_detail);
        vp.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // disable item prefetch of the inner RecyclerView
        Objects.requireNonNull(((RecyclerView) vp.getChildAt(0)).getLayoutManager())
                .setItemPrefetchEnabled(false);
        vp.setAdapter(mCameraMediaDetailAdapter);
        // Probing only when scrolling settles to idle gives one status request per page landed on;
        // getHttpCodeSuccess checks the reply against the URL of whatever page is current when it
        // arrives.
        vp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    mPresenter.getHttpErrorCode(mCameraMediaDetailAdapter.getData().get(vp.getCurrentItem()).getUrl());
                }
            }
        });
    }

    @Override
    protected CameraMediaDetailPresenter initPresenter() {
        return new CameraMediaDetailPresenter();
    }

    @Override
    protected void initData() {
        // Missing extras fall back to page 0, a count of 0 and FileType.ALL.
        selectPosition = getIntent().getIntExtra("select_position", 0);
        dataSize = getIntent().getIntExtra("data_size", 0);
        fileType = getIntent().getIntExtra("file_type", FileType.ALL);
    }

    @Override
    protected void initEvent() {
        // Tapping a page opens the photo viewer only for photos; taps on other file types do
        // nothing. The bean travels under the key "bean", which both viewer activities read back
        // with getSerializable.
        mCameraMediaDetailAdapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            ThumbFileBean cameraMediaBean = (ThumbFileBean) adapter.getData().get(position);
            bundle.putSerializable("bean", cameraMediaBean);
            if (cameraMediaBean.getFileType() == FileType.PHOTO) {
                startActivity(CameraMediaPhotoActivity.class, bundle);
            }
        });
        // A child-view click always opens the video player, whatever the file type; which child
        // views raise it is decided in the adapter.
        mCameraMediaDetailAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", (ThumbFileBean) adapter.getData().get(position));
            startActivity(CameraMediaVideoActivity.class, bundle);
        });
        // Keeps the toolbar title and the delete button in step with the page on screen; files
        // whose name contains "_L" get a disabled, gray delete button, and a null filter restores
        // the normal look.
        vp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                ThumbFileBean bean = mCameraMediaDetailAdapter.getData().get(position);
                tvToolbarTitle.setText(bean.getAppName());
                if (bean.getFileName().contains("_L")) {
                    btnDelete.setEnabled(false);
                    btnDelete.setColorFilter(ResourcesUtils.getColor(R.color.gray));
                } else {
                    btnDelete.setEnabled(true);
                    btnDelete.setColorFilter(null);
                }
            }
        });
        tvBack.setOnClickListener(v -> finish());
    }

    @Override
    public void getMediaSuccess(List<ThumbFileBean> list) {
        mCameraMediaDetailAdapter.setNewData(list);
        // Passing false jumps straight to the page without animation. The idle-state callback
        // fires only after a scroll, so the first page is probed explicitly here.
        vp.setCurrentItem(selectPosition, false);
        mPresenter.getHttpErrorCode(mCameraMediaDetailAdapter.getData().get(vp.getCurrentItem()).getUrl());
        tvToolbarTitle.setText(list.get(selectPosition).getAppName());
    }

    @Override
    public void deleteSuccess(ThumbFileBean cameraMediaBean) {
        mCameraMediaDetailAdapter.getData().remove(cameraMediaBean);
        // Marks the result OK so the launching screen can tell a file was removed, even when this
        // screen closes right after.
        setResult(RESULT_OK);
        // Removing the last file leaves nothing to show, so the screen closes.
        if (mCameraMediaDetailAdapter.getData().isEmpty()) {
            finish();
            return;
        }
        // The list was edited in place through getData, so the adapter is told to redraw. Example:
        // with three files and page 2 deleted, two remain and the pager moves to min(2, 1) = 1.
        mCameraMediaDetailAdapter.notifyDataSetChanged();
        // After removal the same index shows the next file, or the new last one when the last
        // was removed, so the title is refreshed from it.
        vp.setCurrentItem(Math.min(vp.getCurrentItem(), mCameraMediaDetailAdapter.getData().size() - 1), false);
        tvToolbarTitle.setText(mCameraMediaDetailAdapter.getData().get(vp.getCurrentItem()).getAppName());
    }

    @Override
    public void fileExists() {
        // Called instead of startDownload when the presenter finds the file locally; undoes the
        // paging lock set by the download click.
        showTipMsg(R.string.file_exist);
        btnDownload.setBackgroundResource(R.drawable.btn_f_dl);
        vp.setUserInputEnabled(true);
    }

    @OnClick({R.id.btn_delete, R.id.btn_download})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_delete://删除
                delete();
                break;
            case R.id.btn_download://下载
                if (vp.isUserInputEnabled()) {//没有开始下载
                    // Paging is locked before the presenter replies, so the page cannot change
                    // during the existence check; the reply comes back as fileExists or
                    // startDownload.
                    vp.setUserInputEnabled(false);
                    //检查本地是有该资源
                    mPresenter.queryFileExist(mCameraMediaDetailAdapter.getData().get(vp.getCurrentItem()));
                } else {//点击 取消下载
                    cancelDownload();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 删除
     */
    private void delete() {
        // Repeats the "_L" rule of onPageSelected; the presenter gets the delete request only
        // after the user confirms, and it deletes the bean captured here.
        ThumbFileBean bean = mCameraMediaDetailAdapter.getData().get(vp.getCurrentItem());
        if (bean.getFileName().contains("_L")) {
            showTipMsg(R.string.do_not_delete);
            return;
        }
        mCustomDialog = new CustomDialog(mContext);
        mCustomDialog.setMyTitle(R.string.delete_camera_media)
                .setCancel(R.string.cancel)
                .setConfirm(R.string.confirm, () -> mPresenter.delete(bean))
                .showDialog();
    }

    /**
     * 开始下载
     */
    @Override
    public void startDownload(ThumbFileBean mThumbFileBean) {
        vp.setUserInputEnabled(false);
        // The in-progress drawable signals that a second tap now cancels, because paging stays
        // locked until the download ends.
        btnDownload.setBackgroundResource(R.drawable.btn_f_dl2);
        mDownloadHelper = DownloadHelper.getInstance(mContext, mThumbFileBean.getFileName(), mThumbFileBean.getUrl());
        mDownloadHelper.setDownloadListener(new DownloadHelper.DownloadListener() {

            @Override
            public void onStart() {
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgress(long currentBytes, long totalBytes) {
                //进度
                int progress = (int) (currentBytes * 100 / totalBytes);
                // The product is taken in long before dividing so small ratios are not truncated:
                // 512 of 2048 bytes gives 512*100/2048 = 25, where dividing first would give 0.
                progressBar.setProgress(progress);
            }

            @Override
            public void onFinish(String filePath, long fileSize) {
                progressBar.setProgress(100);
                // The bar stays visible and paging locked here; downloadSuccess is the method that
                // resets them.
                mPresenter.insertToDb(mThumbFileBean);
            }

            @Override
            public void onFailed(int errorCode) {
                // Helper failures take the same path as presenter-reported ones, which first reset
                // the UI through cancelDownload.
                downloadFail(errorCode);
            }
        });
        mDownloadHelper.startDownload();
    }

    /**
     * 取消下载
     */
    private void cancelDownload() {
        // mDownloadHelper is still null if the user cancels while the presenter's existence check
        // for the first download is pending.
        if (mDownloadHelper != null) {
            mDownloadHelper.removeDownload();
        }
        vp.setUserInputEnabled(true);
        btnDownload.setBackgroundResource(R.drawable.btn_f_dl);
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * 下载文件成功
     */
    @Override
    public void downloadSuccess() {
        progressBar.setVisibility(View.INVISIBLE);
        vp.setUserInputEnabled(true);
        btnDownload.setBackgroundResource(R.drawable.btn_f_dl);
        showTipMsg(R.string.download_success);
    }

    /**
     * 下载文件失败
     */
    @Override
    public void downloadFail(int errorCode) {
        // Resetting first means the 404 dialog below appears with paging already unlocked.
        cancelDownload();
        // A 404 leads to a dialog offering to delete the record of the page now on screen; any
        // other code only shows a tip.
        if (errorCode == ErrorMsg.HTTP_CODE_404) {
            mCustomDialog = new CustomDialog(mContext);
            mCustomDialog.setMyTitle(R.string.file_not_exist)
                    .setCancel(R.string.cancel)
                    .setConfirm(R.string.ok, () -> mPresenter.deleteRecord(mCameraMediaDetailAdapter.getData().get(vp.getCurrentItem())))
                    .showDialog();
        } else {
            showTipMsg(R.string.download_fail);
        }
    }

    @Override
    public void getHttpCodeSuccess(int code, String url) {
        // Replies arrive asynchronously; comparing URLs drops a reply for a page the user has
        // already swiped away from. Paging stays locked while the dialog is open, and either
        // button unlocks it.
        if (code == ErrorMsg.HTTP_CODE_404) {
            //判断URL
            if (url.equals(mCameraMediaDetailAdapter.getData().get(vp.getCurrentItem()).getUrl())) {
                vp.setUserInputEnabled(false);
                mCustomDialog = new CustomDialog(mContext);
                mCustomDialog.setMyTitle(R.string.file_not_exist)
                        .setCancel(R.string.cancel, () -> vp.setUserInputEnabled(true))
                        .setConfirm(R.string.ok, () -> {
                            vp.setUserInputEnabled(true);
                            mPresenter.deleteRecord(mCameraMediaDetailAdapter.getData().get(vp.getCurrentItem()));
                        })
                        .showDialog();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the helper of the latest download is kept, so only that one is released here.
        if (mDownloadHelper != null) {
            mDownloadHelper.onDestroy();
        }
    }
}
