/*
 * Calls the presenter makes on the home screen: show battery readings and open the optimizer.
 */
package com.obralix.fast.charger.ui.home;

import com.obralix.fast.charger.data.models.BatteryInfo;
import com.obralix.fast.charger.ui.base.BaseView;

public interface HomeView extends BaseView {

    void showBatteryInfo(BatteryInfo batteryInfo);

    void openOptimizer();
}
