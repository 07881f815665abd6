/*
 * Declares no methods; it only ties a presenter to a SettingsView subtype.
 */
package com.obralix.fast.charger.ui.settings;

public interface SettingsPresenter<V extends SettingsView> {
}
