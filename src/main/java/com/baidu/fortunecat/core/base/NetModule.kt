/*
 * Builds, on first use, the single Retrofit-backed NetService that this object exposes. Reading
 * netService pulls in a chain of lazy values: the base URL, a Gson with a custom deserializer for
 * each response wrapper type, and an OkHttp client derived from the shared HttpManager client,
 * with its own cookie jar, disk cache and timeouts. Retrofit joins them, so every NetService call
 * goes through that client and its body is parsed by that Gson. The object itself builds none of
 * these values; the first access to netService pays the whole setup cost.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.FollowStatusResult
import com.baidu.fortunecat.bean.ActivityNewUserAwardPopupResult
import com.baidu.fortunecat.bean.ActivityPopupResult
import com.baidu.fortunecat.bean.CardListResult
import com.baidu.fortunecat.bean.ColdStartResult
import com.baidu.fortunecat.bean.CommentListResult
import com.baidu.fortunecat.bean.CommentReplyResult
import com.baidu.fortunecat.bean.CommonDetailResult
import com.baidu.fortunecat.bean.CommonListResult
import com.baidu.fortunecat.bean.CommonResult
import com.baidu.fortunecat.bean.ConfigListResult
import com.baidu.fortunecat.bean.CouponDetailResult
import com.baidu.fortunecat.bean.CouponEffectiveResult
import com.baidu.fortunecat.bean.CouponReceiveResult
import com.baidu.fortunecat.bean.ForumDetailResult
import com.baidu.fortunecat.bean.GoodsDetailCouponListResult
import com.baidu.fortunecat.bean.GoodsDetailResult
import com.baidu.fortunecat.bean.GoodsEvaluateResult
import com.baidu.fortunecat.bean.GoodsHomeMixedCardListResult
import com.baidu.fortunecat.bean.GoodsLiveCartCountResult
import com.baidu.fortunecat.bean.GoodsLiveSettingsResult
import com.baidu.fortunecat.bean.GoodsProductFareResult
import com.baidu.fortunecat.bean.GoodsTabHomeInfoResult
import com.baidu.fortunecat.bean.GoodsTabLiveInfoResult
import com.baidu.fortunecat.bean.IdentifyDetailResult
import com.baidu.fortunecat.bean.IdentifyTabHomeResult
import com.baidu.fortunecat.bean.LiveCartCardListResult
import com.baidu.fortunecat.bean.LiveCountResult
import com.baidu.fortunecat.bean.LiveCouponCheckResult
import com.baidu.fortunecat.bean.LiveCreateResult
import com.baidu.fortunecat.bean.LiveDetailResult
import com.baidu.fortunecat.bean.LiveEndRecResult
import com.baidu.fortunecat.bean.LiveHomeMarkResult
import com.baidu.fortunecat.bean.LiveInfoCardListResult
import com.baidu.fortunecat.bean.LiveListResult
import com.baidu.fortunecat.bean.LivePrepareResult
import com.baidu.fortunecat.bean.MixedCardListResult
import com.baidu.fortunecat.bean.MyOrderStatusResult
import com.baidu.fortunecat.bean.OrderDetailResult
import com.baidu.fortunecat.bean.OrderPayResult
import com.baidu.fortunecat.bean.OrderPlaceResult
import com.baidu.fortunecat.bean.OrderProductInfoResult
import com.baidu.fortunecat.bean.PublishArticleResult
import com.baidu.fortunecat.bean.PublishVideoResult
import com.baidu.fortunecat.bean.SearchHotQueryResult
import com.baidu.fortunecat.bean.TopicDetailResult
import com.baidu.fortunecat.bean.TopicListResult
import com.baidu.fortunecat.bean.UserDetailResult
import com.baidu.fortunecat.bean.UserListResult
import com.baidu.fortunecat.bean.VideoDetailResult
import com.baidu.fortunecat.bean.VideoListResult
import com.baidu.fortunecat.bean.deser.ActivityNewUserAwardResultDeser
import com.baidu.fortunecat.bean.deser.ActivityPopupResultDeser
import com.baidu.fortunecat.bean.deser.CardListResultDeser
import com.baidu.fortunecat.bean.deser.ColdStartResultDeser
import com.baidu.fortunecat.bean.deser.CommentListResultDeser
import com.baidu.fortunecat.bean.deser.CommentReplyResultDeser
import com.baidu.fortunecat.bean.deser.CommonDetailResultDeser
import com.baidu.fortunecat.bean.deser.CommonListResultDeser
import com.baidu.fortunecat.bean.deser.CommonResultDeser
import com.baidu.fortunecat.bean.deser.ConfigListDeser
import com.baidu.fortunecat.bean.deser.CouponDetailResultDeser
import com.baidu.fortunecat.bean.deser.CouponEffectiveResultDeser
import com.baidu.fortunecat.bean.deser.CouponReceiveResultDeser
import com.baidu.fortunecat.bean.deser.FollowStatusResultDeser
import com.baidu.fortunecat.bean.deser.ForumDetailResultDeser
import com.baidu.fortunecat.bean.deser.GoodsDetailCouponListResultDeser
import com.baidu.fortunecat.bean.deser.GoodsDetailResultDeser
import com.baidu.fortunecat.bean.deser.GoodsEvaluateResultDeser
import com.baidu.fortunecat.bean.deser.GoodsHomeMixedCardListResultDeser
import com.baidu.fortunecat.bean.deser.GoodsLiveCartCountResultDeser
import com.baidu.fortunecat.bean.deser.GoodsLiveSettingsResultDeser
import com.baidu.fortunecat.bean.deser.GoodsProductFareResultDeser
import com.baidu.fortunecat.bean.deser.GoodsTabHomeInfoResultDeser
import com.baidu.fortunecat.bean.deser.GoodsTabLiveInfoResultDeser
import com.baidu.fortunecat.bean.deser.IdentifyTabHomeResultDeser
import com.baidu.fortunecat.bean.deser.IdentityDetailResultDeser
import com.baidu.fortunecat.bean.deser.LiveCartCardListResultDeser
import com.baidu.fortunecat.bean.deser.LiveCountResultDeser
import com.baidu.fortunecat.bean.deser.LiveCouponCheckResultDeser
import com.baidu.fortunecat.bean.deser.LiveCreateResultDeser
import com.baidu.fortunecat.bean.deser.LiveDetailResultDeser
import com.baidu.fortunecat.bean.deser.LiveEndRecResultDeser
import com.baidu.fortunecat.bean.deser.LiveHomeMarkResultDeser
import com.baidu.fortunecat.bean.deser.LiveInfoCardListResultDeser
import com.baidu.fortunecat.bean.deser.LiveListResultDeser
import com.baidu.fortunecat.bean.deser.LivePrepareResultDeser
import com.baidu.fortunecat.bean.deser.MixedCardListResultDeser
import com.baidu.fortunecat.bean.deser.MyOrderStatusResultDeser
import com.baidu.fortunecat.bean.deser.OrderDetailResultDeser
import com.baidu.fortunecat.bean.deser.OrderPayResultDeser
import com.baidu.fortunecat.bean.deser.OrderPlaceResultDeser
import com.baidu.fortunecat.bean.deser.OrderProductInfoResultDeser
import com.baidu.fortunecat.bean.deser.PublishArticleResultDeser
import com.baidu.fortunecat.bean.deser.PublishVideoResultDeser
import com.baidu.fortunecat.bean.deser.SearchHotQueryResultDeser
import com.baidu.fortunecat.bean.deser.TopicDetailResultDeser
import com.baidu.fortunecat.bean.deser.TopicListResultDeser
import com.baidu.fortunecat.bean.deser.UserDetailResultDeser
import com.baidu.fortunecat.bean.deser.UserListResultDeser
import com.baidu.fortunecat.bean.deser.VideoDetailResultDeser
import com.baidu.fortunecat.bean.deser.VideoListResultDeser
import com.baidu.fortunecat.core.net.HttpCookieManagerImpl
import com.baidu.fortunecat.core.net.NetService
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.model.GoodsCateEntity
import com.baidu.fortunecat.model.GoodsEvaluateEntity
import com.baidu.fortunecat.model.GoodsPreEvaluateEntity
import com.baidu.fortunecat.model.IdCateEntity
import com.baidu.fortunecat.model.IdQualificationEntity
import com.baidu.fortunecat.model.IdentifierEntity
import com.baidu.fortunecat.model.LivePage
import com.baidu.fortunecat.model.RecFollowEntity
import com.baidu.fortunecat.model.SearchHotWordEntity
import com.baidu.fortunecat.model.SearchPriceTagEntity
import com.baidu.fortunecat.model.UserEntity
import com.baidu.fortunecat.utils.BaseUrlUtils
import com.baidu.searchbox.common.runtime.AppRuntime
import com.baidu.searchbox.http.HttpManager
import com.baidu.searchbox.http.cookie.CookieJarImpl
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Only netService is public. Its synchronized lazy is the sole path to the private values below,
 * so their unsynchronized LazyThreadSafetyMode.NONE initializers first run inside that one locked
 * block. A new member that reads a private value directly would lose that guarantee.
 */
