/*
 * Part of the small working replacement for BaseRecyclerViewAdapterHelper 2.x (not served): draws
 * the rows of one view type of a MultipleItemRvAdapter.
 */
package com.chad.library.adapter.base.provider;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class BaseItemProvider<T, V extends BaseViewHolder> {

    public abstract int viewType();

    public abstract int layout();

    public abstract void convert(V helper, T data, int position);
}
