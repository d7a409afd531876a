/*
 * Photo editor for a local file passed under "localFileBean". It decodes the file into an IMGView
 * and lets the user doodle, mosaic, crop, rotate and apply color filters. The bottom radio group
 * picks the editing mode, and updateUI shows only that mode's panel. The color group sets the pen
 * color, and the filter group sets a color matrix. The toolbar's confirm action writes the bitmap
 * to the crop cache, inserts a ClipFileBean into the clip database, sends it on RxBus under
 * REFRESH_MY_CLIP_LIST and returns to MainActivity. initData must run before initView, which reads
 * the file path.
 */
package com.jalvotec.scopecamera.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvotec.library.base.BaseActivity;
import com.jalvotec.library.rx.rxbus.RxBus;
import com.jalvotec.library.socketconnect.MyGetDate;
import com.jalvotec.library.utils.AppUtils;
import com.jalvotec.library.utils.DataKeeper;
import com.jalvotec.library.utils.MediaUtils;
import com.jalvotec.library.utils.ResourcesUtils;
import com.jalvotec.library.widget.CustomDialog;
import com.jalvotec.scopecamera.R;
import com.jalvotec.scopecamera.bean.dbbean.ClipFileBean;
import com.jalvotec.scopecamera.bean.dbbean.LocalFileBean;
import com.jalvotec.scopecamera.constant.RxBusCode;
import com.jalvotec.scopecamera.dbmanager.ClipFileDbManager;

import java.io.File;

import me.kareluo.imaging.core.IMGMode;
import me.kareluo.imaging.view.IMGColorGroup;
import me.kareluo.imaging.view.IMGColorRadio;
import me.kareluo.imaging.view.IMGView;

/**
 * Implements the checked-change interface so that the color group can report to the activity
 * directly.
 */
