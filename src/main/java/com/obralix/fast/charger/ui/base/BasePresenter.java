package com.obralix.fast.charger.ui.base;

import android.content.Context;

/**
 * Holds the attached view between attachView and detachView. onStart and onStop follow the
 * fragment's own.
 */
public class BasePresenter<V extends BaseView> {

    protected Context context;
    private V mvpView;

    public BasePresenter(Context context) {
        this.context = context;
    }

    public void attachView(V mvpView) {
        this.mvpView = mvpView;
    }

    public void detachView() {
        mvpView = null;
    }

    public boolean isViewAttached() {
        return mvpView != null;
    }

    public V getMvpView() {
        return mvpView;
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
