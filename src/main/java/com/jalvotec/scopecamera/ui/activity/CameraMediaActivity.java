/*
 * Shows the current camera's media in three fragments (all, photos, videos) stacked in one
 * container and switched by a bottom radio group whose labels carry photo and video counts.
 * initData allocates the fragment array before initView fills it, either with new instances on
 * first creation or with the fragments the framework restored. The public setBottom methods update
 * the counts, visibility and enabled state of that bar. On destroy the presenter is asked to set
 * decode mode to "Off".
 */
package com.jalvotec.scopecamera.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.jalvotec.library.base.BaseMvpActivity;
import com.jalvotec.scopecamera.R;
import com.jalvotec.scopecamera.bean.dbbean.ThumbFileBean;
import com.jalvotec.scopecamera.constant.CurrentCameraMessage;
import com.jalvotec.scopecamera.constant.FileType;
import com.jalvotec.scopecamera.contract.CameraMediaContract;
import com.jalvotec.scopecamera.presenter.CameraMediaPresenter;
import com.jalvotec.scopecamera.ui.fragment.cameramedia.AllMediaFragment;
import com.jalvotec.scopecamera.ui.fragment.cameramedia.PhotosFragment;
import com.jalvotec.scopecamera.ui.fragment.cameramedia.VideosFragment;

import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

public class CameraMediaActivity extends BaseMvpActivity<CameraMediaPresenter> implements CameraMediaContract.View {
    private static final String TAG = "CameraMediaActivity";


    /**
     * 请求信息
     */
    public static int REQUEST_CODE = 10087;


    @BindView(R.id.rg_select_media)
    RadioGroup rgSelectMedia;
    @BindView(R.id.rb_photo)
    RadioButton rbPhoto;
    @BindView(R.id.rb_video)
    RadioButton rbVideo;


    /**
     * Indexes into mFragments; FIRST is also the fragment shown at start.
     */
    private static final int FIRST = 0;
    private static final int SECOND = 1;
    private static final int THIRD = 2;


    /**
     * 存放三个fragment
     */
    public SupportFragment[] mFragments;


    /**
     * Running counts shown in the radio button labels. setBottom sets them, and the remove methods
     * only decrement them.
     */
    private int photoSum;
    private int videoSum;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(true,true,true).setLeftBackground(R.drawable.btn_nav_reback)
                .setMyTitle(CurrentCameraMessage.getInstance().getSSID())
                .setMoreTitle(R.string.select);
        // On first creation all three fragments are added to fl_container with FIRST visible.
        // After recreation the restored fragments are looked up by class instead, so duplicates
        // are not stacked on top.
        if (savedInstanceState == null) {
            /* 初始化各个Fragment */
            mFragments[FIRST] = AllMediaFragment.newInstance();
            mFragments[SECOND] = PhotosFragment.newInstance();
            mFragments[THIRD] = VideosFragment.newInstance();

            //加载三个fragment
            ISupportFragment[] fragments = new ISupportFragment[]{mFragments[FIRST], mFragments[SECOND], mFragments[THIRD]};
            loadMultipleRootFragment(R.id.fl_container, FIRST, fragments);
        } else {
            // 这里可以解决Fragment重叠问题
            mFragments[FIRST] = findFragment(AllMediaFragment.class);
            mFragments[SECOND] = findFragment(PhotosFragment.class);
            mFragments[THIRD] = findFragment(VideosFragment.class);
        }
    }





    @Override
    protected CameraMediaPresenter initPresenter() {
        return new CameraMediaPresenter();
    }

    @Override
    protected void initData() {
        mFragments = new SupportFragment[3];
    }


    @Override
    protected void initEvent() {
        //切换到照片fragment或者视屏fragment
        rgSelectMedia.setOnCheckedChangeListener((group,checkId)->{
            // The group only switches between photos and videos; the all-media fragment stays
            // visible until one of them is checked.
            switch (checkId) {
                case R.id.rb_photo:
                    showHideFragment(mFragments[SECOND]);
                    break;
                case R.id.rb_video:
                    showHideFragment(mFragments[THIRD]);
                    break;
                default:
                    break;
            }
        });
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Recounts from scratch: each bean of type PHOTO counts as a photo and any other type as a
     * video. For example, two photos and one video give the labels photo(2) and Video(1).
     */
    public void setBottom(List<ThumbFileBean> thumbFileBeans){
        photoSum = 0;
        videoSum = 0;
        for (ThumbFileBean thumbFileBean:thumbFileBeans){
            if (thumbFileBean.getFileType()==FileType.PHOTO){
                photoSum++;
            }else {
                videoSum++;
            }
        }
        rbPhoto.setText(String.format("photo(%d)",photoSum));
        rbVideo.setText(String.format("Video(%d)",videoSum));
    }

    /**
     * Subtracts the removed items from the totals of the last setBottom call instead of
     * recounting, so it only gives correct labels after setBottom has run.
     */
    public void setBottomWhenRemove(List<ThumbFileBean> thumbFileBeans){
        for (ThumbFileBean thumbFileBean:thumbFileBeans){
            if (thumbFileBean.getFileType()==FileType.PHOTO){
                photoSum--;
            }else {
                videoSum--;
            }
        }
        rbPhoto.setText(String.format("photo(%d)",photoSum));
        rbVideo.setText(String.format("Video(%d)",videoSum));
    }

    /**
     * Single-item form of setBottomWhenRemove, with the same photo-or-other split.
     */
    public void setBottomWhenRemoveSingle(ThumbFileBean info){
            if (info.getFileType()==FileType.PHOTO){
                photoSum--;
            }else {
                videoSum--;
            }
        rbPhoto.setText(String.format("photo(%d)",photoSum));
        rbVideo.setText(String.format("Video(%d)",videoSum));
    }



    /**
     * Uses GONE rather than INVISIBLE, so the bar gives up its space in the layout.
     */
    public void setBottomVisible(boolean visible){
        rgSelectMedia.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    public void setBottomEnable(boolean enable){
        rbVideo.setEnabled(enable);
        rbPhoto.setEnabled(enable);
    }


    @Override
    public void setDecodeModeSuccess() {

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Runs whenever this activity is destroyed, including recreation after a configuration change,
     * so decode mode is switched to "Off" in each of those cases too.
     */
    @Override
    protected void onDestroy() {
        //最后设置媒体页面为off模式
        mPresenter.setDecodeMode("Off");
        super.onDestroy();
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity2_camera_media;
    }
}
