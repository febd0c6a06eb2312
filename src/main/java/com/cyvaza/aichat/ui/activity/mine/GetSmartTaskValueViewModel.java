package com.cyvaza.aichat.ui.activity.mine;

import com.cyvaza.aichat.data.bo.task.SmartTaskValueBo;
import com.cyvaza.common.bo.HttpListBo;
import com.cyvaza.common.bo.HttpResult;
import com.cyvaza.xuecheng.common.base.list.BaseListViewModel;

import java.util.Arrays;

import unnamed.ApiClient;
import unnamed.RequestParams;
import unnamed.py1;
import unnamed.s02;

/**
 * Source for the smart-task value list.
 */
public final class GetSmartTaskValueViewModel extends BaseListViewModel<SmartTaskValueBo> {
    @Override
    public Object loadData(boolean refresh, RequestParams params, s02<? super HttpResult<HttpListBo<SmartTaskValueBo>>> continuation) {
        py1[] pairs = BaseListViewModel.pageParams(this, null, 1, null);
        RequestParams requestParams = createParams(Arrays.copyOf(pairs, pairs.length));
        // On refresh the request goes out without the page params.
        if (refresh) {
            requestParams.clear();
        }
        return ApiClient.INSTANCE.getService().getSmartTaskValueList(requestParams, continuation);
    }
}
