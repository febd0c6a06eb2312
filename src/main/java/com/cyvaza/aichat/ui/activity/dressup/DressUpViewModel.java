/*
 * Declares a view model with no members beyond what its base class provides.
 */
package com.cyvaza.aichat.ui.activity.dressup;

import com.cyvaza.common.base.BaseViewModel;
import unnamed.BaseView;

public final class DressUpViewModel extends BaseViewModel<BaseView> {
}
