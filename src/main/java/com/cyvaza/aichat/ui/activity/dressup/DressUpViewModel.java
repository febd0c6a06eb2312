package com.cyvaza.aichat.ui.activity.dressup;

import com.cyvaza.common.base.BaseViewModel;

/**
 * Holds no state or logic of its own; everything comes from BaseViewModel.
 */
public final class DressUpViewModel extends BaseViewModel<Object> {
}
