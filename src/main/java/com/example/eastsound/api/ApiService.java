/*
 * Declares the endpoints ApiEngine turns into a Retrofit proxy. Each method's annotations fix the
 * HTTP verb, a path relative to the base URL, and how its map is encoded. GET methods put the map
 * into the query string with @QueryMap. POST methods are @FormUrlEncoded, send the map as form
 * fields with @FieldMap, and take a Cache-Control header value as their first argument. Gson
 * decodes each response body into the bean type inside the returned Observable. Paths are grouped
 * under syllable, classify, voice, work, train and order prefixes, with separate submit endpoints
 * for syllable, classify and homework data.
 */
package com.example.eastsound.api;

import com.example.eastsound.bean.AlipayBean;
import com.example.eastsound.bean.ClassifyBean;
import com.example.eastsound.bean.ClassifyDetalBean;
import com.example.eastsound.bean.CommonBean;
import com.example.eastsound.bean.CreateVoiceBigReportBean;
import com.example.eastsound.bean.CusClassCommonBean;
import com.example.eastsound.bean.CusCommonBean;
import com.example.eastsound.bean.DemoBean;
import com.example.eastsound.bean.SyllableBean;
import com.example.eastsound.bean.SyllableDetailBean;
import com.example.eastsound.bean.UserVoiceStandardBean;
import com.example.eastsound.bean.VoPraResultBean;
import com.example.eastsound.bean.VoiceResultBean;
import com.example.eastsound.bean.VoiceWorkBean;
import com.example.eastsound.bean.WXPayBean;
import com.example.eastsound.bean.WorkVoBean;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ApiService {
    /**
     * ApiEngine builds its client from a system property with its own fallback literal and does
     * not read this constant, so changing it alone does not move requests.
     */
    String BASE_URL = "https://api.speechtrainer.example/";
    /**
     * No ApiEngine wrapper calls this method; it is reachable only through getApiService. The
     * "api/" path resolves to the base URL followed by "api/".
     */
    @GET("api/")
    Observable<DemoBean> getDemoData();
    /**
     * 获取音节数据
     * @return
     */
    @GET("api/syllable/querySyllablePage")
    Observable<SyllableBean> getSyllableData(@QueryMap Map<String, String> map);
    /**
     * 获取音节数据详情
     * @return
     */
    @GET("api/syllable/getSyllableDetail")
    Observable<SyllableDetailBean> getSyllableDetail(@QueryMap Map<String, String> map);
    /**
     * 提交该音节的已学习标记
     * @return
     */
    @POST("api/syllable/submitLearnedMark")
    @FormUrlEncoded
    Observable<CommonBean> doSubmitLearnedMark(@Header("Cache-Control") String cacheControl, @FieldMap Map<String, String> map);

    /**
     * 提交该音节测准率/正确率
     * @return
     */
    @POST("api/syllable/submitVo")
    @FormUrlEncoded
    Observable<VoPraResultBean> doSubmitVo(@Header("Cache-Control") String cacheControl, @FieldMap Map<String, String> map);
    /**
     * 提交该音节的自定义训练情况
     * @return
     */
    @POST("api/syllable/submitTrain")
    @FormUrlEncoded
    Observable<CusCommonBean> doSubmitTrain(@Header("Cache-Control") String cacheControl, @FieldMap Map<String, String> map);

    /**
     * 获取分类数据
     * @return
     */
    @GET("api/classify/queryClassifyPage")
    Observable<ClassifyBean> getClassifyData(@QueryMap Map<String, String> map);

    /**
     * 获取分类数据详情
     * @return
     */
    @GET("api/classify/getClassifyDetail")
    Observable<ClassifyDetalBean> getclassifyDetail(@QueryMap Map<String, String> map);

    /**
     * 提交分类数据该音节的已学习标记
     * @return
     */
    @POST("api/classify/submitLearnedMark")
    @FormUrlEncoded
    Observable<CommonBean> doSubmitLearnedMarkClassify(@Header("Cache-Control") String cacheControl, @FieldMap Map<String, String> map);

    /**
     * 提交该音节测准率/正确率
     * @return
     */
    @POST("api/classify/submitVo")
    @FormUrlEncoded
    Observable<VoPraResultBean> doSubmitVoClassify(@Header("Cache-Control") String cacheControl, @FieldMap Map<String, String> map);
    /**
     * 提交该音节的自定义训练情况
     * @return
     */
    @POST("api/classify/submitTrain")
    @FormUrlEncoded
    Observable<CusClassCommonBean> doSubmitTrainClassify(@Header("Cache-Control") String cacheControl, @FieldMap Map<String, String> map);
    /**
     * 生成语音报告
     * @return
     */
    @GET("api/voice/createVoiceBigReport")
    Observable<CreateVoiceBigReportBean> doCreateVoiceBigReport(@QueryMap Map<String, String> map);
    /**
     * 提交整体语音训练情况（语音报告的详情）
     * @return
     */
    @POST("api/voice/submitOneVoiceBig")
    @FormUrlEncoded
    Observable<CommonBean> doSubmitOneVoiceBig(@Header("Cache-Control") String cacheControl, @FieldMap Map<String, String> map);
    /**
     * 提交整体语音训练情况（用于模拟生成语音clean字段数据用）
     * @return
     */
    @POST("api/voice/submitAllVoiceBig")
    @FormUrlEncoded
    Observable<CommonBean> doSubmitAllVoiceBig(@Header("Cache-Control") String cacheControl, @FieldMap Map<String, String> map);

    /**
     * 获取用户语音标准百分比
     * @param map
     * @return
     */
    @GET("api/voice/getUserVoiceStandard")
    Observable<UserVoiceStandardBean> getUserVoiceStandard(@QueryMap Map<String, String> map);
    /**
     * 提交所有训练内容（模拟语音用）
     * @return
     */
    @POST("api/voice/submitAllTrain")
    @FormUrlEncoded
    Observable<VoiceResultBean> doSubmitAllTrain(@Header("Cache-Control") String cacheControl, @FieldMap Map<String, String> map);
    /**
     * 音节作业数据列表
     * @param map
     * @return
     */
    @GET("api/work/getSyllableVoList")
    Observable<WorkVoBean> getSyllableVoList(@QueryMap Map<String, String> map);

    /**
     * 分类作业数据列表
     * @param map
     * @return
     */
    @GET("api/work/getClassifyVoList")
    Observable<WorkVoBean> getClassifyVoList(@QueryMap Map<String, String> map);
    /**
     * 提交分类、音节该音节测准率/正确率
     * @return
     */
    @FormUrlEncoded
    @POST("api/work/submitVo")
    Observable<CommonBean> doWorkSubmitVo(@Header("Cache-Control") String cacheControl, @FieldMap Map<String, String> map);
    /**
     * 提交作业的整体语音
     * @param cacheControl
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/work/submitOneVoice")
    Observable<CommonBean> doWorkSubmitOneVoice(@Header("Cache-Control") String cacheControl, @FieldMap Map<String, String> map);
    /**
     * 提交作业的训练内容
     * @param cacheControl
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/work/submitTrain")
    Observable<CommonBean> doWorkSubmitTrain(@Header("Cache-Control") String cacheControl, @FieldMap Map<String, String> map);
    /**
     * 获取用户的圈子记录
     * @param map
     * @return
     */
    @GET("api/work/getVoiceWork")
    Observable<VoiceWorkBean> getVoiceWork(@QueryMap Map<String, String> map);
    /**
     * 提交教师样本口型
     * @param cacheControl
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/train/submitExample")
    Observable<CommonBean> doSubmitExample(@Header("Cache-Control") String cacheControl, @FieldMap Map<String, String> map);
    /**
     * 支付宝支付
     * @param cacheControl
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/order/alipayPay")
    Observable<AlipayBean> doAliPay(@Header("Cache-Control") String cacheControl, @FieldMap Map<String, String> map);
    /**
     * 微信支付
     * @param cacheControl
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/order/wxpay")
    Observable<WXPayBean> doWxpay(@Header("Cache-Control") String cacheControl, @FieldMap Map<String, String> map);
}
