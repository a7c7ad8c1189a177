/*
 * Reuses ChooseCityActivity's behavior unchanged and adds nothing of its own.
 */
package com.welravo.app.activity;

import com.welbevex.android.app.activity.ChooseCityActivity;

public class LocationCityActivity extends ChooseCityActivity {

}
