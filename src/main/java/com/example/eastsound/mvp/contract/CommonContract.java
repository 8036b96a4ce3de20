/*
 * Declares a view that gets success and failure callbacks tagged with an int type, and a presenter
 * that asks for syllable data using a string map.
 */
package com.example.eastsound.mvp.contract;

import com.example.eastsound.base2.BaseContract;

import java.util.Map;

public interface CommonContract {
    interface View extends BaseContract.BaseView {
        void onSuccess(Object baseBean, int type);

        void onFail(String msg, int type);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getSyllableData(Map<String, String> map, int type);
    }
}
