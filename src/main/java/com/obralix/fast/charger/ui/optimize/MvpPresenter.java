package com.obralix.fast.charger.ui.optimize;

/**
 * The optimize presenter as OptimizeFragment drives it.
 */
public interface MvpPresenter<V extends OptimizeView> {

    /**
     * Starts the once-a-second count that calls the view's updateElapsedTime with 1, 2, 3...
     */
    void startElapsedTimer();
}
