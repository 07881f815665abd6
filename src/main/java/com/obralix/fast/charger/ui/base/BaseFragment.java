package com.obralix.fast.charger.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obralix.fast.charger.utils.links.ExternalLinks;

/**
 * Fragment with a presenter from createPresenter. The presenter is attached to the fragment from
 * onCreate to onDestroy, before the view is made, and is started and stopped with the fragment.
 */
public abstract class BaseFragment<P> extends Fragment implements BaseView {

    protected Context context;
    protected P presenter;
    private BasePresenter basePresenter;

    protected abstract BasePresenter createPresenter();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        basePresenter = createPresenter();
        presenter = (P) basePresenter;
        basePresenter.attachView(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        basePresenter.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        basePresenter.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        basePresenter.detachView();
    }

    public FragmentActivity getBaseActivity() {
        return getActivity();
    }

    // No ad service runs in this app, so the ad views stay hidden and a promotion opens the
    // store's list of the maker's apps.

    protected void showBannerAds(View bannerContainer) {
        bannerContainer.setVisibility(View.GONE);
    }

    protected void updatePromotionAdsView(View promotionView) {
        promotionView.setVisibility(View.GONE);
    }

    protected void refreshPromotionAds(View promotionView) {
        promotionView.setVisibility(View.GONE);
    }

    protected void showPromotionAds() {
        ExternalLinks.moreApps(context);
    }

    protected void onPromotionAdsClicked() {
        showPromotionAds();
    }
}
