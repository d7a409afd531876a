/*
 * Adapter for media stored on the device. Each row shows a photo or video badge, a low-priority
 * center-cropped thumbnail when the thumbnail file exists, the video duration and a selection
 * mark.
 */
package com.jalvotec.scopecamera.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvotec.scopecamera.R;
import com.jalvotec.scopecamera.bean.dbbean.LocalFileBean;
import com.jalvotec.scopecamera.constant.FileType;

import java.io.File;
import java.util.List;

public class MyMediaAdapter extends BaseQuickAdapter<LocalFileBean, BaseViewHolder> {
    public MyMediaAdapter(int layoutResId, List<LocalFileBean> data) {
        super(layoutResId, data);
    }

    public MyMediaAdapter(List<LocalFileBean> data) {
        super(data);
    }

    public MyMediaAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalFileBean item) {
        // The duration text is hidden for photos and shown for everything else.
        if (item.getFileType() == FileType.PHOTO) {
            helper.setImageResource(R.id.iv_photo_type, R.drawable.btn_f_photo3)
                    .setVisible(R.id.tv_video_time, false);
        } else {
            helper.setImageResource(R.id.iv_photo_type, R.drawable.btn_f_video3)
                    .setVisible(R.id.tv_video_time, true);
        }
        // The image and the duration text are both set only when the thumbnail file exists, and
        // cleared when it does not (the row may be a reused one).
        final File pictureFile = new File(item.getThumbPath());
        if (pictureFile.exists()) {
            // Sets the defaults of the request manager returned by Glide.with(mContext) to low
            // priority, center crop and full disk caching before loading the thumbnail.
            Glide.with(mContext)
                    .setDefaultRequestOptions(new RequestOptions()
                            .priority(Priority.LOW)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .load(pictureFile)
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into((ImageView) helper.getView(R.id.iv_photo));
            // Only VIDEO items get duration text. Other non-photo types keep the view visible with
            // whatever text it already holds.
            if (item.getFileType() == FileType.VIDEO) {
                helper.setText(R.id.tv_video_time, item.getVideoTime());
            }
        } else {
            // Cancels any pending load on the reused view and blanks the duration.
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.iv_photo));
            helper.setText(R.id.tv_video_time, "");
        }
        // Visibility is set in both cases so reused rows do not keep a stale selection mark.
        if (item.isSelect()) {
            helper.setVisible(R.id.iv_select, true);
        } else {
            helper.setVisible(R.id.iv_select, false);
        }
    }
}