public class EditPhotoActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private final static String TAG = "PhotoEditActivity";

    @BindView(R.id.iv_msk)
    ImageView ivMsk;
    @BindView(R.id.iv_mask_back)
    ImageView ivMaskBack;
    @BindView(R.id.rl_msk)
    RelativeLayout rlMsk;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_select_edit_color)
    LinearLayout llSelectEditColor;
    @BindView(R.id.iv_exit_clip)
    ImageView ivExitClip;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.iv_confirm_clip)
    ImageView ivConfirmClip;
    @BindView(R.id.rl_clip_photo)
    RelativeLayout rlClipPhoto;
    @BindView(R.id.cr_red)
    IMGColorRadio crRed;
    @BindView(R.id.cg_colors)
    IMGColorGroup cgColors;
    @BindView(R.id.image_canvas)
    IMGView mImgView;
    @BindView(R.id.bottom_navigation)
    RadioGroup selectMode;
    @BindView(R.id.rg_filter)
    RadioGroup rgFilter;

    /**
     * Source file record; its path, file name and file type feed the saved clip.
     */
    private LocalFileBean mLocalFileBean;

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_photo_edit;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(true, true, true).setLeftBackground(R.drawable.btn_nav_reback).setMoreTitle(R.string.confirm);
        // onCheckedChanged copies the checked color into the pen.
        cgColors.setOnCheckedChangeListener(this);
        File file = new File(mLocalFileBean.getLocalPath());
        // If the file is missing, nothing is loaded, and the dialog's confirm button closes the
        // editor.
        if (file.exists()) {
            mImgView.setImageBitmap(BitmapFactory.decodeFile(mLocalFileBean.getLocalPath()));
        } else {
            mCustomDialog = new CustomDialog(mContext);
            mCustomDialog.setMyTitle(R.string.no_such_file).setConfirm(R.string.confirm, new CustomDialog.OnConfirmClickListener() {
                @Override
                public void doConfirm() {
                    EditPhotoActivity.this.finish();
                }
            }).showDialog();
        }
    }

    @Override
    protected void initData() {
        mLocalFileBean = (LocalFileBean) getIntent().getExtras().get("localFileBean");
    }

    @Override
    protected void initEvent() {
        // Each tab shows its own panel and switches the editing mode. tab_four shows the filter
        // panel and sets mode NONE, so no drawing or cropping is active while filters are chosen.
        selectMode.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.tab_one:
                    onModeClick(IMGMode.DOODLE);
                    updateUI(true, false, false, false);
                    break;
                case R.id.tab_two:
                    updateUI(false, true, false, false);
                    onModeClick(IMGMode.MOSAIC);
                    break;
                case R.id.tab_three:
                    updateUI(false, false, true, false);
                    onModeClick(IMGMode.CLIP);
                    break;
                case R.id.tab_four:
                    updateUI(false, false, false, true);
                    onModeClick(IMGMode.NONE);
                    break;
                default:
                    break;
            }
        });
        rgFilter.setOnCheckedChangeListener((group, checkedId) -> {
            mImgView.doClip2();
            switch (checkedId) {
                case R.id.rb_original:
                    // A null filter returns the image to its unfiltered colors.
                    mImgView.setColorFilter(null);
                    break;
                case R.id.rb_nori:
                    mImgView.setColorFilter(MediaUtils.colorMatrixNori);
                    break;
                case R.id.rb_dramatic:
                    mImgView.setColorFilter(MediaUtils.colorMatrixDramatic);
                    break;
                case R.id.rb_vivid:
                    mImgView.setColorFilter(MediaUtils.colorMatrixVivid);
                    break;
                default:
                    break;
            }
        });
        tvBack.setOnClickListener(v -> finish());
        tvToolbarRight.setOnClickListener(v -> {
            // In CLIP mode the pending crop is applied first, so the saved bitmap reflects the
            // crop box.
            if (mImgView.getMode() == IMGMode.CLIP) {
                mImgView.doClip();
            }
            // The output path is the crop directory plus the source's file name, so saving the
            // same source again writes to the same path.
            String savePath = DataKeeper.storeImageToCache(mImgView.saveBitmap(),
                    DataKeeper.cropPath + File.separator + mLocalFileBean.getFileName());
            ClipFileBean clipFileBean = new ClipFileBean();
            clipFileBean.setClipFilePath(savePath);
            // The record gets a fixed localized name, today's date and the source's file type.
            clipFileBean.setFileName(ResourcesUtils.getString(R.string.my_photo));
            clipFileBean.setSaveTime(MyGetDate.getTodayDate());
            clipFileBean.setFileType(mLocalFileBean.getFileType());
            ClipFileDbManager.getInstance(AppUtils.getContext()).insertOrReplace(clipFileBean);
            // Subscribers to REFRESH_MY_CLIP_LIST receive the new record.
            RxBus.get().send(RxBusCode.REFRESH_MY_CLIP_LIST, clipFileBean);
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity forward and
            // finishes the activities above it, including this editor, instead of starting a new
            // instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        });
    }


    /**
     * Toggles the mode: asking for the mode that is already active turns editing off. For example,
     * in DOODLE, onModeClick(DOODLE) sets NONE.
     */
    public void onModeClick(IMGMode mode) {
        if (mImgView.getMode() == mode) {
            mode = IMGMode.NONE;
        }
        mImgView.setMode(mode);
    }

    /**
     * Each flag controls one panel; every caller passes exactly one true, so only one panel is
     * visible.
     */
    private void updateUI(boolean showColor, boolean showMask, boolean showClip, boolean showFilter) {
        llSelectEditColor.setVisibility(showColor ? View.VISIBLE : View.GONE);
        rlMsk.setVisibility(showMask ? View.VISIBLE : View.GONE);
        rlClipPhoto.setVisibility(showClip ? View.VISIBLE : View.GONE);
        rgFilter.setVisibility(showFilter ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The group's current color is read whichever id changed.
        mImgView.setPenColor(cgColors.getCheckColor());
    }

    @OnClick({R.id.iv_back, R.id.iv_confirm_clip, R.id.iv_exit_clip, R.id.iv_share, R.id.iv_mask_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both undo buttons share one handler; what is undone depends on the current mode.
            case R.id.iv_mask_back:
            case R.id.iv_back:
                onUndoClick();
                break;
            case R.id.iv_exit_clip:
                mImgView.cancelClip();
                break;
            case R.id.iv_confirm_clip:
                mImgView.doClip();
                break;
            case R.id.iv_share:
                // The iv_share view rotates the image rather than sharing it.
                mImgView.doRotate();
                break;
            default:
                break;
        }
    }

    /**
     * Undo acts only in DOODLE or MOSAIC mode; in any other mode a press does nothing.
     */
    public void onUndoClick() {
        IMGMode mode = mImgView.getMode();
        if (mode == IMGMode.DOODLE) {
            mImgView.undoDoodle();
        } else if (mode == IMGMode.MOSAIC) {
            mImgView.undoMosaic();
        }
    }
}