object NetModule {
    /**
     * Application context, read only by okHttpClient for the shared HttpManager and the cache
     * directory.
     */
    private val context by lazy(LazyThreadSafetyMode.NONE) { AppRuntime.getAppContext() }

    /**
     * Parsed once from BaseUrlUtils. toHttpUrlOrNull returns null for a string that is not a valid
     * http or https URL. Retrofit.Builder.baseUrl rejects a URL whose path does not end in "/", so
     * the configured path must look like /api/ rather than /api.
     */
    private val baseUrl by lazy(LazyThreadSafetyMode.NONE) {
        // The empty HttpUrl.Builder is reached only when the configured string fails to parse.
        BaseUrlUtils.mInstance.getUrl().toHttpUrlOrNull() ?: HttpUrl.Builder().build()
    }

    /**
     * This Gson is used by Retrofit's converter for every response body. Each registerTypeAdapter
     * call maps one exact declared type to its deserializer, and Gson does not extend a mapping
     * for a class to its subclasses. A response type not listed here is parsed by Gson's default
     * reflective adapter, so a new result wrapper needs its own line to get custom parsing.
     */
    private val gsonInstance by lazy(LazyThreadSafetyMode.NONE) {
        GsonBuilder().run {
            // CommonResult is registered by its raw class, so this adapter matches only when a
            // NetService method declares exactly CommonResult as its body type.
            registerTypeAdapter(
                CommonResult::class.java,
                CommonResultDeser()
            )
            registerTypeAdapter(ForumDetailResult::class.java, ForumDetailResultDeser())
            registerTypeAdapter(VideoDetailResult::class.java, VideoDetailResultDeser())
            registerTypeAdapter(VideoListResult::class.java, VideoListResultDeser())
            registerTypeAdapter(CardListResult::class.java, CardListResultDeser())
            registerTypeAdapter(MixedCardListResult::class.java, MixedCardListResultDeser())
            registerTypeAdapter(UserDetailResult::class.java, UserDetailResultDeser())
            registerTypeAdapter(UserListResult::class.java, UserListResultDeser())
            registerTypeAdapter(CommentListResult::class.java, CommentListResultDeser())
            registerTypeAdapter(CommentReplyResult::class.java, CommentReplyResultDeser())
            registerTypeAdapter(PublishArticleResult::class.java, PublishArticleResultDeser())
            registerTypeAdapter(PublishVideoResult::class.java, PublishVideoResultDeser())
            registerTypeAdapter(TopicDetailResult::class.java, TopicDetailResultDeser())
            registerTypeAdapter(TopicListResult::class.java, TopicListResultDeser())
            registerTypeAdapter(IdentifyTabHomeResult::class.java, IdentifyTabHomeResultDeser())
            registerTypeAdapter(IdentifyDetailResult::class.java, IdentityDetailResultDeser())
            // The anonymous TypeToken subclass keeps the full generic type, so this adapter
            // matches only CommonListResult<IdQualificationEntity>. A call returning
            // CommonListResult of another element type needs its own registration. The element
            // class is passed in explicitly because it cannot be recovered from the erased class
            // at runtime.
            registerTypeAdapter(
                object : TypeToken<CommonListResult<IdQualificationEntity>>() {}.type,
                CommonListResultDeser(IdQualificationEntity::class.java)
            )
            registerTypeAdapter(
                object : TypeToken<CommonListResult<IdentifierEntity>>() {}.type,
                CommonListResultDeser(IdentifierEntity::class.java)
            )
            registerTypeAdapter(
                object : TypeToken<CommonListResult<IdCateEntity>>() {}.type,
                CommonListResultDeser(IdCateEntity::class.java)
            )
            registerTypeAdapter(LiveListResult::class.java, LiveListResultDeser())
            registerTypeAdapter(LiveEndRecResult::class.java, LiveEndRecResultDeser())
            registerTypeAdapter(LiveDetailResult::class.java, LiveDetailResultDeser())
            registerTypeAdapter(LiveCreateResult::class.java, LiveCreateResultDeser())
            registerTypeAdapter(LivePrepareResult::class.java, LivePrepareResultDeser())
            registerTypeAdapter(LiveHomeMarkResult::class.java, LiveHomeMarkResultDeser())
            registerTypeAdapter(
                object : TypeToken<CommonListResult<LivePage>>() {}.type,
                CommonListResultDeser(LivePage::class.java)
            )
            registerTypeAdapter(LiveCountResult::class.java, LiveCountResultDeser())

            registerTypeAdapter(
                GoodsTabHomeInfoResult::class.java,
                GoodsTabHomeInfoResultDeser()
            )
            registerTypeAdapter(MyOrderStatusResult::class.java, MyOrderStatusResultDeser())
            registerTypeAdapter(
                GoodsTabLiveInfoResult::class.java,
                GoodsTabLiveInfoResultDeser()
            )
            registerTypeAdapter(
                GoodsLiveSettingsResult::class.java,
                GoodsLiveSettingsResultDeser()
            )
            registerTypeAdapter(
                GoodsLiveCartCountResult::class.java,
                GoodsLiveCartCountResultDeser()
            )
            registerTypeAdapter(
                LiveCartCardListResult::class.java,
                LiveCartCardListResultDeser()
            )
            registerTypeAdapter(
                LiveInfoCardListResult::class.java,
                LiveInfoCardListResultDeser()
            )
            // CommonListResult<GoodsCardEntity> here and CommonDetailResult<GoodsCardEntity>
            // further down are distinct generic types. Each wrapper therefore gets its own
            // deserializer, even for the same element class.
            registerTypeAdapter(
                object : TypeToken<CommonListResult<GoodsCardEntity>>() {}.type,
                CommonListResultDeser(GoodsCardEntity::class.java)
            )
            registerTypeAdapter(
                CouponDetailResult::class.java,
                CouponDetailResultDeser()
            )
            registerTypeAdapter(
                LiveCouponCheckResult::class.java,
                LiveCouponCheckResultDeser()
            )
            registerTypeAdapter(
                CouponReceiveResult::class.java,
                CouponReceiveResultDeser()
            )
            registerTypeAdapter(
                object : TypeToken<CommonDetailResult<GoodsCardEntity>>() {}.type,
                CommonDetailResultDeser(GoodsCardEntity::class.java)
            )
            registerTypeAdapter(
                GoodsDetailCouponListResult::class.java,
                GoodsDetailCouponListResultDeser()
            )
            registerTypeAdapter(GoodsDetailResult::class.java, GoodsDetailResultDeser())
            registerTypeAdapter(
                OrderDetailResult::class.java,
                OrderDetailResultDeser()
            )
            registerTypeAdapter(
                OrderProductInfoResult::class.java,
                OrderProductInfoResultDeser()
            )
            registerTypeAdapter(OrderPayResult::class.java, OrderPayResultDeser())
            registerTypeAdapter(OrderPlaceResult::class.java, OrderPlaceResultDeser())
            registerTypeAdapter(
                CouponEffectiveResult::class.java,
                CouponEffectiveResultDeser()
            )
            // This form passes a list of key strings as a second argument to
            // CommonListResultDeser, where other registrations use the one-argument constructor.
            // Because the match is on the full generic type, changing these strings affects only
            // CommonListResult<SearchHotWordEntity>.
            registerTypeAdapter(
                object : TypeToken<CommonListResult<SearchHotWordEntity>>() {}.type,
                CommonListResultDeser(SearchHotWordEntity::class.java, listOf("recommend_keys"))
            )
            registerTypeAdapter(
                SearchHotQueryResult::class.java,
                SearchHotQueryResultDeser()
            )
            registerTypeAdapter(
                object : TypeToken<CommonListResult<UserEntity>>() {}.type,
                CommonListResultDeser(UserEntity::class.java, listOf("list", "kol_list"))
            )
            registerTypeAdapter(
                object : TypeToken<CommonListResult<RecFollowEntity>>() {}.type,
                CommonListResultDeser(RecFollowEntity::class.java, listOf("kol_pubs"))
            )

            registerTypeAdapter(
                object : TypeToken<CommonListResult<GoodsEvaluateEntity>>() {}.type,
                CommonListResultDeser(GoodsEvaluateEntity::class.java, listOf("list"))
            )
            registerTypeAdapter(
                object : TypeToken<CommonDetailResult<GoodsPreEvaluateEntity>>() {}.type,
                CommonDetailResultDeser(GoodsPreEvaluateEntity::class.java)
            )
            registerTypeAdapter(
                GoodsEvaluateResult::class.java,
                GoodsEvaluateResultDeser()
            )
            registerTypeAdapter(
                GoodsProductFareResult::class.java,
                GoodsProductFareResultDeser()
            )
            registerTypeAdapter(
                ActivityPopupResult::class.java,
                ActivityPopupResultDeser()
            )
            registerTypeAdapter(
                ActivityNewUserAwardPopupResult::class.java,
                ActivityNewUserAwardResultDeser()
            )
            registerTypeAdapter(
                ColdStartResult::class.java,
                ColdStartResultDeser()
            )
            registerTypeAdapter(
                FollowStatusResult::class.java,
                FollowStatusResultDeser()
            )
            registerTypeAdapter(
                object : TypeToken<CommonListResult<GoodsCateEntity>>() {}.type,
                CommonListResultDeser(GoodsCateEntity::class.java, listOf("cate"))
            )
            registerTypeAdapter(
                GoodsHomeMixedCardListResult::class.java,
                GoodsHomeMixedCardListResultDeser()
            )
            registerTypeAdapter(
                object : TypeToken<CommonListResult<UserEntity>>() {}.type,
                CommonListResultDeser(UserEntity::class.java)
            )
            registerTypeAdapter(
                object : TypeToken<CommonListResult<SearchPriceTagEntity>>() {}.type,
                CommonListResultDeser(SearchPriceTagEntity::class.java)
            )
            registerTypeAdapter(
                ConfigListResult::class.java,
                ConfigListDeser()
            )

            // Lenient mode makes Gson's readers accept JSON that strict parsing rejects, such as
            // unquoted names or single-quoted strings. GsonConverterFactory reads bodies through
            // this Gson's reader, so the setting applies to every NetService response.
            setLenient()
            // create() is the last expression of the run block, so the lazy holds the finished
            // Gson. Every adapter must be registered before this line.
            create()
        }
    }

