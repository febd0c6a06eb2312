/*
 * Loads the task list page by page through GameRepository and chooses the query parameters by
 * whether the load is a refresh.
 */
package com.cyvaza.aichat.ui.activity.game;

import com.cyvaza.aichat.data.bo.game.GameTaskBO;
import com.cyvaza.common.bo.HttpListBo;
import com.cyvaza.common.bo.HttpResult;
import com.cyvaza.xuecheng.common.base.list.BaseListViewModel;

import java.util.Arrays;

import kotlin.Pair;
import kotlin.coroutines.Continuation;

import unnamed.GameRepository;
import unnamed.PageParams;

public final class GameTaskViewModel extends BaseListViewModel<GameTaskBO> {

    @Override
    public Object requestList(boolean refresh, PageParams listParam, Continuation<? super HttpResult<HttpListBo<GameTaskBO>>> continuation) {
        PageParams query;
        // A refresh builds parameters with no page arguments, while a later load adds the pair for
        // the next page from getListParam.
        if (refresh) {
            query = buildParams();
        } else {
            Pair[] pageParams = getListParam(getNext());
            query = buildParams(Arrays.copyOf(pageParams, pageParams.length));
        }
        return GameRepository.INSTANCE.getTasks(query, continuation);
    }
}
