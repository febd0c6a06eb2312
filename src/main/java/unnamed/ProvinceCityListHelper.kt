/*
 * Loads the province and city list from the bundled citys.json asset and caches it in provinceList
 * for later reads.
 */
package unnamed

import com.cyvaza.aichat.data.bo.ProvinceBo
import com.cyvaza.aichat.data.bo.ProvinceCityListBo
import com.cyvaza.common.GlobalContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.InputStreamReader

object ProvinceCityListHelper {
    var provinceList: List<ProvinceBo>? = null

    /**
     * Parsing runs on the IO dispatcher, so it stays off the main thread.
     */
    suspend fun getProvinceCityList(): List<ProvinceBo> = withContext(Dispatchers.IO) {
        val param = GlobalContext.getContext().resources.assets.open("citys.json")
        return@withContext ListUtils.getGson().fromJson(
            InputStreamReader(param),
            ProvinceCityListBo::class.java
        ).list
    }

    fun loadData() {
        // A cached non-empty list skips the load; until the launched coroutine finishes,
        // provinceList may still be null.
        if (ListUtils.isNotEmpty(provinceList)) {
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            provinceList = getProvinceCityList()
        }
    }
}
