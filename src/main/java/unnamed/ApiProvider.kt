package unnamed

import com.cyvaza.aichat.data.sp.InstallSp
import com.cyvaza.common.http.RetrofitUtils
import retrofit2.Retrofit

object ApiProvider {

    // api 全部声明为 lazy 单例
    val userApi by lazy { createService(AccountApi::class.java) }
    val configApi by lazy { createService(ConfigApi::class.java) }
    val selfApi by lazy { createService(SelfApi::class.java) }
    val gameApi by lazy { createService(GameApi::class.java) }
    val walletApi by lazy { createService(WalletApiService::class.java) }
    val chatApi by lazy { createService(ChatApi::class.java) }
    val marsApi by lazy { createService(MarsApi::class.java) }
    val greetApi by lazy { createService(GreetApi::class.java) }
    val relationApi by lazy { createService(RelationApi::class.java) }
    val roomGameApi by lazy { createService(RoomGameApi::class.java) }
    val searchApi by lazy { createService(SearchApi::class.java) }
    val liveApi by lazy { createService(LiveApi::class.java) }
    /**
     * Calls retrofit.create directly, which does the same as createService.
     */
    val reportApi by lazy { retrofit.create(ReportApi::class.java) }
    val uploadApi by lazy { retrofit.create(UploadApi::class.java) }
    val strangerMatchApi by lazy { createService(StrangerMatchApi::class.java) }
    val taskApi by lazy { createService(TaskApi::class.java) }

    // retrofit 声明为 lazy 单例
    val retrofit: Retrofit by lazy {
        // Throws if InstallSp.getHostUrl() is null when retrofit is first touched. Because of lazy, the
        // host is fixed at that first access and later hostUrl changes are not picked up.
        RetrofitUtils.createRetrofit(HttpClientProvider.client, InstallSp.getHostUrl()!!)
    }

    // 用 retrofit 创建 apiService
    fun <S> createService(serviceClass: Class<S>): S {
        return retrofit.create(serviceClass)
    }
}
