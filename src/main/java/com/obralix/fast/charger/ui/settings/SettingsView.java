/*
 * Declares nothing beyond BaseView; it names the settings screen's view type.
 */
package com.obralix.fast.charger.ui.settings;

import com.obralix.fast.charger.ui.base.BaseView;

public interface SettingsView extends BaseView {
}
