package com.obralix.fast.charger.ui.home;

/**
 * The home presenter as HomeFragment holds it.
 */
public interface HomePresenterContract<V extends HomeView> {
}
