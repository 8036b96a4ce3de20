/*
 * Declares a model that returns DemoBean data as an RxJava Observable, a presenter that asks for
 * it, and a view that shows it. showError takes no argument, so the view gets no detail about the
 * failure.
 */
package com.example.eastsound.mvp.contract;

import com.example.eastsound.base2.BaseModel2;
import com.example.eastsound.base2.BasePresenter2;
import com.example.eastsound.base2.BaseView2;
import com.example.eastsound.bean.DemoBean;

import io.reactivex.Observable;

public interface VocabularyPracticeContract {
    interface View extends BaseView2 {
        void showDemoData(DemoBean demoBean);
        void showError();

    }

    interface Model extends BaseModel2 {
        Observable<DemoBean> getDemoData();
    }

    abstract class Presenter extends BasePresenter2<View, Model> {
        public abstract void getDemoData();

    }
}
