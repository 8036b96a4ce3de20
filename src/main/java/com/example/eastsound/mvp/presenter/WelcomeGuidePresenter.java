/*
 * Builds the welcome-guide presenter by keeping the given view in mView and creating a new
 * WelcomeGuideModel for mModel, both inherited fields.
 */
package com.example.eastsound.mvp.presenter;

import com.example.eastsound.mvp.contract.WelcomeGuideContract;
import com.example.eastsound.mvp.model.WelcomeGuideModel;

public class WelcomeGuidePresenter extends WelcomeGuideContract.Presenter {


    public WelcomeGuidePresenter(WelcomeGuideContract.View view) {

        this.mView=view;

        mModel=new WelcomeGuideModel();
    }


}
