// Stand-in for com.chad.library.adapter.base's BaseQuickAdapter (BRVAH 2.9, not served here): only the members this app calls.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a List<T> with one item layout; subclasses fill rows in convert.
 * With a LoadMoreView and a load-more listener set and data not empty, one footer row follows the
 * data; binding it (in the default state) switches it to loading and calls the listener.
 * Only BaseViewHolder itself is created as K.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    protected static final String TAG = BaseQuickAdapter.class.getSimpleName();
    private static final int LOAD_MORE_TYPE = 0x222;

    protected Context mContext;
    private List<T> data;
    private final int layoutResId;
    private RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private LoadMoreView loadMoreView;
    private boolean loadEndGone;
    private boolean footerAsFlow;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    /** data is used as is (not copied), so callers may keep changing it and notify. */
    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data != null ? data : new ArrayList<>();
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return data;
    }

    /** Replaces the list (null = empty), resets load-more to its default state, redraws. */
    public void setNewData(List<T> newData) {
        data = newData != null ? newData : new ArrayList<>();
        if (loadMoreView != null) loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        loadEndGone = false;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    /** The child view viewId of the row at position, or null if that row is not laid out. */
    public View getViewByPosition(RecyclerView recyclerView, int position, int viewId) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
        return holder instanceof BaseViewHolder ? ((BaseViewHolder) holder).getView(viewId) : null;
    }

    public void setLoadMoreView(LoadMoreView view) {
        loadMoreView = view;
    }

    /** true: the footer takes one grid cell like an item; false (default): a whole grid row. */
    public void setFooterViewAsFlow(boolean asFlow) {
        footerAsFlow = asFlow;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        if (recyclerView != null) this.recyclerView = recyclerView;
        wrapGridSpanLookup();
        notifyDataSetChanged();
    }

    /** The requested page arrived: back to the default state, so a visible footer asks again. */
    public void loadMoreComplete() {
        setLoadMoreState(LoadMoreView.STATUS_DEFAULT, false);
    }

    /** No more pages: the footer shows its end view, or disappears when gone is true. */
    public void loadMoreEnd(boolean gone) {
        setLoadMoreState(LoadMoreView.STATUS_END, gone);
    }

    private void setLoadMoreState(int status, boolean gone) {
        if (loadMoreView == null) return;
        int before = footerCount();
        loadMoreView.setLoadMoreStatus(status);
        loadEndGone = gone;
        int after = footerCount();
        if (before == 1 && after == 0) notifyItemRemoved(data.size());
        else if (before == 0 && after == 1) notifyItemInserted(data.size());
        else if (after == 1) notifyItemChanged(data.size());
    }

    private int footerCount() {
        if (loadMoreListener == null || loadMoreView == null || data.isEmpty()) return 0;
        boolean hiddenEnd = loadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_END && loadEndGone;
        return hiddenEnd ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return data.size() + footerCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position >= data.size() ? LOAD_MORE_TYPE : 0;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        mContext = recyclerView.getContext();
        wrapGridSpanLookup();
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType == LOAD_MORE_TYPE) {
            view = loadMoreView.createView(parent);
        } else {
            if (layoutResId == 0) throw new IllegalStateException("no item layout given to " + getClass().getName());
            view = LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
        }
        BaseViewHolder holder = new BaseViewHolder(view);
        holder.adapter = this;
        return (K) holder;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        if (holder.getItemViewType() != LOAD_MORE_TYPE) {
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(v -> {
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION && onItemClickListener != null) {
                        onItemClickListener.onItemClick(this, v, pos);
                    }
                });
            }
            convert(holder, data.get(position));
            return;
        }
        boolean request = loadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_DEFAULT;
        if (request) loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
        loadMoreView.convert(holder);
        if (request) {
            // posted: the listener usually changes the data, which must not happen mid-layout
            RequestLoadMoreListener listener = loadMoreListener;
            if (recyclerView != null) recyclerView.post(listener::onLoadMoreRequested);
            else listener.onLoadMoreRequested();
        }
    }

    void dispatchItemChildClick(View view, int position) {
        if (onItemChildClickListener != null) onItemChildClickListener.onItemChildClick(this, view, position);
    }

    /** In a GridLayoutManager, lets the footer row take the full span unless footerAsFlow. */
    private void wrapGridSpanLookup() {
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof GridLayoutManager)) return;
        GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
        GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
        if (old instanceof FooterSpan) return;
        grid.setSpanSizeLookup(new FooterSpan(this, grid, old));
    }

    private static final class FooterSpan extends GridLayoutManager.SpanSizeLookup {
        private final BaseQuickAdapter<?, ?> adapter;
        private final GridLayoutManager grid;
        private final GridLayoutManager.SpanSizeLookup inner;

        FooterSpan(BaseQuickAdapter<?, ?> adapter, GridLayoutManager grid, GridLayoutManager.SpanSizeLookup inner) {
            this.adapter = adapter;
            this.grid = grid;
            this.inner = inner;
        }

        @Override
        public int getSpanSize(int position) {
            boolean footer = adapter.getItemViewType(position) == LOAD_MORE_TYPE && !adapter.footerAsFlow;
            return footer ? grid.getSpanCount() : inner.getSpanSize(position);
        }
    }
}
