/*
 * Adapter for saved clips. It shows a photo or video icon and, when the clip file exists, loads it
 * as a center-cropped thumbnail with click targets on the menu and the image.
 */
package com.jalvotec.scopecamera.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvotec.scopecamera.R;
import com.jalvotec.scopecamera.bean.dbbean.ClipFileBean;
import com.jalvotec.scopecamera.constant.FileType;

import java.io.File;
import java.util.List;

public class MyClipAdapter extends BaseQuickAdapter<ClipFileBean, BaseViewHolder> {
    public MyClipAdapter(int layoutResId, List<ClipFileBean> data) {
        super(layoutResId, data);
    }

    public MyClipAdapter(List<ClipFileBean> data) {
        super(data);
    }

    public MyClipAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClipFileBean item) {
        // Any type other than PHOTO gets the second icon.
        if (item.getFileType() == FileType.PHOTO) {
            helper.setImageResource(R.id.iv_play, R.drawable.btn_clip_story2);
        } else {
            helper.setImageResource(R.id.iv_play, R.drawable.btn_clip_story1);
        }
        final File pictureFile = new File(item.getClipFilePath());
        // The click targets and image are set only when the clip file exists; a missing file still
        // shows its own name and time, over the error picture (the row may be a reused one).
        if (pictureFile.exists()) {
            helper.addOnClickListener(R.id.iv_menu)
                    .addOnClickListener(R.id.iv_photo)
                    .setText(R.id.tv_video_time, item.getSaveTime())
                    .setText(R.id.tv_name, item.getFileName());
            // Caches both the source and the decoded image on disk, and shows the placeholder
            // image if decoding fails.
            Glide.with(mContext)
                    .load(pictureFile)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.img_media_zw)
                    .centerCrop()
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into((ImageView) helper.getView(R.id.iv_photo));
        } else {
            // Clearing cancels any pending Glide load on the reused view, so a late result cannot
            // replace the error picture set below.
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.iv_photo));
            helper.setText(R.id.tv_video_time, item.getSaveTime())
                    .setText(R.id.tv_name, item.getFileName())
                    .setImageResource(R.id.iv_photo, R.drawable.img_media_zw);
        }
    }
}
