// Stand-in for Google Mobile Ads' AdActivity (play-services-ads, not served by the registries
// here): the ad service is not rebuilt, so this is a plain Activity that shows nothing; it only
// lets BatteryChargeStateReceiver's ActivityUtils.finishActivity(AdActivity.class) run.
package com.google.android.gms.ads;

import android.app.Activity;

public class AdActivity extends Activity {
}
