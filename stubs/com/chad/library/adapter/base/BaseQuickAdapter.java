// Stand-in for the com.chad.library list-adapter library: a RecyclerView adapter with header, empty view,
// load-more footer and item/child clicks. Subclasses bind one data item in convert.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    static final int HEADER_VIEW = -100;
    static final int FOOTER_VIEW = -101;
    static final int EMPTY_VIEW = -102;

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected int mLayoutResId;
    protected List<T> mData;

    private LinearLayout headerLayout;
    private FrameLayout emptyLayout;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnable;
    private boolean loading;
    private boolean loadEnd;
    private boolean loadEndGone;
    private boolean loadFail;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    /** Replaces the list (kept by reference) and lets paging start again. */
    public void setNewData(List<T> data) {
        // Load-more stays as it was here, while the library's setNewData also turns load-more back
        // on when a listener is set.
        mData = data == null ? new ArrayList<T>() : data;
        loading = false;
        loadEnd = false;
        loadFail = false;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        int oldSize = mData.size();
        mData.addAll(newData);
        if (oldSize == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(headerCount() + oldSize, newData.size());
        }
    }

    public void addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.addView(header);
        notifyDataSetChanged();
    }

    /** The view fills the list while the data is empty. */
    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        emptyLayout.removeAllViews();
        emptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        loadMoreListener = listener;
        loadMoreEnable = true;
        loading = false;
        loadEnd = false;
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        setOnLoadMoreListener(listener);
    }

    public void setEnableLoadMore(boolean enable) {
        if (enable != loadMoreEnable) {
            loadMoreEnable = enable;
            notifyDataSetChanged();
        }
    }

    /** The page arrived; binding the footer again asks for the next one. */
    public void loadMoreComplete() {
        loading = false;
        notifyDataSetChanged();
    }

    /**
     * The page failed; the footer says so and asks again when tapped. Nothing while load-more is
     * off.
     */
    public void loadMoreFail() {
        if (!loadMoreEnable) return;
        loading = false;
        loadFail = true;
        notifyDataSetChanged();
    }

    /** No more pages; gone hides the footer, otherwise it says so. */
    public void loadMoreEnd(boolean gone) {
        loading = false;
        loadEnd = true;
        loadEndGone = gone;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerLayout != null && headerLayout.getChildCount() > 0 ? 1 : 0;
    }

    private boolean showEmpty() {
        return mData.isEmpty() && emptyLayout != null && emptyLayout.getChildCount() > 0;
    }

    private boolean showFooter() {
        return loadMoreListener != null && loadMoreEnable && !mData.isEmpty() && !(loadEnd && loadEndGone);
    }

    @Override
    public int getItemCount() {
        if (showEmpty()) {
            return headerCount() + 1;
        }
        return headerCount() + mData.size() + (showFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int pos = position - headerCount();
        if (pos < 0) {
            return HEADER_VIEW;
        }
        if (showEmpty()) {
            return EMPTY_VIEW;
        }
        return pos < mData.size() ? getDefItemViewType(pos) : FOOTER_VIEW;
    }

    /** View type of the data item at pos. */
    protected int getDefItemViewType(int pos) {
        return 0;
    }

    /** Builds the row view of a data view type. */
    protected View createItemView(ViewGroup parent, int viewType) {
        return mLayoutInflater.inflate(mLayoutResId, parent, false);
    }

    /** Binds a data item; section adapters route headers elsewhere. */
    protected void bindItem(K holder, T item) {
        convert(holder, item);
    }

    /** Rows of these types take the whole width of a grid. */
    protected boolean isFullSpan(int viewType) {
        return isFixedType(viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        View view;
        if (viewType == HEADER_VIEW) {
            view = headerLayout;
        } else if (viewType == EMPTY_VIEW) {
            view = emptyLayout;
        } else if (viewType == FOOTER_VIEW) {
            // The footer is a plain TextView with fixed texts, while the library inflates a
            // replaceable LoadMoreView layout with its own loading, failed and end states.
            TextView footer = new TextView(mContext);
            footer.setGravity(Gravity.CENTER);
            int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            footer.setPadding(pad, pad, pad, pad);
            footer.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadFail) {
                        loadFail = false;
                        notifyDataSetChanged();
                    }
                }
            });
            view = footer;
        } else {
            view = createItemView(parent, viewType);
        }
        // Every holder here is a plain BaseViewHolder cast to K, while the library builds an
        // instance of K itself, so an adapter whose K is a subclass gets a ClassCastException once
        // the holder reaches code typed with that subclass.
        final K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        if (!isFixedType(viewType)) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition() - headerCount();
                    if (onItemClickListener != null && pos >= 0 && pos < mData.size()) {
                        onItemClickListener.onItemClick(BaseQuickAdapter.this, v, pos);
                    }
                }
            });
        }
        return holder;
    }

    private static boolean isFixedType(int viewType) {
        return viewType == HEADER_VIEW || viewType == FOOTER_VIEW || viewType == EMPTY_VIEW;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == FOOTER_VIEW) {
            ((TextView) holder.itemView).setText(loadEnd ? "没有更多数据了" : loadFail ? "加载失败，点击重试" : "正在加载...");
            if (!loading && !loadEnd && !loadFail && loadMoreEnable && loadMoreListener != null) {
                loading = true;
                loadMoreListener.onLoadMoreRequested();
            }
        } else if (!isFixedType(viewType)) {
            bindItem(holder, mData.get(position - headerCount()));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isFullSpan(getItemViewType(position)) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    void dispatchChildClick(BaseViewHolder holder, View view) {
        int pos = holder.getLayoutPosition() - headerCount();
        if (onItemChildClickListener != null && pos >= 0 && pos < mData.size()) {
            onItemChildClickListener.onItemChildClick(this, view, pos);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
