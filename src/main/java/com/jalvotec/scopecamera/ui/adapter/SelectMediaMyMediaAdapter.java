/*
 * Adapter for choosing device media, built on a fixed item layout with an empty starting list.
 * Each row shows a type badge and the duration for videos, and loads the thumbnail or, if that
 * file is missing, the original file.
 */
package com.jalvotec.scopecamera.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvotec.scopecamera.R;
import com.jalvotec.scopecamera.bean.dbbean.LocalFileBean;
import com.jalvotec.scopecamera.constant.FileType;

import java.io.File;
import java.util.ArrayList;

public class SelectMediaMyMediaAdapter extends BaseQuickAdapter<LocalFileBean, BaseViewHolder> {
    public SelectMediaMyMediaAdapter() {
        super(R.layout.item_my_media_select, new ArrayList<>());
    }



    @Override
    protected void convert(BaseViewHolder helper, LocalFileBean item) {
        // Any type other than PHOTO gets the video badge, but only VIDEO items get duration text
        // below.
        if (item.getFileType() == FileType.PHOTO) {
            helper.setImageResource(R.id.iv_photo_type, R.drawable.btn_f_photo3);
        } else {
            helper.setImageResource(R.id.iv_photo_type, R.drawable.btn_f_video3);
        }
        if (item.getFileType() == FileType.VIDEO) {
            helper.setText(R.id.tv_video_time, item.getVideoTime());
        } else {
            // Clearing the text keeps a reused row from showing a previous video's duration.
            helper.setText(R.id.tv_video_time, "");
        }
        File pictureFile = new File(item.getThumbPath());
        // When the thumbnail file is missing, the local media file itself is loaded instead.
        if (!pictureFile.exists()) {
            pictureFile = new File(item.getLocalPath());
        }

        // Placeholder and error use the same image, so a file that cannot be loaded looks the same
        // as one still loading.
        Glide.with(mContext)
                .setDefaultRequestOptions(new RequestOptions()
                        .priority(Priority.LOW)
                        .centerCrop()
                        .error(R.drawable.img_media_zw)
                        .placeholder(R.drawable.img_media_zw)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .load(pictureFile)
                .into((ImageView) helper.getView(R.id.iv_photo));
    }
}
