package com.cyvaza.aichat.ui.activity.im

import com.cyvaza.aichat.data.bo.mars.FoodInfoBo
import com.cyvaza.aichat.data.bo.mars.FoodSource
import com.cyvaza.aichat.data.repo.HurlFoodRepository
import com.cyvaza.common.base.BaseViewModel
import com.cyvaza.common.request.launchRequest
import unnamed.Logger

class HurlFoodGameViewModel : BaseViewModel<HurlFoodGameView>() {

    private var loadingBarrel = false
    private var eating = false

    /**
     * 吃东西
     */
    fun eatFood(foodInfoBo: FoodInfoBo) {
        // While a request is in flight, further calls are dropped, not queued, so a repeated tap
        // cannot send a second eat request for the same or another food.
        if (eating) return
        eating = true
        launchRequest {
            request { HurlFoodRepository.eatFood(FoodSource.MARS.getSourceId(), foodInfoBo.fdcId) }
            onSuccess {
                doOnView {
                    onEatFood(foodInfoBo, it.data)
                }
            }
            onError { code, message ->
                Logger.i("eatFood fail: $code $message")
                doOnView {
                    onEatFoodFail(foodInfoBo, code, message)
                }
            }
            // The flag is cleared only here. If onComplete is never called, every later eatFood
            // call returns early.
            onComplete { eating = false }
        }
    }

    /**
     * 加载吃东西桶数据
     */
    fun loadHurlFoodBarrel()  {
        // Same single-flight guard as eatFood. A failed load only logs, so the view gets no
        // callback and must ask again.
        if (loadingBarrel) return
        loadingBarrel = true
        launchRequest {
            request { HurlFoodRepository.getHurlFoodBarrel() }
            onSuccess {
                doOnView {
                    onHurlFoodBarrel(it.data)
                }
                Logger.i("getHurlFoodBarrel success")
            }
            onError { code, message ->
                Logger.i("getHurlFoodBarrel error: $code $message")
            }
            onComplete { loadingBarrel = false }
        }
    }

    /**
     * 加载MarsTextTrain数据
     */
    fun loadMarsTextTrain()  {
        // There is no in-flight flag here, so each call starts its own request.
        launchRequest {
            request { HurlFoodRepository.getMarsTextTrain() }
            onSuccess {
                doOnView {
                    onMarsTextTrain(it.data)
                }
            }
            onError { code, message ->
                Logger.i("getMarsTextTrain error: $code $message")
            }
        }
    }
}
