/*
 * Detail pager adapter for one camera file. Each row has both a photo info block and a video info
 * block, and the file type decides which one is shown. Photos load their image from getUrl with a
 * crossfade. Videos load from getFilePath, and their play button is shown and made clickable.
 */
package com.jalvotec.scopecamera.ui.adapter;

import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvotec.scopecamera.R;
import com.jalvotec.scopecamera.bean.dbbean.ThumbFileBean;
import com.jalvotec.scopecamera.constant.FileType;
import com.jalvotec.scopecamera.widget.MediaInfoLayout;

public class CameraMediaDetailAdapter extends BaseQuickAdapter<ThumbFileBean, BaseViewHolder> {

    public CameraMediaDetailAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(BaseViewHolder holder, ThumbFileBean file) {
        Log.d(TAG, "convert: " + holder.getLayoutPosition());
        // Placeholder and error share one image, and both branches center-crop.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.img_media_zw)
                .error(R.drawable.img_media_zw)
                .centerCrop();
        if (file.getFileType() == FileType.PHOTO) {
            // Info rows are fetched from the row view; for photos they get the name, file size and
            // resolution.
            MediaInfoLayout slPicName = holder.getView(R.id.sl_pic_name);
            MediaInfoLayout slPicSize = holder.getView(R.id.sl_pic_size);
            MediaInfoLayout slPicFileSize = holder.getView(R.id.sl_pic_file_size);
            slPicName.setTvRightText(file.getAppName());
            // Every visibility is set explicitly in both branches because rows are reused between
            // photo and video items.
            holder.setVisible(R.id.iv_play, false);
            holder.setVisible(R.id.ll_photo, true);
            holder.setVisible(R.id.ll_video, false);
            // The photo image comes from the file's URL, not its local path.
            Glide.with(mContext)
                    .load(file.getUrl())
                    .apply(requestOptions)
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into((ImageView) holder.getView(R.id.iv_photo));
            slPicFileSize.setTvRightText(file.getFileSize());
            slPicSize.setTvRightText(file.getResolution());
        } else {
            MediaInfoLayout slVideoName = holder.getView(R.id.sl_video_name);
            MediaInfoLayout slVideoLength = holder.getView(R.id.sl_video_length);
            MediaInfoLayout slVideoResolution = holder.getView(R.id.sl_video_resolution);
            MediaInfoLayout slVideoFileSize = holder.getView(R.id.sl_video_file_size);


            slVideoName.setTvRightText(file.getAppName());
            // The play button is clickable only on non-photo rows; taps go to the adapter's child
            // click listener.
            holder.setVisible(R.id.iv_play, true).addOnClickListener(R.id.iv_play);
            holder.setVisible(R.id.ll_photo, false);
            holder.setVisible(R.id.ll_video, true);

            // The video image loads from getFilePath with the same options but no crossfade
            // transition.
            Glide.with(mContext)
                    .load(file.getFilePath())
                    .apply(requestOptions)
                    .into((ImageView) holder.getView(R.id.iv_photo));
            slVideoLength.setTvRightText(file.getVideoTime());
            slVideoResolution.setTvRightText(file.getResolution());
            slVideoFileSize.setTvRightText(file.getFileSize());
        }
    }

}
