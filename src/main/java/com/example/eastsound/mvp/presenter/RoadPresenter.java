/*
 * Sends the app's server requests for syllable, category, report, homework and payment screens,
 * and reports each outcome to one CommonContract.View. Each request method passes the caller's
 * parameter map to the ApiEngine method of the same name and gets back an Observable of a response
 * bean. The request runs on the IO scheduler and its callbacks run on the Android main thread. For
 * every request except Alipay, an error code equal to "0" goes to onSuccess, any other code goes
 * to onFail, and a thrown error goes to showError. The caller's int type is returned with success
 * and failure, so one view can tell its requests apart.
 */
package com.example.eastsound.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.base2.RxPresenter;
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
import com.example.eastsound.mvp.contract.CommonContract;

import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The view reference mView and addSubscrebe are inherited from RxPresenter. This class adds only
 * the API engine and a context, and holds no per-request state, so several requests may be in
 * flight at once.
 */
public class RoadPresenter extends RxPresenter<CommonContract.View> implements CommonContract.Presenter<CommonContract.View> {
    /**
     * Source of every request Observable. The caller's map is handed to it unchanged: the
     * presenter adds, removes or validates no parameters, so the caller must supply every field a
     * request needs.
     */
    private ApiEngine mApi;
    private Context context;

    /**
     * Both arguments are stored as given and no request starts here. mApi must be non-null before
     * any request method runs, because each one dereferences it on its first line.
     */
    public RoadPresenter(Context context, ApiEngine apiEngine) {
        this.context = context;
        mApi = apiEngine;
    }

    /**
     * Fetches syllable data as a SyllableBean. The type argument is declared final so the
     * anonymous Observer can capture it. That Observer then echoes it back, so a screen sending
     * several requests through this presenter can route each reply by its type value.
     */
    @Override
    public void getSyllableData(Map<String, String> bparams, final int type) {
        // subscribeOn moves the network call onto Schedulers.io() so the calling thread is not
        // blocked. observeOn makes onNext and onError run on the main thread, which view code that
        // touches widgets requires.
        Subscription subscription = mApi.getSyllableData(bparams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SyllableBean>() {
                    // Completion triggers nothing. All view feedback comes from onNext or onError,
                    // so a stream that completes without emitting any bean leaves the view
                    // uncalled.
                    @Override
                    public void onCompleted() {
                    }

                    // Network, parsing and other exceptions raised by the request end up here. The
                    // view gets showError with no detail and no type, so it cannot tell which of
                    // its requests failed.
                    @Override
                    public void onError(Throwable e) {
                        mView.showError();
                    }

                    @Override
                    public void onNext(SyllableBean result) {
                        // A null bean or an unset view ends the callback without telling anyone.
                        // The mView check is what stops onSuccess or onFail being called on a null
                        // reference.
                        if (result == null || mView == null) {
                            return;
                        }
                        // TextUtils.equals compares null-safely. An errCode of "0" calls
                        // onSuccess; "1", an empty string or a null errCode compares unequal and
                        // calls onFail.
                        if (TextUtils.equals(result.getErrCode(), "0")) {
                            mView.onSuccess(result, type);
                        } else {
                            // The failure message is fixed here, so anything the server said about
                            // the rejection is dropped.
                            mView.onFail("失败", type);
                        }

                    }
                });
        // The method returns before the response arrives. The Subscription is handed to the
        // inherited addSubscrebe, and the view hears the outcome later through its callbacks.
        addSubscrebe(subscription);
    }