    /**
     * Client for all requests. newBuilder copies the default HttpManager client's configuration,
     * including its interceptors, and shares its connection pool and dispatcher. Any setting not
     * overridden here, such as the write timeout, comes from that client.
     */
    private val okHttpClient by lazy(LazyThreadSafetyMode.NONE) {
        val builder = HttpManager.getDefault(context).okHttpClient.newBuilder()
        // The HTTP cache lives in an "http" subdirectory of the app's code cache directory. This
        // lazy ensures only one Cache object opens it, since two OkHttp caches using the same
        // directory at once is an error.
        val cacheFile = File(context.codeCacheDir, "http")
        // The size limit is in bytes: 20 * 1024 * 1024 = 20,971,520, i.e. 20 MiB. OkHttp evicts
        // least recently used entries beyond this limit.
        val cache = Cache(cacheFile, 20 * 1024 * 1024)
        // Cookies go through a new HttpCookieManagerImpl wrapped in CookieJarImpl. For these
        // requests this replaces whatever cookie jar the default client had.
        val manager = HttpCookieManagerImpl(true, false)
        val jar = CookieJarImpl(manager)
        // Connect and read timeouts are each 10,000 ms, i.e. 10 seconds per phase rather than for
        // the whole call. retryOnConnectionFailure lets OkHttp silently retry certain connectivity
        // failures. The trailing build() makes this lazy hold an OkHttpClient, not a builder.
        builder.connectTimeout(10000, TimeUnit.MILLISECONDS)
            .retryOnConnectionFailure(true)
            .readTimeout(10000, TimeUnit.MILLISECONDS)
            .cookieJar(jar)
            .cache(cache)
            .build()
    }

    /**
     * Joins base URL, client and Gson. The builder calls force baseUrl, then okHttpClient, then
     * gsonInstance, in that order, the first time this value is read.
     */
    private val retrofit by lazy(LazyThreadSafetyMode.NONE) {
        // The client passed in is a second client built from okHttpClient's builder. It shares
        // that client's pool, cache, cookie jar and timeouts, so it behaves the same unless
        // settings are added between newBuilder() and build().
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient.newBuilder().build())
            .addConverterFactory(GsonConverterFactory.create(gsonInstance))
            .build()
    }

    /**
     * Public entry point. It uses the default synchronized lazy, so concurrent first callers get
     * one instance and the whole setup runs once. An exception from any initializer in the chain
     * is thrown from this access, and because the failed value is not stored, the next access runs
     * the initializer again.
     */
    val netService: NetService by lazy {
        // Retrofit.create returns a dynamic proxy. Each NetService method call becomes a request
        // resolved against baseUrl from that method's annotations, and its body is read by the
        // converter built from gsonInstance.
        retrofit.create(NetService::class.java)
    }

}
