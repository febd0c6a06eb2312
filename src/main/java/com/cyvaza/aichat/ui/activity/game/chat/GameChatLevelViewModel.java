package com.cyvaza.aichat.ui.activity.game.chat;

import com.cyvaza.aichat.data.bo.game.chat.GameChatLevelBO;
import com.cyvaza.common.bo.HttpListBo;
import com.cyvaza.common.bo.HttpResult;
import com.cyvaza.xuecheng.common.base.list.BaseListViewModel;

import kotlin.coroutines.Continuation;

import unnamed.GameChatRepository;
import unnamed.PageParams;

public final class GameChatLevelViewModel extends BaseListViewModel<GameChatLevelBO> {
    @Override
    public Object requestList(boolean refresh, PageParams listParam, Continuation<? super HttpResult<HttpListBo<GameChatLevelBO>>> continuation) {
        // A refresh passes no page parameter, which requests the
        // first page. Later loads pass the parameter for the next page.
        if (refresh) {
            return GameChatRepository.INSTANCE.getLevels(null, continuation);
        }
        return GameChatRepository.INSTANCE.getLevels(getNext(), continuation);
    }
}