    /**
     * Requests one syllable's details as a SyllableDetailBean. The routing is the same as in
     * getSyllableData, including the fixed failure text on a non-zero code.
     */
    public void getSyllableDetail(Map<String, String> bparams, final int type) {
        Subscription subscription = mApi.getSyllableDetail(bparams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SyllableDetailBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError();
                    }

                    @Override
                    public void onNext(SyllableDetailBean result) {
                        if (result == null || mView == null) {
                            return;
                        }
                        if (TextUtils.equals(result.getErrCode(), "0")) {
                            // The whole SyllableDetailBean is passed on, not a field taken from
                            // it, together with the caller's type. For example, type 2 in gives
                            // onSuccess(bean, 2).
                            mView.onSuccess(result, type);
                        } else {
                            mView.onFail("失败", type);
                        }

                    }
                });
        addSubscrebe(subscription);
    }

    /**
     * Sends a learned mark for the syllable path and receives a CommonBean. The view gets that
     * bean as-is when errCode is "0".
     */
    public void doSubmitLearnedMark(Map<String, String> bparams, final int type) {
        Subscription subscription = mApi.doSubmitLearnedMark(bparams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError();
                    }

                    @Override
                    public void onNext(CommonBean result) {
                        if (result == null || mView == null) {
                            return;
                        }
                        if (TextUtils.equals(result.getErrCode(), "0")) {
                            mView.onSuccess(result, type);
                        } else {
                            mView.onFail("失败", type);
                        }

                    }
                });
        addSubscrebe(subscription);
    }

    /**
     * Submits syllable voice practice and receives a VoPraResultBean. doSubmitVoClassify yields
     * the same bean class, so a view serving both must tell their replies apart by type, not by
     * the bean's class.
     */
    public void doSubmitVo(Map<String, String> bparams, final int type) {
        Subscription subscription = mApi.doSubmitVo(bparams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VoPraResultBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError();
                    }

                    @Override
                    public void onNext(VoPraResultBean result) {
                        if (result == null || mView == null) {
                            return;
                        }
                        if (TextUtils.equals(result.getErrCode(), "0")) {
                            mView.onSuccess(result, type);
                        } else {
                            mView.onFail("失败", type);
                        }

                    }
                });
        addSubscrebe(subscription);
    }

    /**
     * Submits a training result as a CusCommonBean. Unlike the requests above, it logs exceptions
     * before calling showError. On a non-zero code it also forwards the server's own message to
     * onFail.
     */
    public void doSubmitTrain(Map<String, String> bparams, final int type) {
        Subscription subscription = mApi.doSubmitTrain(bparams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CusCommonBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // e.toString() records the exception class and message under the tag
                        // "Veb", but not the stack trace.
                        Log.e("Veb", "onError-->" + e.toString());
                        mView.showError();
                    }

                    @Override
                    public void onNext(CusCommonBean result) {
                        if (result == null || mView == null) {
                            return;
                        }
                        if (TextUtils.equals(result.getErrCode(), "0")) {
                            mView.onSuccess(result, type);
                        } else {
                            // The server's message is preferred, and the fixed text is used only
                            // when getMsg is null. For example, errCode "2" with msg "x" gives
                            // onFail("x", type), and errCode "2" with a null msg gives the fixed
                            // text. An empty msg is still forwarded, because only null is checked.
                            mView.onFail(result.getMsg() == null ? "失败" : result.getMsg(), type);
                        }

                    }
                });
        addSubscrebe(subscription);
    }

    // 分类
    public void getClassifyData(Map<String, String> bparams, final int type) {
        // Loads the category list as a ClassifyBean, the category counterpart of getSyllableData.
        // A non-zero code reports only the fixed failure text.
        Subscription subscription = mApi.getClassifyData(bparams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ClassifyBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError();
                    }

                    @Override
                    public void onNext(ClassifyBean result) {
                        if (result == null || mView == null) {
                            return;
                        }
                        if (TextUtils.equals(result.getErrCode(), "0")) {
                            mView.onSuccess(result, type);
                        } else {
                            mView.onFail("失败", type);
                        }

                    }
                });
        addSubscrebe(subscription);
    }

    /**
     * Loads one category's details as a ClassifyDetalBean. As with getSyllableDetail, a server
     * rejection reaches the view only as the fixed text.
     */
    public void getClassifyDetail(Map<String, String> bparams, final int type) {
        Subscription subscription = mApi.getClassifyDetail(bparams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ClassifyDetalBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError();
                    }

                    @Override
                    public void onNext(ClassifyDetalBean result) {
                        if (result == null || mView == null) {
                            return;
                        }
                        if (TextUtils.equals(result.getErrCode(), "0")) {
                            mView.onSuccess(result, type);
                        } else {
                            mView.onFail("失败", type);
                        }

                    }
                });
        addSubscrebe(subscription);
    }

    /**
     * Category counterpart of doSubmitLearnedMark. It calls its own ApiEngine endpoint but
     * receives the same CommonBean, with the same success and failure routing.
     */
    public void doSubmitLearnedMarkClassify(Map<String, String> bparams, final int type) {
        Subscription subscription = mApi.doSubmitLearnedMarkClassify(bparams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError();
                    }

                    @Override
                    public void onNext(CommonBean result) {
                        if (result == null || mView == null) {
                            return;
                        }
                        if (TextUtils.equals(result.getErrCode(), "0")) {
                            mView.onSuccess(result, type);
                        } else {
                            mView.onFail("失败", type);
                        }

                    }
                });
        addSubscrebe(subscription);
    }

    /**
     * Calls the category voice endpoint. On rejection, onFail gets the fixed text rather than the
     * server's message, unlike the training submissions.
     */
    public void doSubmitVoClassify(Map<String, String> bparams, final int type) {
        Subscription subscription = mApi.doSubmitVoClassify(bparams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VoPraResultBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError();
                    }

                    @Override
                    public void onNext(VoPraResultBean result) {
                        if (result == null || mView == null) {
                            return;
                        }
                        if (TextUtils.equals(result.getErrCode(), "0")) {
                            mView.onSuccess(result, type);
                        } else {
                            mView.onFail("失败", type);
                        }

                    }
                });
        addSubscrebe(subscription);
    }

    /**
     * Submits a category training result as a CusClassCommonBean, where doSubmitTrain uses
     * CusCommonBean. Both forward the server's message on failure, but only doSubmitTrain logs the
     * exception before showError.
     */
    public void doSubmitTrainClassify(Map<String, String> bparams, final int type) {
        Subscription subscription = mApi.doSubmitTrainClassify(bparams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CusClassCommonBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError();
                    }

                    @Override
                    public void onNext(CusClassCommonBean result) {
                        if (result == null || mView == null) {
                            return;
                        }
                        if (TextUtils.equals(result.getErrCode(), "0")) {
                            mView.onSuccess(result, type);
                        } else {
                            // The same null test on getMsg as in doSubmitTrain picks between the
                            // server's message and the fixed text.
                            mView.onFail(result.getMsg() == null ? "失败" : result.getMsg(), type);
                        }

                    }
                });
        addSubscrebe(subscription);
    }

    /**
     * Asks the server to create a report and receives a CreateVoiceBigReportBean. Any identifiers
     * the report needs must already be in the map.
     */
    public void doCreateVoiceBigReport(Map<String, String> bparams, final int type) {
        Subscription subscription = mApi.doCreateVoiceBigReport(bparams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CreateVoiceBigReportBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError();
                    }

                    @Override
                    public void onNext(CreateVoiceBigReportBean result) {
                        if (result == null || mView == null) {
                            return;
                        }
                        if (TextUtils.equals(result.getErrCode(), "0")) {
                            mView.onSuccess(result, type);
                        } else {
                            mView.onFail("失败", type);
                        }

                    }
                });
        addSubscrebe(subscription);
    }

    /**
     * Submits a single voice record and receives a CommonBean. A non-zero code gives the fixed
     * failure text.
     */
    public void doSubmitOneVoiceBig(Map<String, String> bparams, final int type) {
        Subscription subscription = mApi.doSubmitOneVoiceBig(bparams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError();
                    }

                    @Override
                    public void onNext(CommonBean result) {
                        if (result == null || mView == null) {
                            return;
                        }
                        if (TextUtils.equals(result.getErrCode(), "0")) {
                            mView.onSuccess(result, type);
                        } else {
                            mView.onFail("失败", type);
                        }

                    }
                });
        addSubscrebe(subscription);
    }

    /**
     * Submits all records in one request. Nothing here orders this call against
     * doSubmitOneVoiceBig or doCreateVoiceBigReport, because each call subscribes on its own. A
     * caller that needs an order must wait for one request's onSuccess before sending the next.
     */
    public void doSubmitAllVoiceBig(Map<String, String> bparams, final int type) {
        Subscription subscription = mApi.doSubmitAllVoiceBig(bparams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError();
                    }

                    @Override
                    public void onNext(CommonBean result) {
                        if (result == null || mView == null) {
                            return;
                        }
                        if (TextUtils.equals(result.getErrCode(), "0")) {
                            mView.onSuccess(result, type);
                        } else {
                            mView.onFail("失败", type);
                        }

                    }
                });
        addSubscrebe(subscription);
    }

    /**
     * Submits a whole training set and receives a VoiceResultBean. When the server rejects it, the
     * server's message is forwarded so the view can show the reason.
     */
    public void doSubmitAllTrain(Map<String, String> bparams, final int type) {
        Subscription subscription = mApi.doSubmitAllTrain(bparams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VoiceResultBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError();
                    }

                    @Override
                    public void onNext(VoiceResultBean result) {
                        if (result == null || mView == null) {
                            return;
                        }
                        if (TextUtils.equals(result.getErrCode(), "0")) {
                            mView.onSuccess(result, type);
                        } else {
                            mView.onFail(result.getMsg() == null ? "失败" : result.getMsg(), type);
                        }

                    }
                });
        addSubscrebe(subscription);
    }

    /**
     * Fetches a UserVoiceStandardBean. The view receives the bean only when errCode is exactly
     * "0"; otherwise it gets the fixed text and no bean.
     */
    public void getUserVoiceStandard(Map<String, String> bparams, final int type) {
        Subscription subscription = mApi.getUserVoiceStandard(bparams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserVoiceStandardBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError();
                    }

                    @Override
                    public void onNext(UserVoiceStandardBean result) {
                        if (result == null || mView == null) {
                            return;
                        }
                        if (TextUtils.equals(result.getErrCode(), "0")) {
                            mView.onSuccess(result, type);
                        } else {
                            mView.onFail("失败", type);
                        }

                    }
                });
        addSubscrebe(subscription);
    }

    /**
     * Lists voice items for the syllable path as a WorkVoBean.
     */
    public void getSyllableVoList(Map<String, String> bparams, final int type) {
        Subscription subscription = mApi.getSyllableVoList(bparams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WorkVoBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError();
                    }

                    @Override
                    public void onNext(WorkVoBean result) {
                        if (result == null || mView == null) {
                            return;
                        }
                        if (TextUtils.equals(result.getErrCode(), "0")) {
                            mView.onSuccess(result, type);
                        } else {
                            mView.onFail("失败", type);
                        }

                    }
                });
        addSubscrebe(subscription);
    }

    /**
     * Uses the same WorkVoBean class as getSyllableVoList and differs from it only in the endpoint
     * called. A view handling both lists must branch on the type it passed in.
     */
    public void getClassifyVoList(Map<String, String> bparams, final int type) {
        Subscription subscription = mApi.getClassifyVoList(bparams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WorkVoBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError();
                    }

                    @Override
                    public void onNext(WorkVoBean result) {
                        if (result == null || mView == null) {
                            return;
                        }
                        if (TextUtils.equals(result.getErrCode(), "0")) {
                            mView.onSuccess(result, type);
                        } else {
                            mView.onFail("失败", type);
                        }

                    }
                });
        addSubscrebe(subscription);
    }

    /**
     * Submits homework voice data and receives a CommonBean. Any non-zero code gives the fixed
     * failure text.
     */
    public void doWorkSubmitVo(Map<String, String> bparams, final int type) {
        Subscription subscription = mApi.doWorkSubmitVo(bparams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError();
                    }

                    @Override
                    public void onNext(CommonBean result) {
                        if (result == null || mView == null) {
                            return;
                        }
                        if (TextUtils.equals(result.getErrCode(), "0")) {
                            mView.onSuccess(result, type);
                        } else {
                            mView.onFail("失败", type);
                        }

                    }
                });
        addSubscrebe(subscription);
    }

    /**
     * Submits one homework voice item. Its routing is identical to doWorkSubmitVo, and nothing in
     * the presenter ties the two calls together or orders them.
     */
    public void doWorkSubmitOneVoice(Map<String, String> bparams, final int type) {
        Subscription subscription = mApi.doWorkSubmitOneVoice(bparams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError();
                    }

                    @Override
                    public void onNext(CommonBean result) {
                        if (result == null || mView == null) {
                            return;
                        }
                        if (TextUtils.equals(result.getErrCode(), "0")) {
                            mView.onSuccess(result, type);
                        } else {
                            mView.onFail("失败", type);
                        }

                    }
                });
        addSubscrebe(subscription);
    }

    /**
     * Submits homework training. Unlike the two homework voice submissions above, it forwards the
     * server's message to onFail when one is present.
     */
    public void doWorkSubmitTrain(Map<String, String> bparams, final int type) {
        Subscription subscription = mApi.doWorkSubmitTrain(bparams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError();
                    }

                    @Override
                    public void onNext(CommonBean result) {
                        if (result == null || mView == null) {
                            return;
                        }
                        if (TextUtils.equals(result.getErrCode(), "0")) {
                            mView.onSuccess(result, type);
                        } else {
                            mView.onFail(result.getMsg() == null ? "失败" : result.getMsg(), type);
                        }

                    }
                });
        addSubscrebe(subscription);
    }

    /**
     * Loads homework content as a VoiceWorkBean. On a non-zero code the server's message, or the
     * fixed text when it is null, goes to onFail with the caller's type.
     */
    public void getVoiceWork(Map<String, String> bparams, final int type) {
        Subscription subscription = mApi.getVoiceWork(bparams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VoiceWorkBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError();
                    }

                    @Override
                    public void onNext(VoiceWorkBean result) {
                        if (result == null || mView == null) {
                            return;
                        }
                        if (TextUtils.equals(result.getErrCode(), "0")) {
                            mView.onSuccess(result, type);
                        } else {
                            mView.onFail(result.getMsg() == null ? "失败" : result.getMsg(), type);
                        }

                    }
                });
        addSubscrebe(subscription);
    }

    /**
     * Submits an example and receives a CommonBean, forwarding the server's message on failure in
     * the same way as getVoiceWork.
     */
    public void doSubmitExample(Map<String, String> bparams, final int type) {
        Subscription subscription = mApi.doSubmitExample(bparams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError();
                    }

                    @Override
                    public void onNext(CommonBean result) {
                        if (result == null || mView == null) {
                            return;
                        }
                        if (TextUtils.equals(result.getErrCode(), "0")) {
                            mView.onSuccess(result, type);
                        } else {
                            mView.onFail(result.getMsg() == null ? "失败" : result.getMsg(), type);
                        }

                    }
                });
        addSubscrebe(subscription);
    }

    /**
     * Requests Alipay order data as an AlipayBean. Unlike the other requests, no error code is
     * examined. Any non-null bean goes to onSuccess, so the view receives it whatever status the
     * server reported.
     */
    public void doAliPay(Map<String, String> bparams, final int type) {
        Subscription subscription = mApi.doAliPay(bparams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AlipayBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The exception is logged under the tag "veber" before the view is told,
                        // so payment request failures leave a trace in the log.
                        Log.e("veber","onError:"+e.toString());
                        mView.showError();
                    }

                    @Override
                    public void onNext(AlipayBean result) {
                        if (result == null || mView == null) {
                            return;
                        }
                        if (result != null) {
                            mView.onSuccess(result, type);
                        } else {
                            mView.onFail("失败", type);
                        }

                    }
                });
        addSubscrebe(subscription);
    }

    /**
     * Requests WeChat Pay data as a WXPayBean. Unlike doAliPay, it checks the error code, and on
     * failure it forwards the server's message or the fixed text.
     */
    public void doWxpay(Map<String, String> bparams, final int type) {
        Subscription subscription = mApi.doWxpay(bparams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WXPayBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError();
                    }

                    @Override
                    public void onNext(WXPayBean result) {
                        if (result == null || mView == null) {
                            return;
                        }
                        if (TextUtils.equals(result.getErrCode(), "0")) {
                            mView.onSuccess(result, type);
                        } else {
                            mView.onFail(result.getMsg() == null ? "失败" : result.getMsg(), type);
                        }

                    }
                });
        addSubscrebe(subscription);
    }
}
