// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): one view type of a MultipleItemRvAdapter,
// with its layout and its binding.
package com.chad.library.adapter.base.provider;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class BaseItemProvider<T, V extends BaseViewHolder> {
    public abstract int viewType();

    public abstract int layout();

    public abstract void convert(V helper, T data, int position);
}
