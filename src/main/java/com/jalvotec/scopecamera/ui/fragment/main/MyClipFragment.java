/*
 * Shows the user's clip files as a vertical list loaded through the presenter, with a popup menu
 * on each row for rename, share, delete and saving the file to system media. The row index from
 * the last item tap is kept in the field position. The popup actions, renameSuccess and
 * onActivityResult all address the list through that index. After each change to the list, the
 * empty view is shown or hidden to match. The fragment is registered with RxBus in initData and
 * unregistered in onDestroy, and a bus event can append a clip.
 */
package com.jalvotec.scopecamera.ui.fragment.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvotec.library.base.BaseMvpFragment;
import com.jalvotec.library.rx.rxbus.RxBus;
import com.jalvotec.library.rx.rxbus.Subscribe;
import com.jalvotec.library.utils.MediaUtils;
import com.jalvotec.library.utils.ResourcesUtils;
import com.jalvotec.library.utils.StringUtils;
import com.jalvotec.library.widget.CustomDialog;
import com.jalvotec.scopecamera.R;
import com.jalvotec.scopecamera.bean.dbbean.ClipFileBean;
import com.jalvotec.scopecamera.constant.RxBusCode;
import com.jalvotec.scopecamera.contract.MyClipContract;
import com.jalvotec.scopecamera.presenter.MyClipPresenter;
import com.jalvotec.scopecamera.ui.activity.LocalClipFileActivity;
import com.jalvotec.scopecamera.ui.activity.SelectMediaToEditActivity;
import com.jalvotec.scopecamera.ui.adapter.MyClipAdapter;
import com.jalvotec.scopecamera.utils.ShareUtils;

import java.util.List;

public class MyClipFragment extends BaseMvpFragment<MyClipPresenter> implements MyClipContract.View {

    @BindView(R.id.iv_empty_camera)
    ImageView ivEmptyCamera;
    @BindView(R.id.ll_empty_view)
    LinearLayout llEmptyView;
    @BindView(R.id.iv_select)
    ImageView ivSelect;
    @BindView(R.id.rv_clips)
    RecyclerView rvClips;
    @BindView(R.id.iv_name)
    ImageView ivName;
    private MyClipAdapter mMyClipAdapter;
    private PopupWindow mPopupWindow;
    private TextView tvRename;
    private TextView tvDelete;
    private TextView tvShare;
    private TextView tvDownload;
    /**
     * Values of the "tag" extra read in onActivityResult; DELETE removes the row, and any other
     * value, or no tag at all, is treated as RENAME.
     */
    public final static int RENAME = 1;
    public final static int DELETE = 2;
    /**
     * Index of the row whose menu icon or photo was tapped last; it is set before any popup action
     * or result handling that reads it.
     */
    private int position;
    /**
     * Request code for the clip detail screen; onActivityResult ignores results that carry any
     * other code.
     */
    public static final int REQUEST_CODE = 3;
    private CustomDialog mCustomDialog;

