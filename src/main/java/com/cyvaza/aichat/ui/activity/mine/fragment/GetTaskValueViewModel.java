/*
 * Loads paged task-value entries through the task API for a list screen. The page parameters come
 * from the base list's next-page state, and a reset request clears them.
 */
package com.cyvaza.aichat.ui.activity.mine.fragment;

import androidx.lifecycle.MutableLiveData;

import com.cyvaza.aichat.data.bo.task.SmartTaskValueBo;
import com.cyvaza.common.bo.HttpListBo;
import com.cyvaza.common.bo.HttpResult;
import com.cyvaza.xuecheng.common.base.list.BaseListViewModel;

import java.util.Arrays;

import kotlin.Pair;
import kotlin.coroutines.Continuation;
import unnamed.ApiProvider;
import unnamed.PageParams;

public final class GetTaskValueViewModel extends BaseListViewModel<SmartTaskValueBo> {

  public GetTaskValueViewModel() {
    new MutableLiveData<>();
    new MutableLiveData<>();
  }

  @Override
  public Object requestList(final boolean reset, final PageParams params, final Continuation<? super HttpResult<HttpListBo<SmartTaskValueBo>>> continuation) {
    // Paging pairs are derived from getNext(), and a copy of them is wrapped in a new PageParams;
    // the params argument is not read.
    final Pair<String, Object>[] pairs = getListParam(getNext());
    final PageParams requestParams = new PageParams(Arrays.copyOf(pairs, pairs.length));
    // Clearing on reset sends the request with no paging parameters, so the list starts over.
    if (reset) {
      requestParams.clear();
    }
    // Whatever the suspending API call returns is passed straight back, with the same
    // continuation.
    return ApiProvider.INSTANCE.getTaskApi().getTaskValueList(requestParams, continuation);
  }
}
