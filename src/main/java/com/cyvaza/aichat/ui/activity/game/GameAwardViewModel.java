/*
 * Loads the reward list page by page through GameRepository, building query parameters for the
 * next page from the base list model.
 */
package com.cyvaza.aichat.ui.activity.game;

import com.cyvaza.aichat.data.bo.game.GameRewardBO;
import com.cyvaza.common.bo.HttpListBo;
import com.cyvaza.common.bo.HttpResult;
import com.cyvaza.xuecheng.common.base.list.BaseListViewModel;

import java.util.Arrays;

import kotlin.Pair;
import kotlin.coroutines.Continuation;

import unnamed.GameRepository;
import unnamed.PageParams;

public final class GameAwardViewModel extends BaseListViewModel<GameRewardBO> {

    @Override
    public Object requestList(boolean refresh, PageParams listParam, Continuation<? super HttpResult<HttpListBo<GameRewardBO>>> continuation) {
        Pair[] pageParams = getListParam(getNext());
        PageParams query = buildParams(Arrays.copyOf(pageParams, pageParams.length));
        // On refresh, the query built from the next-page parameters is cleared before the request.
        if (refresh) {
            query.clear();
        }
        return GameRepository.INSTANCE.getRewards(query, continuation);
    }
}
