package com.cyvaza.xuecheng.ui.activitys.common;

import com.cyvaza.common.base.BaseViewModel;

import unnamed.BaseView;

/**
 * View model with BaseView type argument; declares no state or behaviour.
 */
public final class ShowImageViewModel extends BaseViewModel<BaseView> {

    public ShowImageViewModel() {
        super();
    }
}
