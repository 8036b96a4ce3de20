/*
 * Builds one shared Retrofit client on OkHttp and wraps each ApiService endpoint. Every wrapper
 * runs the caller's map through ParamHelp.doParams before the call. Every form POST also gets a
 * Cache-Control value from getCacheControl, chosen by connectivity at the moment the wrapper is
 * called. The instance is created lazily by getInstance and kept in a static field, so
 * BaseApplication's context must exist before the first call, since construction reads its flags
 * and cache directory. The wrappers return RxJava Observables, and Retrofit sends nothing until
 * one is subscribed.
 */
package com.example.eastsound.api;

import android.content.pm.ApplicationInfo;
import android.support.annotation.NonNull;

import com.example.eastsound.BaseApplication;
import com.example.eastsound.bean.AlipayBean;
import com.example.eastsound.bean.ClassifyBean;
import com.example.eastsound.bean.ClassifyDetalBean;
import com.example.eastsound.bean.CommonBean;
import com.example.eastsound.bean.CreateVoiceBigReportBean;
import com.example.eastsound.bean.CusClassCommonBean;
import com.example.eastsound.bean.CusCommonBean;
import com.example.eastsound.bean.SyllableBean;
import com.example.eastsound.bean.SyllableDetailBean;
import com.example.eastsound.bean.UserVoiceStandardBean;
import com.example.eastsound.bean.VoPraResultBean;
import com.example.eastsound.bean.VoiceResultBean;
import com.example.eastsound.bean.VoiceWorkBean;
import com.example.eastsound.bean.WXPayBean;
import com.example.eastsound.bean.WorkVoBean;
import com.example.eastsound.util.NetUtil;
import com.example.eastsound.util.ParamHelp;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

public class ApiEngine {
    private Retrofit mRetrofit;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ApiEngine mApiEngine;
    /**
     * Created once in the constructor and used by all wrapper methods.
     */
    private ApiService service;
    /**
     * 60 * 60 * 24 * 2 = 172800 seconds.
     */
    protected static final long CACHE_STALE_SEC = 60 * 60 * 24 * 2;//缓存时间为两天
    /**
     * With only-if-cached, OkHttp answers from its cache alone, accepting entries up to 172800
     * seconds stale. If nothing is cached it returns a 504 response without going to the network.
     */
    protected static final String CACHE_CONTROL_CACHE = "only-if-cached, max-stale=" + CACHE_STALE_SEC;//只查询缓存而不会请求服务器
    /**
     * max-age=0 makes any cached copy count as expired, so the request goes to the server.
     */
    protected static final String CACHE_CONTROL_NETWORK = "max-age=0";

