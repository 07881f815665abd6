package com.obralix.fast.charger.ui.base;

/**
 * Marker for the views a presenter drives.
 */
public interface BaseView {
}
