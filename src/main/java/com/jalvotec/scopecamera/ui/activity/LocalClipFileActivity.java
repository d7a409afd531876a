/*
 * Shows one saved clip, photo or otherwise, passed in the "bean" extra. A popup opened from the
 * toolbar's right button offers delete, save, share and rename. initView reads mClipFileBean to
 * load the image, name, time and type icon, so it relies on initData having run first. Delete and
 * rename go through MyClipPresenter, which reports back through deleteSuccess or renameSuccess.
 * Those callbacks set a RESULT_OK intent tagged with a MyClipFragment constant for the caller.
 * Tapping the clip icon opens an editor and tapping the image opens a viewer, each chosen by
 * whether the type is PHOTO.
 */
package com.jalvotec.scopecamera.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.jalvotec.library.base.BaseMvpActivity;
import com.jalvotec.library.utils.MediaUtils;
import com.jalvotec.library.utils.StringUtils;
import com.jalvotec.library.widget.CustomDialog;
import com.jalvotec.scopecamera.R;
import com.jalvotec.scopecamera.bean.dbbean.ClipFileBean;
import com.jalvotec.scopecamera.bean.dbbean.LocalFileBean;
import com.jalvotec.scopecamera.constant.FileType;
import com.jalvotec.scopecamera.contract.MyClipContract;
import com.jalvotec.scopecamera.presenter.MyClipPresenter;
import com.jalvotec.scopecamera.ui.fragment.main.MyClipFragment;
import com.jalvotec.scopecamera.utils.ShareUtils;
import com.jalvotec.scopecamera.widget.PopupWindowFactory;

import java.util.List;

public class LocalClipFileActivity extends BaseMvpActivity<MyClipPresenter>implements MyClipContract.View{

    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.iv_file_type)
    ImageView ivFileType;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_clip)
    ImageView ivClip;


    /**
     * The clip from the "bean" extra. Every action, launch and presenter call on this screen uses
     * it.
     */
    private ClipFileBean mClipFileBean;
    /**
     * Action menu built once in initData. Its listener dispatches on the clicked item's id.
     */
    private PopupWindow mPopupWindow;


    @Override
    protected void initData() {
        // getExtras() is null when the intent carries no extras, so the launching screen must
        // supply a serializable "bean".
        mClipFileBean = (ClipFileBean) getIntent().getExtras().getSerializable("bean");
        mPopupWindow=PopupWindowFactory.createClipFileDetail(mContext, view -> {
            // Clicks on ids not listed here are ignored.
            switch (view.getId()) {
                case R.id.tv_delete:
                    delete();
                    break;
                case R.id.tv_save:
                    save();
                    break;
                case R.id.tv_share:
                    share();
                    break;
                case R.id.tv_rename:
                    rename();
                    break;
            }
        });

    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(true,true,true)
                .setMoreBackground(R.drawable.btn_nav_more)
                .setLeftBackground(R.drawable.btn_nav_reback);
        tvBack.setOnClickListener(view -> finish());
        // Loads the clip file from its stored path into the image view asynchronously.
        Glide.with(this)
                .load(mClipFileBean.getClipFilePath())
                .into(ivPhoto);
        tvName.setText(mClipFileBean.getFileName());
        tvTime.setText(mClipFileBean.getSaveTime());
        // Any type other than PHOTO gets the second icon.
        if (mClipFileBean.getFileType()==FileType.PHOTO){
            ivFileType.setImageResource(R.drawable.btn_clip_story2);
        }else {
            ivFileType.setImageResource(R.drawable.btn_clip_story1);
        }
    }

    private void delete(){
        // A new dialog is assigned to the inherited field on each call.
        mCustomDialog=new CustomDialog(mContext);
        mCustomDialog.setMyTitle(R.string.delete_clip_file)
                .setCancel(R.string.cancel)
                .setConfirm(R.string.confirm,()->{
                    // Runs only on confirm. The outcome comes back through deleteSuccess.
                    mPresenter.delete(mClipFileBean);
                })
                .showDialog();
    }

    private void save(){
        // The success tip is shown without checking any result from saveMediaToSystem.
        MediaUtils.saveMediaToSystem(mClipFileBean.getClipFilePath());
        showTipMsg(R.string.success);
    }

    private void share(){
        ShareUtils.shareClip(mClipFileBean,mContext);
    }

    private void rename(){
        mCustomDialog=new CustomDialog(mContext);
        // Inflated with no parent. The EditText is read only when confirm fires, so the text
        // present at that moment becomes the new name.
        View view=View.inflate(mContext,R.layout.layout_rename,null);
        EditText editText=view.findViewById(R.id.et_rename);
        mCustomDialog.setView(view)
                .setCancel(R.string.cancel)
                .setConfirm(R.string.confirm,()-> mPresenter.rename(mClipFileBean, StringUtils.getString(editText)))
                .showDialog();
    }

    @Override
    protected void initEvent() {
        tvToolbarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPopupWindow != null) {
                    // Shown at the bottom centre of rl_content with no offset.
                    mPopupWindow.showAtLocation((View) findViewById(R.id.rl_content),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
                }
            }
        });
        ivClip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle=new Bundle();
                // Copies the clip's type, duration, name and path into a LocalFileBean under the
                // "localFileBean" key. The clip path becomes the local path.
                LocalFileBean localFileBean=new LocalFileBean();
                localFileBean.setFileType(mClipFileBean.getFileType());
                localFileBean.setVideoTime(mClipFileBean.getVideoTime());
                localFileBean.setFileName(mClipFileBean.getFileName());
                localFileBean.setLocalPath(mClipFileBean.getClipFilePath());
                bundle.putSerializable("localFileBean",localFileBean);
                // Photo clips open EditPhotoActivity. Every other type opens EditVideoActivity.
                if (mClipFileBean.getFileType()==FileType.PHOTO){
                    startActivity(EditPhotoActivity.class,bundle);
                }else {
                    startActivity(EditVideoActivity.class,bundle);
                }
            }
        });
        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle=new Bundle();
                // The viewer receives the whole ClipFileBean under the same "bean" key this screen
                // reads.
                bundle.putSerializable("bean",mClipFileBean);
                if (mClipFileBean.getFileType()==FileType.PHOTO){
                    startActivity(ClipPhotoActivity.class,bundle);
                }else {
                    startActivity(ClipVideoActivity.class,bundle);
                }
            }
        });
    }

    @Override
    protected MyClipPresenter initPresenter() {
        return new MyClipPresenter();
    }

    @Override
    public void findAllClipFileSuccess(List<ClipFileBean> datas) {

    }

    @Override
    public void renameSuccess(ClipFileBean bean) {
        // Updates the shown name and sets a result carrying the renamed bean. The activity stays
        // open, so later actions can still run.
        tvName.setText(bean.getFileName());
        Intent intent=new Intent();
        intent.putExtra("tag",MyClipFragment.RENAME);
        intent.putExtra("clipBean",bean);
        setResult(RESULT_OK,intent);
    }

    @Override
    public void deleteSuccess(ClipFileBean bean) {
        // The result carries only the DELETE tag, with no bean, and the screen closes right after
        // setting it.
        Intent intent=new Intent();
        intent.putExtra("tag",MyClipFragment.DELETE);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_local_clip_file;
    }
}
