/*
 * Runs RoadPresenter against the test backend, with the test class itself attached as the
 * CommonContract.View, so each callback records what it got in a field. Each test makes one
 * presenter call with a distinctive type number and waits until success, fail or error is set. It
 * then checks the payload and that the type came back unchanged. setUp starts the backend and
 * builds a fresh presenter for every test. Tests that stop the backend or add a log handler
 * restore that state in finally blocks, so later tests are unaffected.
 */
package com.example.eastsound.mvp.presenter;


import com.example.eastsound.BaseApplication;
import com.example.eastsound.TestBackend;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.NetworkInterceptor;
import com.example.eastsound.bean.SyllableBean;
import com.example.eastsound.mvp.contract.CommonContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static com.example.eastsound.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * RoadPresenter against the running backend stand-in: each answer comes back on the main thread to
 * onSuccess, onFail or showError.
 */
@RunWith(RobolectricTestRunner.class)
public class RoadPresenterTest implements CommonContract.View {
    /**
     * JUnit 4 makes a new instance per test, so these start as null, 0 and false each time, and a
     * value left by one test never satisfies another test's wait.
     */
    private Object success;
    private String fail;
    private int answeredType;
    private boolean error;
    private RoadPresenter presenter;

    @Before
    public void setUp() throws Exception {
        TestBackend.ensureStarted();
        presenter = new RoadPresenter(BaseApplication.getContext(), ApiEngine.getInstance());
        presenter.attachView(this);
    }

    @Test
    public void successReachesOnSuccessWithCallersType() {
        presenter.getSyllableData(params("start", "1", "limit", "10"), 7);
        // The wait ends as soon as any callback has fired, so a wrong path shows up as a failing
        // assertion rather than a wait that runs out.
        waitFor(() -> success != null || fail != null || error);
        assertEquals(7, answeredType);
        // The cast assumes this call's success payload is a SyllableBean; only the first row of
        // its result is checked.
        SyllableBean.DataBean.ResultBean first = ((SyllableBean) success).getData().getResult().get(0);
        assertEquals("a", first.getSyllable_name());
        assertEquals("第一级", first.getLevel_name());
    }

    @Test
    public void failureErrCodeReachesOnFailWithFixedText() {
        presenter.getSyllableDetail(params("syllableId", "999"), 2);
        waitFor(() -> success != null || fail != null || error);
        // The expected text is a fixed string rather than the server's message, unlike the order
        // test below.
        assertEquals("失败", fail);
        assertEquals(2, answeredType);
    }

    /** The app is not debuggable, as a release build: the order goes out and comes back unlogged. */
    @Test
    public void unpaidOrderReachesOnFailWithServersMsgAndNothingIsLogged() {
        List<String> logged = new ArrayList<>();
        // Collects the message of every record logged through the OkHttpClient logger while the
        // order is sent; an empty list afterwards means nothing about the request or response was
        // logged.
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        Logger.getLogger(OkHttpClient.class.getName()).addHandler(handler);
        try {
            presenter.doWxpay(params("member_level", "1"), 9);
            waitFor(() -> success != null || fail != null || error);
        } finally {
            // Removed in finally, so the handler cannot keep collecting in later tests if the wait
            // or the call fails.
            Logger.getLogger(OkHttpClient.class.getName()).removeHandler(handler);
        }
        assertEquals("未开通会员：支付未接入", fail);
        assertEquals(9, answeredType);
        assertEquals(Collections.emptyList(), logged);
    }

    @Test
    public void transportErrorReachesShowError() throws Exception {
        // With the backend down the call fails in transport, and the test expects that failure to
        // reach showError instead of onFail.
        TestBackend.stop();
        try {
            presenter.getSyllableData(params("start", "1", "limit", "10"), 1);
            waitFor(() -> success != null || fail != null || error);
            assertTrue(error);
        } finally {
            // Restarted even when the assertion fails, so later tests and other classes find the
            // backend running.
            TestBackend.ensureStarted();
        }
    }

    @Test
    public void networkInterceptorPutsRequestsCacheControlOnResponse() throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().addNetworkInterceptor(new NetworkInterceptor()).build();
        String url = TestBackend.ensureStarted().getUrl() + "api/";
        // Two calls go through the same client, one sending Cache-Control max-age=0 and one
        // sending none; the interceptor is expected to copy the request's header onto the
        // response, so the second response has none.
        try (Response withHeader = client.newCall(new Request.Builder().url(url).header("Cache-Control", "max-age=0").build()).execute();
             Response without = client.newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals("max-age=0", withHeader.header("Cache-Control"));
            assertNull(without.header("Cache-Control"));
        }
    }

    /**
     * Pairs up alternating keys and values: ("start", "1", "limit", "10") gives {start=1,
     * limit=10}. An odd count throws ArrayIndexOutOfBoundsException at the last key, and a
     * repeated key keeps its later value.
     */
    private static Map<String, String> params(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Override
    public void onSuccess(Object baseBean, int type) {
        success = baseBean;
        // The type is stored so each test can check it came back exactly as passed.
        answeredType = type;
    }

    @Override
    public void onFail(String msg, int type) {
        fail = msg;
        answeredType = type;
    }

    /**
     * showError carries no type, so answeredType stays 0 on this path.
     */
    @Override
    public void showError() {
        error = true;
    }

    @Override
    public void complete() {
    }
}
