/*
 * Shows local media files in a two-column grid and lets the user sort them, filter them by type,
 * or enter a selection mode for batch delete and share. mLocalFileBeans is the list handed to the
 * adapter, and each presenter result refills it in place. The host activity's toolbar views get
 * their listeners in initEvent, which runs each time this fragment becomes visible. In selection
 * mode, item taps toggle membership in mSelectThumbFiles instead of opening a viewer, and every
 * reload from the presenter ends selection mode.
 */
package com.jalvotec.scopecamera.ui.fragment.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvotec.library.base.BaseMvpFragment;
import com.jalvotec.library.rx.rxbus.RxBus;
import com.jalvotec.library.rx.rxbus.Subscribe;
import com.jalvotec.library.widget.CustomDialog;
import com.jalvotec.scopecamera.R;
import com.jalvotec.scopecamera.bean.dbbean.LocalFileBean;
import com.jalvotec.scopecamera.constant.FileType;
import com.jalvotec.scopecamera.constant.RxBusCode;
import com.jalvotec.scopecamera.contract.MyMediaContract;
import com.jalvotec.scopecamera.presenter.MyMediaPresenter;
import com.jalvotec.scopecamera.ui.activity.LocalMediaPhotoActivity;
import com.jalvotec.scopecamera.ui.activity.LocalMediaVideoActivity;
import com.jalvotec.scopecamera.ui.activity.MainActivity;
import com.jalvotec.scopecamera.ui.adapter.MyMediaAdapter;
import com.jalvotec.scopecamera.utils.ShareUtils;
import com.jalvotec.scopecamera.widget.PopupWindowFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的文件
 */
public class MyMediaFragment extends BaseMvpFragment<MyMediaPresenter> implements MyMediaContract.MyMediaView {


