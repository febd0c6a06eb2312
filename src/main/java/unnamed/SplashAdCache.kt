/*
 * Keeps splash ads ready for later launches. update() asks the server for ads sized to the screen,
 * stores the result in SplashAdSp and starts background downloads of every ad's media.
 * getCachedAd() reads SplashAdSp back and returns one ad only when showing is enabled and that
 * ad's media file already exists. An ad therefore becomes eligible only once its download has
 * finished.
 */
package unnamed

import com.cyvaza.aichat.data.bo.ad.SplashAdBo
import com.cyvaza.aichat.data.bo.ad.SplashAdContentBo
import com.cyvaza.aichat.data.sp.SplashAdSp
import com.cyvaza.aichat.ui.activity.ad.widget.SplashAdView
import com.cyvaza.common.bo.HttpResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File

/**
 * Splash ads: fetches the ad settings into SplashAdSp, downloads their media into the ad file cache
 * and picks the ad to show now among those whose media is already cached.
 */
class SplashAdCache private constructor() {

    companion object {
        val instance: SplashAdCache by lazy { SplashAdCache() }
    }

    fun getCachedAd(): SplashAdContentBo? {
        if (!SplashAdSp.isShowAd()) {
            return null
        }
        // getOneAdData chooses which ad is returned; with no stored data, or no ad in it, the
        // result is null.
        val ad = SplashAdSp.getSplashAdData()?.getOneAdData() ?: return null
        if (!File(FileDownloadHelper.getAdFileCachePath(ad.mediaUrl)).exists()) {
            SplashAdView.log("广告素材未缓存：${ad.mediaUrl}")
            return null
        }
        return ad
    }

    fun update() {
        requestWithoutOwner<HttpResult<SplashAdBo>>({
            loader {
                CommonApiRequest.getSplashAd(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
            }
            onSuccess {
                // The new data is stored before the downloads start, so until they finish,
                // getCachedAd may pick an ad whose file is absent and return null.
                SplashAdSp.setSplashAdData(it.data)
                it.data?.let { bo -> downloadMedia(bo) }
            }
            onError { code, msg ->
                SplashAdView.log("getSplashAd error: $code, $msg")
            }
        })
    }

    private fun downloadMedia(bo: SplashAdBo) {
        // Downloads run one after another on the IO dispatcher in GlobalScope, so they continue
        // after the caller is gone.
        GlobalScope.launch(Dispatchers.IO) {
            for (ad in bo.list) {
                FileDownloadHelper.downloadSplashAdFile(ad.mediaUrl)
            }
        }
    }
}
