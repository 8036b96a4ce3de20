/*
 * Holds only the view and model references; it has no methods and no lifecycle of its own.
 */
package com.example.eastsound.base2;

/**
 * MVP presenter base: holds the view it serves and the model it reads. Subclasses set both in
 * their constructors.
 */
public abstract class BasePresenter2<V extends BaseView2, M extends BaseModel2> {
    protected V mView;
    protected M mModel;
}
