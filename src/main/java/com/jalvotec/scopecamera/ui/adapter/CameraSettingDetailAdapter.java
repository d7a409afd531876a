/*
 * List of option strings for one camera setting. A check image marks the row at selectPosition,
 * and a marker background marks the row at defaultParam. Each setter redraws the whole list.
 */
package com.jalvotec.scopecamera.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvotec.scopecamera.R;
import com.jalvotec.scopecamera.widget.SettingLayout;

import java.util.List;

/**
 * 设置信息
 */
public class CameraSettingDetailAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * -1 marks no selected row and no default row, because layout positions start at 0.
     */
    private int selectPosition = -1;
    private int defaultParam = -1;
    /**
     * Set only by the constructor that takes a type.
     */
    private String settingType;

    public CameraSettingDetailAdapter(int layoutResId, String type) {
        super(layoutResId);
        settingType = type;
    }

    public CameraSettingDetailAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    public CameraSettingDetailAdapter(List<String> data) {
        super(data);
    }


    @Override
    protected void convert(BaseViewHolder holder, String item) {
        SettingLayout settingLayout = holder.getView(R.id.sl_setting_item);
        // For the "EV_Value" type, "EV" is appended to the label; for example, "+1.0" is shown as
        // "+1.0EV".
        if (settingType.equals("EV_Value")) {
            settingLayout.setTvLeftText(item + "EV");
        } else {
            settingLayout.setTvLeftText(item);
        }

        // Taps on the whole setting row go to the adapter's child click listener.
        holder.addOnClickListener(R.id.sl_setting_item);
        if (holder.getLayoutPosition() == selectPosition) {
            settingLayout.setImageVisible(View.VISIBLE);
        } else {
            settingLayout.setImageVisible(View.INVISIBLE);
        }
        if (holder.getLayoutPosition() == defaultParam) {
            settingLayout.getTvRight().setBackgroundResource(R.drawable.img_d);
        } else {
            // Resource id 0 removes the background, so reused rows lose the marker.
            settingLayout.getTvRight().setBackgroundResource(0);
        }
    }


    /**
     * notifyDataSetChanged rebinds every row, so the previously checked row loses its check image.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    public void setDefaultParam(int defaultParam) {
        this.defaultParam = defaultParam;
        notifyDataSetChanged();
    }
}
