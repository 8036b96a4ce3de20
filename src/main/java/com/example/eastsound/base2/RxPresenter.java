/*
 * Keeps the view between attachView and detachView, and gathers every request subscription in one
 * composite so they all end together.
 */
package com.example.eastsound.base2;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter base for RxJava 1 requests: holds the attached view and the requests made for it.
 * detachView drops the view and unsubscribes every request added with addSubscrebe, so no answer
 * reaches a view that is gone.
 */
public class RxPresenter<T> implements BaseContract.BasePresenter<T> {
    protected T mView;
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    protected void addSubscrebe(Subscription subscription) {
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void attachView(T view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
        // clear() unsubscribes the current requests but keeps the composite open, so addSubscrebe
        // still works after a later attachView.
        mCompositeSubscription.clear();
    }
}