    @BindView(R.id.iv_empty_camera)
    ImageView ivEmptyCamera;
    @BindView(R.id.ll_empty_view)
    LinearLayout llEmptyView;
    @BindView(R.id.rv_medias)
    RecyclerView rvMedias;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.btn_share)
    Button btnShare;
    @BindView(R.id.ll_dl_or_del)
    LinearLayout llDlOrDel;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    /**
     * Backing list shared with the adapter; it is cleared and refilled rather than replaced, so
     * the adapter keeps seeing the same list.
     */
    private List<LocalFileBean> mLocalFileBeans;
    private MyMediaAdapter mMyMediaAdapter;
    private PopupWindow mPopupWindow;
    public static final int REQUEST_CODE = 10088;
    /**
     * True while in selection mode; while it is set, the sort and type menus are blocked, and it
     * changes what an item tap does.
     */
    private boolean isSelect;
    /**
     * Created on the first entry into selection mode; the delete/share bar and exitSelect only run
     * after that, so it is not null when they read it.
     */
    private List<LocalFileBean> mSelectThumbFiles;

    /**
     * 新建实例.
     *
     * @return the instance
     */
    public static MyMediaFragment newInstance() {
        Bundle bundle = new Bundle();
        MyMediaFragment fragment = new MyMediaFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        mLocalFileBeans = new ArrayList<>();
        initRecycleView();
        mPresenter.findAllLocalMediaFile();
        RxBus.get().register(this);
        // The sort popup is built once and reused; each choice asks the presenter to re-sort and
        // swaps the toolbar icon to match.
        mPopupWindow = PopupWindowFactory.createMyMediaTimeSort(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.sort_by_take_time) {
                    mPresenter.sortByTakeTime();
                    mActivity.tvBack.setBackgroundResource(R.drawable.btn_nav_sort1);
                } else {
                    mPresenter.sortByDlTime();
                    mActivity.tvBack.setBackgroundResource(R.drawable.btn_nav_sort2);
                }
            }
        });
        // Starting icon, the take-time variant.
        mActivity.tvBack.setBackgroundResource(R.drawable.btn_nav_sort1);

    }


    /**
     * 初始化事件
     */
    private void initEvent() {
        // Sorting is refused while items are selected.
        mActivity.tvBack.setOnClickListener(view -> {
            if (isSelect) {
                showTipMsg(R.string.cannot_switch);
                return;
            }
            mPopupWindow.showAsDropDown(mActivity.toolbar);
        });
        mActivity.tvToolbarTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSelect) {
                    showTipMsg(R.string.cannot_switch);
                    return;
                }
                // A new type-filter popup is built on each title tap; picture and video filter the
                // list, and any other choice reloads all files.
                PopupWindow popupWindow = PopupWindowFactory.createMyMediaTypeSort(mContext, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == R.id.select_pic) {
                            mPresenter.findPhotoFile();
                        } else if (view.getId() == R.id.select_video) {
                            mPresenter.findVideoFile();
                        } else {
                            mPresenter.findAllLocalMediaFile();
                        }
                    }
                });
                popupWindow.showAsDropDown(mActivity.toolbar);
            }
        });
        mActivity.tvToolbarRight.setOnClickListener(view -> {
            // Selection mode cannot be entered or left while the list is empty.
            if (mMyMediaAdapter.getData().isEmpty()) {
                showTipMsg(R.string.no_file);
                return;
            }
            if (isSelect) {
                // Leaving by the toolbar clears the selection and reloads; the reload then arrives
                // with isSelect already false, so exitSelect is not run again.
                isSelect = false;
                mActivity.setMoreTitle(R.string.select);
                ((MainActivity) mActivity).bottomNavigation.setVisibility(View.VISIBLE);
                llDlOrDel.setVisibility(View.GONE);
                mSelectThumbFiles.clear();
                mPresenter.findAllLocalMediaFile();
            } else {
                isSelect = true;
                mActivity.setMoreTitle(R.string.cancel);
                llDlOrDel.setVisibility(View.VISIBLE);
                ((MainActivity) mActivity).bottomNavigation.setVisibility(View.GONE);
                // Kept across sessions and cleared on exit rather than recreated.
                if (mSelectThumbFiles == null) {
                    mSelectThumbFiles = new ArrayList<>();
                }
            }
        });
    }

    @Override
    protected MyMediaPresenter initPresenter() {
        return new MyMediaPresenter();
    }

    @Override
    protected int layoutRes() {
        return R.layout.fragment_my_media;
    }


    private void setLlEmptyView() {
        if (mMyMediaAdapter.getData().isEmpty()) {
            llEmptyView.setVisibility(View.VISIBLE);
        } else {
            llEmptyView.setVisibility(View.GONE);
        }
    }

    private void initRecycleView() {
        // Two columns per row.
        rvMedias.setLayoutManager(new GridLayoutManager(mContext, 2));
        mMyMediaAdapter = new MyMediaAdapter(R.layout.item_my_media, mLocalFileBeans);
        rvMedias.setAdapter(mMyMediaAdapter);
        mMyMediaAdapter.setOnItemClickListener((adapter, view, i) -> {
            if (isSelect) {

                LocalFileBean localFileBean = (LocalFileBean) adapter.getData().get(i);
                // contains uses the bean's equals; the tap flips membership and the bean's select
                // flag together, then redraws only that cell.
                if (mSelectThumbFiles.contains(localFileBean)) {
                    mSelectThumbFiles.remove(localFileBean);
                    mLocalFileBeans.get(i).setSelect(false);
                    mMyMediaAdapter.notifyItemChanged(i);
                } else {

                    mLocalFileBeans.get(i).setSelect(true);
                    mSelectThumbFiles.add(mLocalFileBeans.get(i));
                    mMyMediaAdapter.notifyItemChanged(i);
                }
            } else {
                Bundle bundle = new Bundle();
                LocalFileBean localFileBean = (LocalFileBean) adapter.getData().get(i);
                bundle.putSerializable("bean", localFileBean);
                // file type 2 is a video
                if (localFileBean.getFileType() == FileType.VIDEO) {
                    // Both viewers are started with REQUEST_CODE.
                    startNewActivityForResult(LocalMediaVideoActivity.class, bundle, REQUEST_CODE);
                } else {
                    startNewActivityForResult(LocalMediaPhotoActivity.class, bundle, REQUEST_CODE);
                }
            }
        });
    }


    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);
        // The toolbar views belong to the host activity, so each time this fragment is shown it
        // reloads its files and sets those listeners again.
        if (!hidden) {
            mPresenter.findAllLocalMediaFile();
            initEvent();
        }
    }

    @Override
    public void findLocalMediaFileSuccess(List<LocalFileBean> backList) {
        // Refilling in place keeps the adapter bound to mLocalFileBeans.
        mLocalFileBeans.clear();
        mLocalFileBeans.addAll(backList);
        mMyMediaAdapter.notifyDataSetChanged();
        setLlEmptyView();
        // Closes the sort menu once a sorted result has arrived.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        // Any fresh list ends selection mode, because the old selection may no longer match the
        // items shown.
        if (isSelect) {

            exitSelect();
        }

    }

    @Override
    public void deleteSuccess() {
        // The list is reloaded after a delete, and that reload also ends selection mode.
        mPresenter.findAllLocalMediaFile();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // here.
        this.mActivity = (MainActivity) activity;
    }

    @OnClick({R.id.btn_delete, R.id.btn_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_delete:
                if (mSelectThumbFiles.isEmpty()) {
                    showTipMsg(R.string.pls_select_local_file_del);
                } else {

                    CustomDialog customDialog = new CustomDialog(mContext);
                    customDialog.setMyTitle(R.string.delete)
                            .setConfirm(R.string.confirm, () -> mPresenter.delete(mSelectThumbFiles))
                            .setCancel(R.string.cancel)
                            .showDialog();

                }
                break;


            case R.id.btn_share:
                if (mSelectThumbFiles.isEmpty()) {
                    showTipMsg(R.string.pls_select_local_file_del);
                } else if (mSelectThumbFiles.size() > 9) {
                    showTipMsg(R.string.only_support_nine_pic);
                } else if (mSelectThumbFiles.size() == 1) {

                    ShareUtils.share(mSelectThumbFiles.get(0), mContext);
                } else {

                    ShareUtils.share(mSelectThumbFiles, mContext);
                }
                break;
            default:
        }
    }

    /**
     * 退出选择状态
     */
    private void exitSelect() {
        // Restores the normal state the same way the toolbar cancel does, but without a reload,
        // because it is called from a reload result.
        isSelect = false;
        mActivity.setMoreTitle(R.string.select);
        llDlOrDel.setVisibility(View.GONE);
        ((MainActivity) mActivity).bottomNavigation.setVisibility(View.VISIBLE);
        mSelectThumbFiles.clear();
    }

    /**
     * 刷新列表，以便查看最新的媒体文件
     */
    @Subscribe(code = RxBusCode.REFRESH_MY_MEDIA_LIST)
    public void refresh() {
        // A bus event makes the fragment fetch the files again.
        mPresenter.findAllLocalMediaFile();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        RxBus.get().unRegister(this);
    }
}
