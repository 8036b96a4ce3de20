/*
 * Pairs empty view and model interfaces with an abstract presenter typed on both, adding nothing
 * beyond the base contracts.
 */
package com.example.eastsound.mvp.contract;

import com.example.eastsound.base2.BaseModel2;
import com.example.eastsound.base2.BasePresenter2;
import com.example.eastsound.base2.BaseView2;

public interface MainContract {

    interface View extends BaseView2 {

    }

    interface Model extends BaseModel2 {

    }

    abstract class Presenter extends BasePresenter2<View, Model> {

    }
}
