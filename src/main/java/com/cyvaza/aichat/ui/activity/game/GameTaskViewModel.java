package com.cyvaza.aichat.ui.activity.game;

import com.cyvaza.aichat.data.bo.game.GameTaskBO;
import com.cyvaza.common.base.BaseViewModel;
import com.cyvaza.common.bo.HttpListBo;
import com.cyvaza.common.bo.HttpResult;
import com.cyvaza.xuecheng.common.base.list.BaseListViewModel;

import java.util.Arrays;

import kotlin.Pair;
import kotlin.coroutines.Continuation;

import unnamed.GameRepository;
import unnamed.ListQuery;

public final class GameTaskViewModel extends BaseListViewModel<GameTaskBO> {

    @Override
    public Object loadData(boolean refresh, ListQuery listParam, Continuation<? super HttpResult<HttpListBo<GameTaskBO>>> continuation) {
        ListQuery query;
        // A refresh sends only the base parameters with no paging, so the server returns the first
        // page. Later loads add the page parameters to ask for the next page.
        if (refresh) {
            query = BaseViewModel.baseParams$default(this, null, 1, null);
        } else {
            Pair[] pageParams = BaseListViewModel.pageParams$default(this, null, 1, null);
            query = buildParams(Arrays.copyOf(pageParams, pageParams.length));
        }
        return GameRepository.INSTANCE.getTasks(query, continuation);
    }
}
