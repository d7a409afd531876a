/*
 * Camera list adapter. The row at selectPosition is drawn as connected, showing the last captured
 * image when that file exists. Every other row uses the disconnected look and the default camera
 * picture. Rows support left swipe and report clicks on the item, content and right views.
 */
package com.jalvotec.scopecamera.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvotec.library.widget.easyswipemenulibrary.EasySwipeMenuLayout;
import com.jalvotec.scopecamera.R;
import com.jalvotec.scopecamera.bean.dbbean.CameraBean;

import java.io.File;
import java.util.List;
import java.util.Objects;

/**
 * 相机列表中的item
 */
public class CamerasAdapter extends BaseQuickAdapter<CameraBean, BaseViewHolder> {
    /**
     * -1 means no camera is connected or selected; init sets it from every constructor.
     */
    private int selectPosition;
    /**
     * An empty string means there is no last image, so the default camera picture is shown.
     */
    private String lastImagePath = "";

    public CamerasAdapter(int layoutResId) {
        super(layoutResId);
        init();
    }


    public CamerasAdapter(int layoutResId, List<CameraBean> data) {
        super(layoutResId, data);
        init();
    }

    public CamerasAdapter(List<CameraBean> data) {
        super(data);
        init();
    }

    private void init() {
        selectPosition = -1;
    }


    @Override
    protected void convert(BaseViewHolder helper, CameraBean item) {
        // Only the connected row makes the Wi-Fi edit icon and the photo clickable and uses the
        // connected background.
        if (helper.getLayoutPosition() == selectPosition) {
            helper.setImageResource(R.id.iv_connect_state, R.drawable.btn_camera_connect)
                    .addOnClickListener(R.id.iv_edit_wifi)
                    .setBackgroundRes(R.id.content, R.drawable.bg_camera_list2)
                    .addOnClickListener(R.id.iv_photo);
            // The path is loaded only when it is non-empty and the file exists; otherwise the
            // default camera image is set.
            if (!TextUtils.isEmpty(lastImagePath) && new File(lastImagePath).exists()) {
                Glide.with(mContext)
                        .load(lastImagePath)
                        .into((ImageView) helper.getView(R.id.iv_photo));
            } else {
                helper.setImageResource(R.id.iv_photo, R.drawable.img_camera01);
            }
        } else {
            helper.setImageResource(R.id.iv_connect_state, R.drawable.btn_camera_disconnect)
                    .setImageResource(R.id.iv_photo, R.drawable.img_camera01)
                    .setBackgroundRes(R.id.content, R.drawable.shape_camera_not_connect);

        }
        EasySwipeMenuLayout esml = helper.getView(R.id.es);
        // Left swipe is enabled on every row.
        esml.setCanLeftSwipe(true);
        // Every row shows its SSID and reports clicks on ll_item, content and right.
        helper.addOnClickListener(R.id.ll_item)
                .setText(R.id.tv_camera_name, item.getSsid())
                .addOnClickListener(R.id.content)
                .addOnClickListener(R.id.right);


    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    /**
     * Sets the row and its image in one step, then redraws the whole list.
     */
    public void setSelectPosition(int selectPosition, String lastImagePath) {
        this.selectPosition = selectPosition;
        this.lastImagePath = lastImagePath;
        notifyDataSetChanged();
    }


    public int getSelectPosition() {
        return selectPosition;
    }

    public String getLastImagePath() {
        return lastImagePath;
    }

    public void setLastImagePath(String lastImagePath) {
        // Objects.equals tolerates null. When the path has not changed, nothing is redrawn; when
        // it has, only the selected row is redrawn.
        if (!Objects.equals(this.lastImagePath, lastImagePath)) {
            this.lastImagePath = lastImagePath;
            notifyItemChanged(selectPosition);
        }
    }
}
