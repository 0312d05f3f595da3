// Stand-in for BaseRecyclerViewAdapterHelper 2.x: a RecyclerView adapter with headers, one footer,
// an empty view, load-more and item / item-child click listeners.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int HEADER_VIEW = 0x111;
    private static final int FOOTER_VIEW = 0x333;
    private static final int EMPTY_VIEW = 0x555;

    protected Context mContext;
    private final int layoutResId;
    private List<T> data;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private FrameLayout emptyLayout;
    private RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;
    OnItemChildClickListener mOnItemChildClickListener;
    private RequestLoadMoreListener loadMoreListener;
    /** True from a load-more request until new data arrives. */
    private boolean loading;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    /** Keeps the caller's list object; null becomes a new empty list. */
    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        loading = false;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        boolean wasEmpty = data.isEmpty();
        data.addAll(newData);
        loading = false;
        if (wasEmpty) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(headerCount() + data.size() - newData.size(), newData.size());
        }
    }

    /** The page has come: the next last-row bind may ask again. */
    public void loadMoreComplete() {
        loading = false;
    }

    /** No more pages: nothing is asked for until new data is set. */
    public void loadMoreEnd() {
        // This only blocks further requests. The real adapter also shows its end-of-list load-more
        // row, which this stub never adds.
        loading = true;
    }

    /** The page failed: the next last-row bind asks again. */
    public void loadMoreFail() {
        // This re-arms the automatic request. The real adapter instead shows a retry row and asks
        // again only after that row is tapped.
        loading = false;
    }

    public List<T> getData() {
        return data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        if (this.recyclerView == null) {
            this.recyclerView = recyclerView;
        }
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    /** Inflates into the bound RecyclerView. */
    public void setEmptyView(int layoutResId) {
        setEmptyView(layoutResId, recyclerView);
    }

    public void setEmptyView(int layoutResId, ViewGroup parent) {
        setEmptyView(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    /** While the data is empty, the empty view is the only row. */
    public void setEmptyView(View emptyView) {
        ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        }
        // Changed in place: a shown row keeps its holder in these params.
        emptyLayout.getLayoutParams().width = lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.width;
        emptyLayout.getLayoutParams().height = lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.height;
        emptyLayout.removeAllViews();
        emptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    /** Headers share one row above the data. */
    public int addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = rowLayout(header.getContext());
        }
        headerLayout.addView(header);
        notifyDataSetChanged();
        return headerLayout.getChildCount() - 1;
    }

    /** Footers share one row below the data. */
    public int addFooterView(View footer) {
        if (footerLayout == null) {
            footerLayout = rowLayout(footer.getContext());
        }
        footerLayout.addView(footer);
        notifyDataSetChanged();
        return footerLayout.getChildCount() - 1;
    }

    private static LinearLayout rowLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    int headerCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    private boolean showsEmpty() {
        return emptyLayout != null && emptyLayout.getChildCount() > 0 && data.isEmpty();
    }

    int dataViewType(int index) {
        return 0;
    }

    int layoutId(int viewType) {
        return layoutResId;
    }

    @Override
    public int getItemCount() {
        if (showsEmpty()) {
            return 1;
        }
        // No load-more row is counted. The real adapter adds one at the end while load-more is
        // enabled.
        return headerCount() + data.size() + (footerLayout == null || footerLayout.getChildCount() == 0 ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmpty()) {
            return EMPTY_VIEW;
        }
        int index = position - headerCount();
        if (index < 0) {
            return HEADER_VIEW;
        }
        return index < data.size() ? dataViewType(index) : FOOTER_VIEW;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        switch (viewType) {
            case HEADER_VIEW:
                return holder(headerLayout);
            case FOOTER_VIEW:
                return holder(footerLayout);
            case EMPTY_VIEW:
                return holder(emptyLayout);
            default:
                final K holder = holder(LayoutInflater.from(mContext).inflate(layoutId(viewType), parent, false));
                if (onItemClickListener != null) {
                    holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(this, v, holder.getLayoutPosition() - headerCount()));
                }
                return holder;
        }
    }

    @SuppressWarnings("unchecked")
    private K holder(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // This is always a plain BaseViewHolder cast to K. The real adapter builds the holder
        // subclass named by the type argument, so a custom holder type fails here.
        BaseViewHolder holder = new BaseViewHolder(view);
        holder.adapter = this;
        return (K) holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW) {
            return;
        }
        int index = position - headerCount();
        convert(holder, data.get(index));
        // Binding the last data row asks for the next page once, until new data arrives.
        if (index == data.size() - 1 && loadMoreListener != null && !loading) {
            loading = true;
            recyclerView.post(() -> loadMoreListener.onLoadMoreRequested());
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
