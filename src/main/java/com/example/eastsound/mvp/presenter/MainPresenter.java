/*
 * Wires the given view and a newly created MainModel into the fields this presenter inherits, so
 * each presenter gets its own model.
 */
package com.example.eastsound.mvp.presenter;

import com.example.eastsound.mvp.contract.MainContract;
import com.example.eastsound.mvp.model.MainModel;

public class MainPresenter extends MainContract.Presenter {

    public MainPresenter(MainContract.View view) {
        mView = view;
        mModel = new MainModel();
    }
}
