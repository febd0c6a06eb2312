/*
 * Declares a view model typed on BaseView that adds no fields or methods of its own to its base
 * class.
 */
package com.cyvaza.aichat.ui.activity.mine.fragment;

import unnamed.BaseView;
import androidx.lifecycle.MutableLiveData;

import com.cyvaza.common.base.BaseViewModel;

public final class ReceiveRewardViewModel extends BaseViewModel<BaseView> {

  public ReceiveRewardViewModel() {
    new MutableLiveData<>();
    new MutableLiveData<>();
    new MutableLiveData<>();
    new MutableLiveData<>();
  }
}
