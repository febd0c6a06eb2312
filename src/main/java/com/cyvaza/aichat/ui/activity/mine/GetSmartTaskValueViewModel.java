/*
 * Supplies pages of task values to the shared list machinery by turning the current cursor into
 * request parameters and calling the task API as a suspending call, with the continuation passed
 * through.
 */
package com.cyvaza.aichat.ui.activity.mine;

import com.cyvaza.aichat.data.bo.task.SmartTaskValueBo;
import com.cyvaza.common.bo.HttpListBo;
import com.cyvaza.common.bo.HttpResult;
import com.cyvaza.xuecheng.common.base.list.BaseListViewModel;

import java.util.Arrays;

import kotlin.Pair;
import kotlin.coroutines.Continuation;
import unnamed.ApiProvider;
import unnamed.PageParams;

public final class GetSmartTaskValueViewModel extends BaseListViewModel<SmartTaskValueBo> {
    @Override
    public Object requestList(boolean refresh, PageParams params, Continuation<? super HttpResult<HttpListBo<SmartTaskValueBo>>> continuation) {
        // The pairs come from the base class for the cursor in `getNext()`. Copying the array
        // gives the request its own set, so clearing it on refresh does not touch the source.
        Pair<String, Object>[] pairs = getListParam(getNext());
        PageParams requestParams = new PageParams(Arrays.copyOf(pairs, pairs.length));
        // On refresh the request goes out without the page params.
        if (refresh) {
            requestParams.clear();
        }
        // Returns whatever the suspending API call returns, either the result or Kotlin's
        // suspension marker, for the base class to await.
        return ApiProvider.INSTANCE.getTaskApi().getTaskValueList(requestParams, continuation);
    }
}