    private ApiEngine(){
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // A debuggable build logs headers and full request and response bodies for every call; a
        // release build logs nothing.
        boolean debuggable = (BaseApplication.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        interceptor.setLevel(debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        //设置缓存路径
        int maxCacheSize = 100 * 1024 * 1024;//100M
        // Responses are stored under an OkHttpCache folder in the app's cache directory.
        File cacheFile = new File(BaseApplication.getContext().getCacheDir(), "OkHttpCache");
        // 100 * 1024 * 1024 = 104857600 bytes, after which OkHttp evicts older entries.
        Cache cache = new Cache(cacheFile, maxCacheSize);
        // Connect, write and read each time out after 12 seconds. NetworkInterceptor is a network
        // interceptor, so it sees real network traffic and is skipped for cache hits. The logger
        // is an application interceptor and logs once per call.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(12, TimeUnit.SECONDS)
                .writeTimeout(12,TimeUnit.SECONDS)
                .readTimeout(12,TimeUnit.SECONDS)
                .addNetworkInterceptor(new NetworkInterceptor())
                .addInterceptor(interceptor)
                .build();
        // The base URL comes from the eastsound.api.url system property, falling back to the
        // literal. Retrofit requires it to end in a slash, and the relative "api/..." paths in
        // ApiService are appended to it.
        mRetrofit = new Retrofit.Builder()
                //设置自己的baseUrl
                .baseUrl(System.getProperty("eastsound.api.url", "https://api.speechtrainer.example/"))
                //设置Client
                .client(okHttpClient)
                //设置数据解析库
                .addConverterFactory(GsonConverterFactory.create())
                //函数式编程
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        service = mRetrofit.create(ApiService.class);
    }


    /**
     * The first null check skips the lock once the instance exists. The second, inside the lock,
     * stops two threads that both saw null from building two engines.
     */
    public static ApiEngine getInstance() {
        if (mApiEngine == null) {
            //保证线程安全
            synchronized (ApiEngine.class) {
                if (mApiEngine == null) {
                    mApiEngine = new ApiEngine();
                }
            }
        }
        return mApiEngine;
    }

    @NonNull
    public static String getCacheControl() {
        // Evaluated per wrapper call: connected gives "max-age=0", offline gives the cache-only
        // header. Only the POST wrappers send it; the GET wrappers send no Cache-Control header
        // from here.
        return NetUtil.isConnected(BaseApplication.getContext()) ? CACHE_CONTROL_NETWORK : CACHE_CONTROL_CACHE;
    }
    /**
     * 获取接口对象
     *
     * @return
     */
    public ApiService getApiService(){
        // Builds a new proxy on every call, separate from service but backed by the same Retrofit,
        // client and cache.
        return mRetrofit.create(ApiService.class);
    }
    /**
     * 获取音节数据
     * @return
     */
    public Observable<SyllableBean> getSyllableData(Map<String, String> map){
       // The map returned by ParamHelp.doParams becomes the query string, so the caller's map is
       // what feeds it.
       return service.getSyllableData(ParamHelp.doParams(map));
    }
    /**
     * 获取音节数据详情
     * @return
     */
    public Observable<SyllableDetailBean> getSyllableDetail(Map<String, String> map){
        return service.getSyllableDetail(ParamHelp.doParams(map));
    }
    /**
     * 提交该音节的已学习标记
     * @return
     */
    public Observable<CommonBean> doSubmitLearnedMark(Map<String, String> map){
        // The header value is fixed when this method is called, not when the Observable is
        // subscribed.
        return service.doSubmitLearnedMark(getCacheControl(),ParamHelp.doParams(map));
    }
  /**
   * 提交该音节测准率/正确率
   * @return
   */
    public Observable<VoPraResultBean> doSubmitVo(Map<String, String> map){
        return service.doSubmitVo(getCacheControl(),ParamHelp.doParams(map));
    }
    /**
     * 提交该音节的自定义训练情况
     * @return
     */
    public Observable<CusCommonBean> doSubmitTrain(Map<String, String> map){
        return service.doSubmitTrain(getCacheControl(),ParamHelp.doParams(map));
    }

    /**
     * 获取分类数据
     * @return
     */
    public Observable<ClassifyBean> getClassifyData(Map<String, String> map){
        return service.getClassifyData(ParamHelp.doParams(map));
    }

    /**
     * 获取分类数据详情
     * @return
     */
    public Observable<ClassifyDetalBean> getClassifyDetail(Map<String, String> map){
        return service.getclassifyDetail(ParamHelp.doParams(map));
    }

    /**
     * 提交分类数据该音节的已学习标记
     * @return
     */
    public Observable<CommonBean> doSubmitLearnedMarkClassify(Map<String, String> map){
        return service.doSubmitLearnedMarkClassify(getCacheControl(),ParamHelp.doParams(map));
    }
    /**
     * 提交该音节测准率/正确率
     * @return
     */
    public Observable<VoPraResultBean> doSubmitVoClassify(Map<String, String> map){
        return service.doSubmitVoClassify(getCacheControl(),ParamHelp.doParams(map));
    }
    /**
     * 提交该音节的自定义训练情况
     * @return
     */
    public Observable<CusClassCommonBean> doSubmitTrainClassify(Map<String, String> map){
        return service.doSubmitTrainClassify(getCacheControl(),ParamHelp.doParams(map));
    }
    /**
     * 生成语音报告
     * @return
     */
    public Observable<CreateVoiceBigReportBean> doCreateVoiceBigReport(Map<String, String> map){
        // This wrapper is a GET and carries no Cache-Control header, unlike the other voice
        // submissions.
        return service.doCreateVoiceBigReport(ParamHelp.doParams(map));
    }
    /**
     * 提交整体语音训练情况（语音报告的详情）
     * @return
     */
    public Observable<CommonBean> doSubmitOneVoiceBig(Map<String, String> map){
        return service.doSubmitOneVoiceBig(getCacheControl(),ParamHelp.doParams(map));
    }
    /**
     * 提交整体语音训练情况（用于模拟生成语音clean字段数据用）
     * @return
     */
    public Observable<CommonBean> doSubmitAllVoiceBig(Map<String, String> map){
        return service.doSubmitAllVoiceBig(getCacheControl(),ParamHelp.doParams(map));
    }

    /**
     * 获取用户语音标准百分比
     * @param map
     * @return
     */
    public Observable<UserVoiceStandardBean> getUserVoiceStandard(Map<String, String> map){
        return service.getUserVoiceStandard(ParamHelp.doParams(map));
    }
    /**
     * 提交所有训练内容（模拟语音用）
     * @return
     */
    public Observable<VoiceResultBean> doSubmitAllTrain(Map<String, String> map){
        return service.doSubmitAllTrain(getCacheControl(),ParamHelp.doParams(map));
    }
    /**
     * 音节作业数据列表
     * @param map
     * @return
     */
    public Observable<WorkVoBean> getSyllableVoList(Map<String, String> map){
        return service.getSyllableVoList(ParamHelp.doParams(map));
    }
    /**
     * 分类作业数据列表
     * @param map
     * @return
     */
    public Observable<WorkVoBean> getClassifyVoList(Map<String, String> map){
        return service.getClassifyVoList(ParamHelp.doParams(map));
    }
    /**
     * 提交分类、音节该音节测准率/正确率
     * @return
     */
    public Observable<CommonBean> doWorkSubmitVo(Map<String, String> map){
        // ApiEngine.getCacheControl() here is the same static call as the unqualified form used
        // above.
        return service.doWorkSubmitVo(ApiEngine.getCacheControl(),ParamHelp.doParams(map));
    }
    /**
     * 提交作业的整体语音
     * @param map
     * @return
     */
    public Observable<CommonBean> doWorkSubmitOneVoice(Map<String, String> map){
        return service.doWorkSubmitOneVoice(ApiEngine.getCacheControl(),ParamHelp.doParams(map));
    }
    /**
     * 提交作业的训练内容
     * @param map
     * @return
     */
    public Observable<CommonBean> doWorkSubmitTrain(Map<String, String> map){
        return service.doWorkSubmitTrain(ApiEngine.getCacheControl(),ParamHelp.doParams(map));
    }

    /**
     * 获取用户的圈子记录
     * @param map
     * @return
     */
    public Observable<VoiceWorkBean> getVoiceWork(Map<String, String> map){
        return service.getVoiceWork(ParamHelp.doParams(map));
    }
    /**
     * 提交教师样本口型
     * @return
     */
    public Observable<CommonBean> doSubmitExample(Map<String, String> map){
        return service.doSubmitExample(ApiEngine.getCacheControl(),ParamHelp.doParams(map));
    }
    /**
     * 调用支付宝支付
     *
     * @param map
     * @return
     */
    public Observable<AlipayBean> doAliPay(Map<String, String> map) {
        // Payment orders get the same connectivity-based header, so offline they are sent with
        // only-if-cached.
        return service.doAliPay(ApiEngine.getCacheControl(), ParamHelp.doParams(map));
    }
    /**
     * 调用微信支付
     *
     * @param map
     * @return
     */
    public Observable<WXPayBean> doWxpay(Map<String, String> map) {
        return service.doWxpay(ApiEngine.getCacheControl(), ParamHelp.doParams(map));
    }

}
