/*
 * Keeps a growing list of VideoEditInfo frames and shows each one as a thumbnail decoded from its
 * file path, with every holder's image forced to the width given at construction. Items are only
 * appended, through addItemVideoInfo, which notifies an insert at the end.
 */
package com.jalvotec.scopecamera.ui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvotec.scopecamera.R;
import com.jalvotec.scopecamera.bean.VideoEditInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The thumbnail strip under the video being trimmed: one frame per item, each itemWidth wide.
 */
public class TrimVideoAdapter extends RecyclerView.Adapter<TrimVideoAdapter.TrimViewHolder> {
    private final List<VideoEditInfo> mList = new ArrayList<>();
    private final LayoutInflater mInflater;
    /**
     * Width in pixels of every thumbnail, fixed for the adapter's lifetime.
     */
    private final int mItemWidth;

    public TrimVideoAdapter(Context context, int itemWidth) {
        mInflater = LayoutInflater.from(context);
        mItemWidth = itemWidth;
    }

    @NonNull
    @Override
    public TrimViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TrimViewHolder(mInflater.inflate(R.layout.item_trim_video_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TrimViewHolder holder, int position) {
        // Decodes the whole file again on each bind; if decoding fails, BitmapFactory returns null
        // and the image is cleared.
        holder.thumb.setImageBitmap(BitmapFactory.decodeFile(mList.get(position).path));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void addItemVideoInfo(VideoEditInfo info) {
        mList.add(info);
        // After the add the new item sits at size - 1, e.g. the third add notifies position 2.
        notifyItemInserted(mList.size() - 1);
    }

    /**
     * Inner class so each holder can read mItemWidth.
     */
    class TrimViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;

        TrimViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.thumb);
            // Width is set once per holder, since holders are reused and every item has the same
            // width.
            ViewGroup.LayoutParams params = thumb.getLayoutParams();
            params.width = mItemWidth;
            thumb.setLayoutParams(params);
        }
    }
}
