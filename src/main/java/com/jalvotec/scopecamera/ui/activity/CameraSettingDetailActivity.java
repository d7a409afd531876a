/*
 * Shows the possible values for one camera setting as a list and sends the chosen value through
 * the presenter. initData reads the setting type, current value, default index and title from the
 * intent, and fills a fixed option list for some types. initView then shows that list, or asks the
 * presenter for the options, which come back through getSettingListSuccess. Tapping an option
 * sends it unless it equals the current value. sendSettingSuccess returns RESULT_OK and closes the
 * screen.
 */
package com.jalvotec.scopecamera.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jalvotec.library.base.BaseMvpActivity;
import com.jalvotec.library.utils.FormatUtils;
import com.jalvotec.library.utils.ResourcesUtils;
import com.jalvotec.scopecamera.R;
import com.jalvotec.scopecamera.contract.CameraSettingDetailContract;
import com.jalvotec.scopecamera.presenter.CameraSettingDetailPresenter;
import com.jalvotec.scopecamera.ui.adapter.CameraSettingDetailAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CameraSettingDetailActivity extends BaseMvpActivity<CameraSettingDetailPresenter> implements CameraSettingDetailContract.CameraSettingDetailView {

    @BindView(R.id.rv_setting_list)
    RecyclerView rvSettingList;

    private String settingType, settingParam;
    private ArrayList<String> paramList;
    /**
     * Shared by loop_record, Screen_OFF and Auto_Shutdown. Every entry except "Off" contains "min"
     * and is converted before sending in initEvent.
     */
    public static String[] loopMode = {"Off", "1min", "2min", "3min", "5min", "10min"};
    /**
     * These are display labels only; the value actually sent is the entry at the same position in
     * cameraList.
     */
    public static String[] whiteBalance = {"Auto", "Daylight", "Cloudy", "Fluorescent", "Incandescent"};
    private ArrayList<String> cameraList;
    private CameraSettingDetailAdapter mSettingDetailAdapter;
    private int defaultParam;
    String title;

    @Override
    protected CameraSettingDetailPresenter initPresenter() {
        return new CameraSettingDetailPresenter();
    }

    @Override
    protected void initData() {
        settingType = getIntent().getStringExtra("setting_type");
        settingParam = getIntent().getStringExtra("setting_param");
        defaultParam = getIntent().getIntExtra("defaultParam", 0);
        title = getIntent().getStringExtra("title");
        paramList = new ArrayList<>();
        cameraList = new ArrayList<>();

        // setting_type must be in the intent, because a switch on a null String throws
        // NullPointerException. Any type not listed here leaves paramList empty.
        switch (settingType) {
            case "Switch_mode"://设置相机模式
                paramList.add(ResourcesUtils.getString(R.string.video_mode));
                paramList.add(ResourcesUtils.getString(R.string.photo_mode));
                break;
            case "loop_record":
            case "Screen_OFF":
            case "Auto_Shutdown"://自动关机
                paramList.addAll(Arrays.asList(loopMode));
                break;

        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(true, true, false)
                .setLeftBackground(R.drawable.btn_nav_reback)
                .setMyTitle(title);

        initRecyclerView();

        if (paramList.isEmpty()) {
            mPresenter.getSettingList(settingType);
        } else {
            mSettingDetailAdapter.setNewData(paramList);
            // indexOf returns -1 when the current value is not in the list.
            mSettingDetailAdapter.setSelectPosition(paramList.indexOf(settingParam));

        }
    }

    private void initRecyclerView() {
        mSettingDetailAdapter = new CameraSettingDetailAdapter(R.layout.item_camera_setting_detail, settingType);
        rvSettingList.setLayoutManager(new LinearLayoutManager(mContext));
        rvSettingList.setAdapter(mSettingDetailAdapter);
        mSettingDetailAdapter.setDefaultParam(defaultParam);
    }

    @Override
    protected void initEvent() {
        mSettingDetailAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            String s = ((String) adapter.getData().get(position));
            // Tapping the value already in effect sends nothing and leaves the screen open.
            if (settingParam.equals(s)) return;

            // For example, "5min" is passed through FormatUtils.min2Second, while "Off" is sent
            // unchanged.
            if (s.contains("min")) {
                s = FormatUtils.min2Second(s);
            } else if (settingType.contains("AWB")) {
                // Tapping the i-th label sends cameraList.get(i), the i-th raw value the presenter
                // returned.
                s = cameraList.get(position);
            }
            mPresenter.sendSetting(settingType, s);
        });

        tvBack.setOnClickListener(view -> finish());
    }

    @Override
    public void getSettingListSuccess(List<String> data) {
        // For white balance the fixed labels are shown instead of the camera's raw values, and the
        // current selection is looked up among those labels.
        if (settingType.contains("AWB")) {
            List<String> list = Arrays.asList(whiteBalance);
            mSettingDetailAdapter.setNewData(list);
            mSettingDetailAdapter.setSelectPosition(list.indexOf(settingParam));
        } else {
            mSettingDetailAdapter.setNewData(data);
            mSettingDetailAdapter.setSelectPosition(data.indexOf(settingParam));
        }
        // Kept for the position lookup in initEvent. addAll appends, so a second reply would be
        // added after the first.
        cameraList.addAll(data);
    }

    @Override
    public void sendSettingSuccess() {
        // Reached only after the presenter confirms the send, so the calling screen gets RESULT_OK
        // only for a setting that was applied.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_camera_setting_detail;
    }
}
