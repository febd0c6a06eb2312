package com.cyvaza.aichat.ui.activity.mine.fragment;

import androidx.lifecycle.MutableLiveData;

import com.cyvaza.aichat.data.bo.task.SmartTaskValueBo;
import com.cyvaza.common.bo.HttpListBo;
import com.cyvaza.common.bo.HttpResult;
import com.cyvaza.xuecheng.common.base.list.BaseListViewModel;

import java.util.Arrays;

import unnamed.ApiClient;
import unnamed.KeyValuePair;
import unnamed.RequestParams;
import unnamed.SuspendContinuation;

/**
 * Paged list of task value records, loaded through the task API.
 */
public final class GetTaskValueViewModel extends BaseListViewModel<SmartTaskValueBo> {

  /**
   * These live-data objects are created and dropped, never stored in a field.
   */
  public GetTaskValueViewModel() {
    new MutableLiveData<>();
    new MutableLiveData<>();
  }

  @Override
  public Object loadList(final boolean reset, final RequestParams params, final SuspendContinuation<? super HttpResult<HttpListBo<SmartTaskValueBo>>> continuation) {
    // Page parameters for the current page are copied into a fresh parameter set.
    final KeyValuePair[] pairs = BaseListViewModel.getPageParams(this, null, 1, null);
    final RequestParams requestParams = buildParams(Arrays.copyOf(pairs, pairs.length));
    // On reset the built parameters are cleared before the request, so the page parameters are not
    // sent.
    if (reset) {
      requestParams.clear();
    }
    return ApiClient.INSTANCE.getTaskApi().getTaskValueList(requestParams, continuation);
  }
}
