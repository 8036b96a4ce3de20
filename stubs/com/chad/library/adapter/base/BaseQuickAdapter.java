/*
 * Part of the small working replacement for BaseRecyclerViewAdapterHelper 2.x (not served): an
 * adapter over a list kept by reference, one row layout, child clicks and load-more.
 */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    private final int mLayoutResId;
    protected List<T> mData;
    OnItemChildClickListener mOnItemChildClickListener;
    private RequestLoadMoreListener mLoadMoreListener;
    private RecyclerView mRecyclerView;
    private boolean mLoadMoreEnabled;
    private boolean mLoading;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    /** The layout of rows of the given view type. */
    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    public List<T> getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        BaseViewHolder holder = new BaseViewHolder(view);
        holder.adapter = this;
        return (K) holder;
    }

    /**
     * Binding the last row means the list has reached its end: the load-more listener is then asked
     * once (posted, outside the layout pass) until loadMoreComplete, loadMoreFail or loadMoreEnd answers.
     */
    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, mData.get(position));
        if (mLoadMoreListener != null && mLoadMoreEnabled && !mLoading && position == getItemCount() - 1) {
            mLoading = true;
            mRecyclerView.post(mLoadMoreListener::onLoadMoreRequested);
        }
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public void setEnableLoadMore(boolean enable) {
        mLoadMoreEnabled = enable;
    }

    /**
     * This stores only the listener and the list, while BRVAH's version also turns load-more on,
     * so here setEnableLoadMore(true) is still needed before the last row asks for more.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mLoadMoreListener = listener;
        mRecyclerView = recyclerView;
    }

    /** The requested page has come in; reaching the end again asks for the next one. */
    public void loadMoreComplete() {
        mLoading = false;
    }

    /** The requested page failed; reaching the end again asks again. */
    public void loadMoreFail() {
        mLoading = false;
    }

    /** There is no more data: load-more asks nothing from now on. */
    public void loadMoreEnd(boolean gone) {
        // The gone flag is ignored here, while in BRVAH it hides the end footer; this adapter
        // draws no load-more footer at all.
        mLoading = false;
        mLoadMoreEnabled = false;
    }

    /** Remembers the list that shows this adapter, for getViewByPosition; callers set the adapter. */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        // BRVAH also sets itself as the list's adapter and throws on a second bind, while this
        // only stores the list.
        mRecyclerView = recyclerView;
    }

    /** The view with viewId in the row laid out at position, or null when that row has no view. */
    public View getViewByPosition(int position, int viewId) {
        BaseViewHolder holder = (BaseViewHolder) mRecyclerView.findViewHolderForLayoutPosition(position);
        return holder == null ? null : holder.getView(viewId);
    }
}
