/*
 * Declares a model that returns DemoBean data as an RxJava Observable, a presenter whose getData
 * asks for that data, and a view that displays the resulting DemoBean.
 */
package com.example.eastsound.mvp.contract;

import com.example.eastsound.base2.BaseModel2;
import com.example.eastsound.base2.BasePresenter2;
import com.example.eastsound.base2.BaseView2;
import com.example.eastsound.bean.DemoBean;

import io.reactivex.Observable;

public interface SyllablePracticeContract {
    interface View extends BaseView2 {
        void showDemoData(DemoBean demoBean);
    }

    interface Model extends BaseModel2 {
        Observable<DemoBean> getData();
    }

    abstract class Presenter extends BasePresenter2<View, Model> {
        public abstract void getData();
    }
}
