/*
 * Grid adapter for camera media thumbnails. Each row shows the file name, a photo or video badge,
 * a selection mark and the local thumbnail image.
 */
package com.jalvotec.scopecamera.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvotec.scopecamera.R;
import com.jalvotec.scopecamera.bean.dbbean.ThumbFileBean;
import com.jalvotec.scopecamera.constant.FileType;

import java.io.File;
import java.util.List;

public class CameraMediaAdapter extends BaseQuickAdapter<ThumbFileBean, BaseViewHolder> {
    public CameraMediaAdapter(int layoutResId, List<ThumbFileBean> data) {
        super(layoutResId, data);
    }

    public CameraMediaAdapter(List<ThumbFileBean> data) {
        super(data);
    }

    public CameraMediaAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, ThumbFileBean file) {
        holder.setText(R.id.tv_file_name, file.getAppName());
        // Any type other than PHOTO is drawn as a video: it gets the video badge and a visible
        // duration text.
        if (file.getFileType() == FileType.PHOTO) {
            holder.setImageResource(R.id.iv_photo_type, R.drawable.btn_f_photo3)
                    .setVisible(R.id.tv_video_time, false);
        } else {
            holder.setImageResource(R.id.iv_photo_type, R.drawable.btn_f_video3)
                    .setText(R.id.tv_video_time, file.getVideoTime())
                    .setVisible(R.id.tv_video_time,true);
        }
        // Visibility is set on both branches so a reused row does not keep a stale selection mark.
        if (file.isSelect()) {
            holder.setVisible(R.id.iv_select,true);
        } else {
            holder.setVisible(R.id.iv_select,false);
        }
        // Clicks on the image reach the adapter's child click listener.
        holder.addOnClickListener(R.id.iv_photo);
        final File pictureFile = new File(file.getFilePath());
        // Glide is used only when the file exists at getFilePath; otherwise the fail image is set
        // directly. The same image also serves as Glide's placeholder and error image.
        if (pictureFile.exists()) {
            Glide.with(mContext)
                    .load(pictureFile)
                    .placeholder(R.drawable.img_load_fail)
                    .error(R.drawable.img_load_fail)
                    .into((ImageView) holder.getView(R.id.iv_photo));
        } else {
            holder.setImageResource(R.id.iv_photo, R.drawable.img_load_fail);
        }
    }
}
