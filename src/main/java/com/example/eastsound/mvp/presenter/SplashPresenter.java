/*
 * Builds a splash presenter by storing the given view and creating a new SplashModel.
 */
package com.example.eastsound.mvp.presenter;

import com.example.eastsound.mvp.contract.SplashContract;
import com.example.eastsound.mvp.model.SplashModel;

public class SplashPresenter extends SplashContract.Presenter {

    public SplashPresenter(SplashContract.View view){
        mView = view;
        mModel = new SplashModel();
    }
}
