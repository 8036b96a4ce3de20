/*
 * A presenter attaches and detaches a view of type T; views report errors and completion.
 */
package com.example.eastsound.base2;

public interface BaseContract {

    interface BasePresenter<T> {
        void attachView(T view);

        void detachView();
    }

    interface BaseView {
        void showError();

        void complete();
    }
}
