/*
 * Part of the small working replacement for BaseRecyclerViewAdapterHelper 2.x (not served): rows
 * drawn by item providers, one provider per view type, registered in registerItemProvider.
 */
package com.chad.library.adapter.base;

import android.util.SparseArray;

import com.chad.library.adapter.base.provider.BaseItemProvider;

import java.util.List;

public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {

    /** The providers by their view type. */
    public static class ProviderDelegate {
        final SparseArray<BaseItemProvider> providers = new SparseArray<>();

        public void registerProvider(BaseItemProvider provider) {
            providers.put(provider.viewType(), provider);
        }
    }

    protected ProviderDelegate mProviderDelegate = new ProviderDelegate();

    public MultipleItemRvAdapter(List<T> data) {
        super(data);
    }

    /** The view type of an item; a provider with the same viewType() draws it. */
    protected abstract int getViewType(T entity);

    public abstract void registerItemProvider();

    /** Registers the providers; subclasses call it from their constructor. */
    public void finishInitialize() {
        registerItemProvider();
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(mData.get(position));
    }

    @Override
    protected int getLayoutId(int viewType) {
        return mProviderDelegate.providers.get(viewType).layout();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void convert(V helper, T item) {
        mProviderDelegate.providers.get(helper.getItemViewType()).convert(helper, item, helper.getAdapterPosition());
    }
}
