/*
 * Sends the food game's three requests through HurlFoodRepository with launchRequest and hands
 * results to the attached HurlFoodGameView. eatFood and loadFoodBarrel each keep a boolean guard,
 * so a call made while its request is still running is dropped, not queued. loadMarsTextTrain has
 * no guard, so each call starts a request. View callbacks go through the nullable view, so results
 * that arrive with no view attached are discarded.
 */
package com.cyvaza.aichat.ui.activity.im

import com.cyvaza.aichat.data.bo.mars.FoodInfoBo
import com.cyvaza.aichat.data.bo.hurlfood.EatFoodResultBo
import com.cyvaza.aichat.data.bo.hurlfood.HurlFoodBarrel
import com.cyvaza.aichat.data.bo.MarsTextTrain
import com.cyvaza.aichat.data.bo.mars.FoodSource
import com.cyvaza.common.bo.HttpResult
import com.cyvaza.aichat.data.repo.HurlFoodRepository
import com.cyvaza.common.base.BaseViewModel
import unnamed.HurlFoodGameView
import unnamed.launchRequest
import unnamed.Logger

class HurlFoodGameViewModel : BaseViewModel<HurlFoodGameView>() {

    /**
     * Set before the barrel request starts and cleared in onFinish; while it is true,
     * loadFoodBarrel returns without requesting.
     */
    private var loadingBarrel = false
    private var eating = false

    /**
     * 吃东西
     */
    fun eatFood(foodInfoBo: FoodInfoBo) {
        if (eating) return
        eating = true
        launchRequest<HttpResult<EatFoodResultBo>> {
            // The source id is always the MARS source, whatever item is passed.
            request { HurlFoodRepository.eatFood(FoodSource.MARS.getSourceId(), foodInfoBo.fdcId) }
            onSuccess {
                view?.apply {
                    // The same foodInfoBo goes to both the success and failure callbacks, so the
                    // view knows which item the result is for.
                    onEatFoodSuccess(foodInfoBo, it.data)
                }
            }
            onError { code, message ->
                Logger.i("eatFood fail: $code $message")
                view?.apply {
                    onEatFoodFail(foodInfoBo, code, message)
                }
            }
            // The flag is cleared only here. If onFinish is never called, every later eatFood
            // call returns early.
            onFinish { eating = false }
        }
    }

    /**
     * 加载吃东西桶数据
     */
    fun loadFoodBarrel()  {
        if (loadingBarrel) return
        loadingBarrel = true
        launchRequest<HttpResult<HurlFoodBarrel>> {
            request { HurlFoodRepository.getHurlFoodBarrel() }
            onSuccess {
                view?.apply {
                    onFoodBarrel(it.data)
                }
                Logger.i("getHurlFoodBarrel success")
            }
            // Failures are only logged; the view gets no callback.
            onError { code, message ->
                Logger.i("getHurlFoodBarrel error: $code $message")
            }
            onFinish { loadingBarrel = false }
        }
    }

    /**
     * 加载MarsTextTrain数据
     */
    fun loadMarsTextTrain()  {
        launchRequest<HttpResult<MarsTextTrain>> {
            request { HurlFoodRepository.getMarsTextTrain() }
            onSuccess {
                view?.apply {
                    onMarsTextTrain(it.data)
                }
            }
            onError { code, message ->
                Logger.i("getMarsTextTrain error: $code $message")
            }
        }
    }
}
