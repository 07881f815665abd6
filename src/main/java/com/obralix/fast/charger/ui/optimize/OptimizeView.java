package com.obralix.fast.charger.ui.optimize;

import com.obralix.fast.charger.data.models.BatteryInfo;
import com.obralix.fast.charger.ui.base.BaseView;

public interface OptimizeView extends BaseView {
  void showBatteryInfo(BatteryInfo batteryInfo);

  void onPlugStateChanged();

  void onBatteryLevelChanged();

  void showMessage(String message);

  void onActionReceived(String action);

  /**
   * seconds is the number of whole seconds counted since startElapsedTimer. The first call
   * passes 1.
   */
  void updateElapsedTime(int seconds);
}