    /**
     * 新建实例.
     *
     * @return the instance
     */
    public static MyClipFragment newInstance() {
        // The fragment gets an empty argument bundle.
        Bundle bundle = new Bundle();
        MyClipFragment fragment = new MyClipFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initData() {
        super.initData();
        // The adapter is created before the presenter is asked for the clips and before the bus
        // registration, because findAllClipFileSuccess and refreshList both write into it.
        initRecycleView();
        initPopupWindow();
        RxBus.get().register(this);
    }

    private void initPopupWindow() {
        View view = View.inflate(mContext, R.layout.popupwindow_my_clip_menu, null);
        tvDelete = view.findViewById(R.id.tv_delete);
        tvShare = view.findViewById(R.id.tv_share);
        tvRename=view.findViewById(R.id.tv_rename);
        tvDownload=view.findViewById(R.id.tv_download);

        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable and focusable lets a tap outside
        // the menu, or the back key, dismiss it.
        mPopupWindow.setBackgroundDrawable(ResourcesUtils.getDrawable(R.color.transparent));
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.update();
        // The listeners are attached once and read position when clicked, so a single popup serves
        // every row.
        setPopupWindowClick();

    }

    private void initRecycleView() {
        mMyClipAdapter = new MyClipAdapter(R.layout.item_my_clip);
        rvClips.setAdapter(mMyClipAdapter);
        rvClips.setLayoutManager(new LinearLayoutManager(mContext));
        mPresenter.findAllClipFile();
        mMyClipAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Stored before the switch, so the shared popup and the later activity result act on
            // this row.
            this.position = position;
            switch (view.getId()) {
                case R.id.iv_menu:
                    // The menu drops down under the tapped row's own menu icon.
                    mPopupWindow.showAsDropDown(adapter.getViewByPosition(rvClips, position, R.id.iv_menu));
                    break;

                case R.id.iv_photo:
                    // The tapped clip goes to the detail screen, whose result returns to
                    // onActivityResult with REQUEST_CODE.
                    ClipFileBean bean = (ClipFileBean) adapter.getData().get(position);
                    Intent intent=new Intent(mActivity, LocalClipFileActivity.class);
                    intent.putExtra("bean",bean);
                    startActivityForResult(intent,REQUEST_CODE);
                    break;
                default:
            }
        });
    }

    @Override
    protected MyClipPresenter initPresenter() {
        return new MyClipPresenter();
    }


    @Override
    protected int layoutRes() {
        return R.layout.fragment_my_clip;
    }

    @OnClick({R.id.iv_select})
    public void onViewClicked() {
        startActivity(new Intent(mActivity, SelectMediaToEditActivity.class));
    }

    private void setLlEmptyView() {
        if (mMyClipAdapter.getData().isEmpty()) {
            llEmptyView.setVisibility(View.VISIBLE);
        } else {
            llEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void findAllClipFileSuccess(List<ClipFileBean> backList) {
        // Replaces the whole adapter list with the presenter's result.
        mMyClipAdapter.setNewData(backList);
        setLlEmptyView();
    }

    @Override
    public void renameSuccess(ClipFileBean clipFileBean) {
        // Swaps the renamed bean in at the row that opened the menu and redraws only that row.
        mMyClipAdapter.getData().set(position, clipFileBean);
        mMyClipAdapter.notifyItemChanged(position);
    }

    @Override
    public void deleteSuccess(ClipFileBean clipFileBean) {
        // Removes the matching object rather than the row at position.
        mMyClipAdapter.getData().remove(clipFileBean);
        mMyClipAdapter.notifyDataSetChanged();
        setLlEmptyView();
    }

    private void setPopupWindowClick(){
        tvRename.setOnClickListener(view -> {
            // The confirm callback reads position and the EditText text when confirm is pressed,
            // not when the dialog opens; the presenter answers through renameSuccess.
            mCustomDialog = new CustomDialog(mContext);
            View renameView = View.inflate(mContext, R.layout.layout_rename, null);
            EditText editText = renameView.findViewById(R.id.et_rename);
            mCustomDialog.setView(renameView)
                    .setCancel(R.string.cancel)
                    .setConfirm(R.string.confirm, () -> mPresenter
                            .rename(mMyClipAdapter.getData().get(position), StringUtils.getString(editText)))
                    .showDialog();
            // Only the popup closes here; the dialog stays open.
            mPopupWindow.dismiss();
        });

        tvShare.setOnClickListener(view -> {
            ShareUtils.shareClip(mMyClipAdapter.getData().get(position),mContext);
            mPopupWindow.dismiss();

        });

        // The delete result comes back through deleteSuccess, which also updates the empty view.
        tvDelete.setOnClickListener(view -> {
            mCustomDialog = new CustomDialog(mContext);
            mCustomDialog.setMyTitle(R.string.delete_clip_file)
                    .setCancel(R.string.cancel)
                    .setConfirm(R.string.confirm, () -> mPresenter
                            .delete(mMyClipAdapter.getData().get(position)))
                    .showDialog();
            mPopupWindow.dismiss();
        });

        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the selected clip's file path to system media, then shows the success tip.
                MediaUtils.saveMediaToSystem((mMyClipAdapter.getData().get(position)).getClipFilePath());
                showTipMsg(R.string.success);
                mPopupWindow.dismiss();
            }
        });
    }

    @Subscribe(code = RxBusCode.REFRESH_MY_CLIP_LIST)
    public void refreshList(ClipFileBean clipFileBean) {

        // Adding at index size() appends: with 3 items the new clip goes to index 3, the end of
        // the list.
        mMyClipAdapter.getData().add(mMyClipAdapter.getData().size(), clipFileBean);
        mMyClipAdapter.notifyDataSetChanged();

        setLlEmptyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                // Missing "tag" gives RENAME, so a plain OK result is handled as an update
                // carrying "clipBean".
                int tag = data.getIntExtra("tag", RENAME);
                if (tag == DELETE) {
                    // remove(int) removes by index, so this drops the row that was opened.
                    mMyClipAdapter.getData().remove(position);
                    mMyClipAdapter.notifyDataSetChanged();
                } else {

                    mMyClipAdapter.getData().set(position, (ClipFileBean) data.getExtras().get("clipBean"));
                    mMyClipAdapter.notifyItemChanged(position);
                }
                setLlEmptyView();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData so the bus no longer calls into this fragment.
        RxBus.get().unRegister(this);
    }
}
