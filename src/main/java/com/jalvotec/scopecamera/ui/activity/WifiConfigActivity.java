/*
 * Lets the user view and change the camera's Wi-Fi name and password. During setup it styles the
 * note text and asks the presenter for the current settings, which come back through
 * getAllSettingSuccess and fill both fields. The password length decides whether the toolbar save
 * button is enabled. Tapping save opens a confirm dialog that passes both values to
 * changeCameraWifiConfig. On success, changeSuccess writes the new name into the CameraBean
 * received under the "camera" extra and returns it as an OK result.
 */
package com.jalvotec.scopecamera.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.jalvotec.library.base.BaseMvpActivity;
import com.jalvotec.library.utils.ResourcesUtils;
import com.jalvotec.library.utils.StringUtils;
import com.jalvotec.library.widget.CustomDialog;
import com.jalvotec.scopecamera.R;
import com.jalvotec.scopecamera.bean.dbbean.CameraBean;
import com.jalvotec.scopecamera.bean.socketResponse.AllCurrentCameraSetting;
import com.jalvotec.scopecamera.contract.WifiConfigContract;
import com.jalvotec.scopecamera.presenter.WifiConfigPresenter;
import com.jalvotec.scopecamera.utils.InputFiltersUtils;

/**
 * 修改相机wifi名称，密码
 */
public class WifiConfigActivity extends BaseMvpActivity<WifiConfigPresenter> implements WifiConfigContract.WifiConfigView {
    @BindView(R.id.et_wifi_ssid)
    EditText etWifiSsid;
    @BindView(R.id.et_wifi_password)
    EditText etWifiPassword;
    @BindView(R.id.tv_info)
    TextView tvInfo;

    /**
     * Camera record read from the "camera" extra in initData; changeSuccess updates its SSID and
     * sends it back to the caller.
     */
    private CameraBean cameraBean;

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_wifi_config;
    }

    @Override
    protected WifiConfigPresenter initPresenter() {
        return new WifiConfigPresenter();
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(true, true, true)
                .setLeftBackground(R.drawable.btn_nav_reback)
                .setMyTitle(R.string.wifi_config).setMoreTitle(R.string.wifi_save);

        String note = ResourcesUtils.getString(R.string.note);

        SpannableStringBuilder styledText = new SpannableStringBuilder(note);
        BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(ResourcesUtils.getColor(R.color.note_color));
        // Spans cover indices 0 to 5 (the end index is exclusive), so the note string must have at
        // least six characters; a shorter one makes setSpan throw IndexOutOfBoundsException.
        styledText.setSpan(backgroundColorSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ResourcesUtils.getColor(R.color.white));
        // EXCLUSIVE_INCLUSIVE would stretch the white color over text inserted at index 6, but
        // this text is never edited, so both spans mark the same six characters.
        styledText.setSpan(foregroundColorSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvInfo.setText(styledText);
        // The reply arrives in getAllSettingSuccess, which overwrites whatever the user has
        // already typed in either field.
        mPresenter.getWIFIConfig();
        // Caps the password at 15 characters and adds the two InputFiltersUtils filters; the SSID
        // field gets no filters here.
        etWifiPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15),
                InputFiltersUtils.getInputFilter(),
                InputFiltersUtils.getEmojiFilter()});

        etWifiPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Save is enabled only for passwords of 8 or more characters, so together with the
                // 15-character cap the accepted range is 8–15. For example, 7 characters make the
                // button gray and disabled. The setText in getAllSettingSuccess also fires this
                // watcher, so the loaded password sets the button state.
                if (editable.toString().length() < 8) {
                    tvToolbarRight.setTextColor(Color.GRAY);
                    tvToolbarRight.setEnabled(false);
                } else {
                    tvToolbarRight.setTextColor(Color.WHITE);
                    tvToolbarRight.setEnabled(true);
                }

            }
        });

    }

    @Override
    protected void initData() {
        cameraBean = (CameraBean) getIntent().getExtras().getSerializable("camera");
    }

    @Override
    protected void initEvent() {
        // Both values are read when save is tapped and captured by the confirm lambda; the confirm
        // action sends exactly those strings.
        tvToolbarRight.setOnClickListener(view -> {
            final String wifiSsid = StringUtils.getString(etWifiSsid);
            final String wifiPassword = StringUtils.getString(etWifiPassword);
            mCustomDialog = new CustomDialog(mContext);
            mCustomDialog.setMyTitle(R.string.change_wifi_config)
                    .setConfirm(R.string.confirm, () -> {
                        mPresenter.changeCameraWifiConfig(wifiSsid, wifiPassword);
                    })
                    .setCancel(R.string.cancel)
                    .showDialog();
        });
        tvBack.setOnClickListener(view -> {
            finish();
        });
    }


    @Override
    public void getAllSettingSuccess(AllCurrentCameraSetting data) {
        // The password is filled before the SSID; both come from the param object of the settings
        // response.
        etWifiPassword.setText(data.getParam().getWifi_password());
        etWifiSsid.setText(data.getParam().getWifi_ssid());
    }

    @Override
    public void changeSuccess() {
        showTipMsg(R.string.change_wifi_success);
        // Only the SSID is copied into the bean. The result intent returns the updated bean under
        // the same "camera" key it arrived with.
        cameraBean.setSsid(StringUtils.getString(etWifiSsid));
        Intent intent = new Intent();
        intent.putExtra("camera",cameraBean);
        setResult(Activity.RESULT_OK,intent);
    }

}
