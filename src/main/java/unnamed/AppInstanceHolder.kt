/*
 * Builds one AppClient from the global context on first access and hands it out.
 */
package unnamed

import com.cyvaza.common.GlobalContext

object AppInstanceHolder {

    private val appClient: AppClient = AppClientFactory.create(GlobalContext.getContext())

    fun getApp(): AppClient {
        return appClient
    }
}
