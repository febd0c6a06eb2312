package com.cyvaza.xuecheng.ui.activitys.common;

import com.cyvaza.common.base.BaseViewModel;

/**
 * View model with Object type argument; declares no state or behaviour.
 */
public final class ShowImageViewModel extends BaseViewModel<Object> {

    public ShowImageViewModel() {
        super();
    }
}
