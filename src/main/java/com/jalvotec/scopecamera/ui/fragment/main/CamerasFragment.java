/*
 * Shows the user's saved cameras in a swipe-to-refresh list and handles connecting, disconnecting,
 * deleting and editing them through CamerasPresenter, whose results come back through the
 * CamerasView callbacks. mCameraBeanList is the adapter's own list and is reordered so the
 * connected camera sits at index 0. mCameraBeanListTemp keeps the order the presenter last
 * delivered and is copied back on disconnect to undo that move. The connected camera's id, SSID
 * and BSSID are kept in the CurrentCameraMessage singleton, which refresh handling compares
 * against. After initData registers the fragment, RxBus events for an added camera, a disconnect
 * and a thumbnail refresh reach the annotated methods.
 */
package com.jalvotec.scopecamera.ui.fragment.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.ScreenUtil;

import com.jalvotec.library.base.BaseMvpFragment;
import com.jalvotec.library.rx.rxbus.RxBus;
import com.jalvotec.library.rx.rxbus.Subscribe;
import com.jalvotec.library.utils.AppUtils;
import com.jalvotec.library.utils.ResourcesUtils;
import com.jalvotec.library.utils.WIFIUtils;
import com.jalvotec.library.utils.gpsutils.GPS_Interface;
import com.jalvotec.library.utils.gpsutils.GPS_Presenter;
import com.jalvotec.library.widget.CustomDialog;
import com.jalvotec.library.widget.RecycleViewDivider;
import com.jalvotec.scopecamera.R;
import com.jalvotec.scopecamera.bean.dbbean.CameraBean;
import com.jalvotec.scopecamera.bean.dbbean.ThumbFileBean;
import com.jalvotec.scopecamera.constant.AppConstant;
import com.jalvotec.scopecamera.constant.CurrentCameraMessage;
import com.jalvotec.scopecamera.constant.RxBusCode;
import com.jalvotec.scopecamera.contract.CamerasContract;
import com.jalvotec.scopecamera.presenter.CamerasPresenter;
import com.jalvotec.scopecamera.ui.activity.AddCameraFirstActivity;
import com.jalvotec.scopecamera.ui.activity.CameraMediaActivity;
import com.jalvotec.scopecamera.ui.activity.ConnectActivity;
import com.jalvotec.scopecamera.ui.activity.PreviewActivity;
import com.jalvotec.scopecamera.ui.activity.WifiConfigActivity;
import com.jalvotec.scopecamera.ui.adapter.CamerasAdapter;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class CamerasFragment extends BaseMvpFragment<CamerasPresenter>
        implements CamerasContract.CamerasView, GPS_Interface {
    /**
     * Request codes that tell onActivityResult whether a result came from WifiConfigActivity or
     * ConnectActivity.
     */
    private static final int REQUEST_CODE = 10001;
    private static final int REQUEST_CODE_CONNECT = 10002;

    @BindView(R.id.tv_add_camera)
    TextView tvAddCamera;
    @BindView(R.id.rl_add_camera)
    RelativeLayout rlAddCamera;
    @BindView(R.id.iv_empty_camera)
    ImageView ivEmptyCamera;
    @BindView(R.id.ll_empty_view)
    LinearLayout llEmptyView;
    @BindView(R.id.rv_cameras)
    RecyclerView rvCameras;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    /**
     * 该数据与适配器中的数据是同一个集合
     */
    private List<CameraBean> mCameraBeanList;
    /**
     * The cameras in the order the presenter last delivered them; nothing here reorders this list,
     * so disconnect and disConnectSuccess copy it back to undo moving the connected camera to the
     * top.
     */
    private List<CameraBean> mCameraBeanListTemp;
    private CamerasAdapter mCamerasAdapter;
    private CustomDialog mCustomDialog;
    /**
     * Camera whose connection is in progress: connectCamera sets it, onActivityResult reads it
     * when ConnectActivity returns OK, and connectSuccess clears it.
     */
    private CameraBean mCameraBean;
    /**
     * Holds only the most recent permission request subscription, which onDestroy disposes.
     */
    private Disposable subscribe;
    private RxPermissions mRxPermissions;
    /**
     * GPS位置服务是否开启
     */
    private boolean isOpenGPS = false;
    /**
     * Reports GPS on/off changes through gpsSwitchState, which keeps isOpenGPS current between
     * connect attempts.
     */
    private GPS_Presenter mGPS_presenter;


    /**
     * 添加摄像头 刷新列表标志位
     */
    private static int ADD_CAMERA = 1;
    /**
     * addCameraSuccess sets this to ADD_CAMERA so the next refreshCameraList moves the newest
     * camera to the top; that method then resets it to 0.
     */
    private int refreshTag = 0;

    public static CamerasFragment newInstance() {
        CamerasFragment fragment = new CamerasFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int layoutRes() {
        return R.layout.fragment_cameras;
    }

    /**
     * The lists and adapter are built before initRecycleView and before the presenter is asked for
     * cameras, because refreshCameraList writes into them. The RxBus registration here is matched
     * by unRegister in onDestroy.
     */
    @Override
    protected void initData() {
        super.initData();
        mCameraBeanList = new ArrayList<>();
        mCameraBeanListTemp = new ArrayList<>();
        mCamerasAdapter = new CamerasAdapter(R.layout.item_cameras, mCameraBeanList);
        initRecycleView();
        mRxPermissions = new RxPermissions(this);
        mGPS_presenter = new GPS_Presenter(AppUtils.getContext(), this);
        isOpenGPS = mGPS_presenter.gpsIsOpen(AppUtils.getContext());
        RxBus.get().register(this);
        mPresenter.findAllCameras();
        initEvent();
    }

    /**
     * Attaches handlers to the host activity's toolbar button and to the swipe refresh;
     * onHiddenChanged calls this again each time the fragment becomes visible.
     */
    private void initEvent() {
        mActivity.tvToolbarRight.setOnClickListener(view -> {
            // Disconnect is offered only when the adapter has a selected row, which connectSuccess
            // sets and the disconnect paths clear; the presenter answers through disConnectSuccess
            // or disConnectFail.
            if (mCamerasAdapter.getSelectPosition() != -1) {
                mCustomDialog = new CustomDialog(mContext);
                mCustomDialog.setMyTitle(R.string.camera_disconnect)
                        .setCancel(R.string.cancel)
                        .setConfirm(R.string.confirm, () -> mPresenter.disConnectCamera()
                        ).showDialog();
            }
        });
        // Every branch stops the spinner except connectCamera, where connectSuccess or connectFail
        // stops it, or the refusal for GPS off or no location permission.
        mRefreshLayout.setOnRefreshListener(() -> {
            if (mCameraBeanList.isEmpty()) {
                mRefreshLayout.setRefreshing(false);
            } else {
                // Looks for the saved camera whose BSSID matches the Wi-Fi network the phone is
                // on. If the match is already the current camera, the spinner just stops; any
                // other match is connected. With three cameras and no match, the check at i == 2
                // clears the selection and stops the spinner.
                for (int i = 0; i < mCameraBeanList.size(); i++) {
                    if (mCameraBeanList.get(i).getBSSID().equals(WIFIUtils.getBSSID())) {
                        if (CurrentCameraMessage.getInstance().getId() != mCameraBeanList.get(i).getId()) {
                            mCamerasAdapter.setSelectPosition(-1, null);
                            connectCamera(i);
                        } else {
                            mRefreshLayout.setRefreshing(false);
                        }
                        break;
                    } else {
                        if (i == mCameraBeanList.size() - 1) {
                            mCamerasAdapter.setSelectPosition(-1, null);
                            mRefreshLayout.setRefreshing(false);
                        }
                    }
                }
            }
        });

    }

    @Override
    protected CamerasPresenter initPresenter() {
        return new CamerasPresenter();
    }

    /**
     * Replaces both lists with the loaded cameras. After an add, the newest camera is taken to be
     * the last one in the result, moved to index 0 and selected, and the toolbar shows the
     * disconnect icon; loaded [A, B, C] displays [C, A, B] while the temp list stays [A, B, C].
     */
    @Override
    public void refreshCameraList(List<CameraBean> cameraBeans) {
        mCameraBeanList.clear();
        mCameraBeanList.addAll(cameraBeans);
        mCameraBeanListTemp.clear();
        mCameraBeanListTemp.addAll(cameraBeans);
        if (refreshTag == ADD_CAMERA) {
            // mCameraBeanList.size() - 1 is also the last index of cameraBeans, because both hold
            // the same elements at this point.
            CameraBean cameraBean = cameraBeans.get(mCameraBeanList.size() - 1);
            mCameraBeanList.remove(cameraBean);
            mCameraBeanList.add(0, cameraBean);
            mCamerasAdapter.setSelectPosition(0);
            mActivity.setMoreBackground(R.drawable.btn_nav_disconnect01);
            refreshTag = 0;
        } else {
            mCamerasAdapter.notifyDataSetChanged();
        }

        setEmptyView();

    }

    /**
     * When the fragment becomes visible again, re-attaches its toolbar and refresh handlers and
     * picks the toolbar icon from whether a row is selected.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initEvent();
            mActivity.tvToolbarRight.setText("");
            mActivity.tvToolbarRight.setBackgroundResource(mCamerasAdapter.getSelectPosition() != -1 ?
                    R.drawable.btn_nav_disconnect01 : R.drawable.btn_nav_disconnect02);
        }
    }

    /**
     * Records the camera as current, moves it to the top and selects it, stops the refresh
     * spinner, clears the pending camera and fetches its latest thumbnail. remove followed by
     * add(0) moves the entry only if CameraBean equality finds it in the list.
     */
    @Override
    public void connectSuccess(CameraBean cameraBean) {
        CurrentCameraMessage.getInstance().setId(cameraBean.getId());
        CurrentCameraMessage.getInstance().setSSID(cameraBean.getSsid());
        CurrentCameraMessage.getInstance().setBssid(cameraBean.getBSSID());
        mCameraBeanList.remove(cameraBean);
        mCameraBeanList.add(0, cameraBean);
        mCamerasAdapter.setSelectPosition(0);
        mRefreshLayout.setRefreshing(false);
        mCameraBean = null;
        mActivity.setMoreBackground(R.drawable.btn_nav_disconnect01);
        getLastImage();
    }

    /**
     * Also runs on a REFRESH_LAST_IMAGE bus event; the thumbnail arrives in getLastThumbSuccess,
     * where a null result leaves the adapter unchanged.
     */
    @Subscribe(code = RxBusCode.REFRESH_LAST_IMAGE)
    public void getLastImage() {
        mPresenter.getLastThumb();
    }

    @Override
    public void getLastThumbSuccess(ThumbFileBean thumbFileBean) {
        if (thumbFileBean != null)
            mCamerasAdapter.setLastImagePath(thumbFileBean.getFilePath());
    }

    /**
     * 添加摄像头成功
     */
    @Subscribe(code = RxBusCode.REFRESH_CAMERA_LIST)
    public void addCameraSuccess() {
        // Marks the next reload as following an add, so refreshCameraList puts the new camera
        // first.
        refreshTag = ADD_CAMERA;
        mPresenter.findAllCameras();
    }

    /**
     * 断开连接摄像头，
     * 只重置本地状态，不发起网络请求
     */
    @Subscribe(code = RxBusCode.DISCONNECT_CAMERA)
    public void disconnect() {
        // Unlike disConnectSuccess, this leaves the toolbar icon and AppConstant.PHOTOAUTOCOMPLETE
        // unchanged.
        mCameraBeanList.clear();
        mCameraBeanList.addAll(mCameraBeanListTemp);
        mCamerasAdapter.setSelectPosition(-1, null);
        CurrentCameraMessage.getInstance().reset();
    }

    /**
     * Also stops the spinner that a pull-to-refresh connect leaves running.
     */
    @Override
    public void connectFail() {
        showTipMsg(R.string.connect_camera_fail);
        mRefreshLayout.setRefreshing(false);
    }

    /**
     * Does the same reset as disconnect, and also switches the toolbar to the not-connected icon
     * and clears the photo flag.
     */
    @Override
    public void disConnectSuccess() {
        mCameraBeanList.clear();
        mCameraBeanList.addAll(mCameraBeanListTemp);
        mCamerasAdapter.setSelectPosition(-1, null);
        mActivity.setMoreBackground(R.drawable.btn_nav_disconnect02);
        AppConstant.PHOTOAUTOCOMPLETE = false;
        CurrentCameraMessage.getInstance().reset();
    }

    @Override
    public void disConnectFail() {
        showTipMsg(R.string.timeout);
    }

    /**
     * The index is taken before removal so it can be compared with the selected row. Deleting the
     * selected camera also clears the connected state; otherwise the list is only redrawn. The
     * camera is removed from both lists so a later restore from the temp list does not bring it
     * back.
     */
    @Override
    public void deleteSuccess(CameraBean cameraBean) {
        int position = mCameraBeanList.indexOf(cameraBean);
        mCameraBeanList.remove(cameraBean);
        mCameraBeanListTemp.remove(cameraBean);
        if (position == mCamerasAdapter.getSelectPosition()) {
            mCamerasAdapter.setSelectPosition(-1, null);
            mActivity.setMoreBackground(R.drawable.btn_nav_disconnect02);
            AppConstant.PHOTOAUTOCOMPLETE = false;
            CurrentCameraMessage.getInstance().reset();
        } else {
            mCamerasAdapter.notifyDataSetChanged();
        }
        setEmptyView();

    }

    /**
     * CamerasFragment_ViewBinding wires this to the add-camera row; it opens the first step of
     * adding a camera.
     */
    @OnClick(R.id.rl_add_camera)
    public void onViewClicked() {
        startActivity(new Intent(mActivity, AddCameraFirstActivity.class));
    }


    private void initRecycleView() {
        rvCameras.setAdapter(mCamerasAdapter);
        rvCameras.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, ScreenUtil.dip2px(mContext, 20),
                ResourcesUtils.getColor(R.color.item_cameras_line)).setIsLastLineShow(false));
        rvCameras.setLayoutManager(new LinearLayoutManager(mContext));
        // Row taps are ignored while a refresh connect is running. Tapping the selected row opens
        // the preview, and tapping any other row starts a connection. Media and Wi-Fi editing
        // respond only for the main user, and the right-hand view asks to delete the camera.
        mCamerasAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.content:
                    if (mRefreshLayout.isRefreshing()) {
                        return;
                    }
                    if (position == mCamerasAdapter.getSelectPosition()) {
                        startNewActivity(PreviewActivity.class);
                    } else {
                        connectCamera(position);
                    }
                    break;
                case R.id.iv_photo:
                    if (!CurrentCameraMessage.getInstance().isMainUser()) {
                        return;
                    }
                    startNewActivity(CameraMediaActivity.class);
                    break;
                case R.id.iv_edit_wifi:
                    if (!CurrentCameraMessage.getInstance().isMainUser()) {
                        return;
                    }
                    Intent intent = new Intent(mActivity, WifiConfigActivity.class);
                    intent.putExtra("camera", mCamerasAdapter.getData().get(position));
                    // The edited camera comes back to onActivityResult under the same "camera"
                    // key.
                    startActivityForResult(intent, REQUEST_CODE);
                    break;
                case R.id.right:
                    deleteCamera(position);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Each connect first asks for coarse location permission and also needs GPS to be reported on;
     * refusing either shows a tip and stops the spinner.
     */
    private void connectCamera(int position) {
        subscribe = mRxPermissions
                .request(Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(granted -> {
                    if (granted) {
                        //判断GPS是否开启
                        if (isOpenGPS) {
                            mCameraBean = mCamerasAdapter.getData().get(position);
                            // A pull-to-refresh reaches here only after the BSSID already matched,
                            // so the presenter is called straight away with false (!isRefreshing).
                            // A tap connects directly, passing true, only when the current Wi-Fi
                            // BSSID matches the camera. Otherwise it opens ConnectActivity, and an
                            // OK result finishes through onActivityResult and connectSuccess.
                            if (mRefreshLayout.isRefreshing()) {
                                mPresenter.connectCamera(mCameraBean, !mRefreshLayout.isRefreshing());
                            } else {
                                if (WIFIUtils.isWifiConnected(AppUtils.getContext()) && WIFIUtils.getBSSID().equals(mCameraBean.getBSSID())) {
                                    mPresenter.connectCamera(mCameraBean, !mRefreshLayout.isRefreshing());
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("camera", mCameraBean);
                                    Intent intent = new Intent(mActivity, ConnectActivity.class);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, REQUEST_CODE_CONNECT);
                                }
                            }
                        } else {
                            showTipMsg(R.string.please_open_gps);
                            mRefreshLayout.setRefreshing(false);
                        }

                    } else {
                        showTipMsg(R.string.no_location_permission);
                        mRefreshLayout.setRefreshing(false);
                    }
                });


    }

    /**
     * The position is looked up in the displayed list only when the dialog is confirmed; the
     * presenter reports back through deleteSuccess.
     */
    private void deleteCamera(int position) {
        mCustomDialog = new CustomDialog(mContext);
        mCustomDialog.setMyTitle(R.string.delete_camera)
                .setCancel(R.string.cancel)
                .setConfirm(R.string.confirm, () -> {
                    mPresenter.deleteCamera(mCameraBeanList.get(position));
                }).showDialog();
    }

    /**
     * The adapter's data is mCameraBeanList, so this reflects every change made to that list.
     */
    private void setEmptyView() {
        if (mCamerasAdapter.getData().isEmpty()) {
            this.llEmptyView.setVisibility(View.VISIBLE);
        } else {
            this.llEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_CODE returns the camera edited in WifiConfigActivity. REQUEST_CODE_CONNECT only
        // signals success, and the camera used is the one saved in mCameraBean.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            Bundle extras = data.getExtras();
            CameraBean cameraBean = (CameraBean) extras.getSerializable("camera");
            changeSSIDSuccess(cameraBean);

        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CONNECT) {
            if (mCameraBean != null) {
                connectSuccess(mCameraBean);
            }
        }
    }

    /**
     * Puts the edited camera at index 0 of the displayed list and at the matching index of the
     * temp list, found by equals on the old first entry; with displayed [C, A, B] and temp [A, B,
     * C], temp index 2 is replaced.
     */
    private void changeSSIDSuccess(CameraBean cameraBean) {
        int position = mCameraBeanListTemp.indexOf(mCameraBeanList.get(0));
        mCameraBeanListTemp.set(position, cameraBean);
        mCameraBeanList.set(0, cameraBean);
        mCamerasAdapter.notifyDataSetChanged();
    }

    /**
     * GPS_Presenter callback; connectCamera reads isOpenGPS on every attempt.
     */
    @Override
    public void gpsSwitchState(boolean isOpen) {
        isOpenGPS = isOpen;
    }

    /**
     * Stops GPS monitoring, leaves the RxBus and disposes the last permission request.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mGPS_presenter.onDestroy();
        RxBus.get().unRegister(this);
        if (subscribe != null) {
            subscribe.dispose();
        }
    }
}
