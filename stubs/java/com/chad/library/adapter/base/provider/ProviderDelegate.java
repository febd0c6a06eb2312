// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): the providers of a MultipleItemRvAdapter by
// view type.
package com.chad.library.adapter.base.provider;

import android.util.SparseArray;

public class ProviderDelegate {
    private final SparseArray<BaseItemProvider> providers = new SparseArray<>();

    public void registerProvider(BaseItemProvider provider) {
        providers.put(provider.viewType(), provider);
    }

    public BaseItemProvider getProvider(int viewType) {
        return providers.get(viewType);
    }
}
