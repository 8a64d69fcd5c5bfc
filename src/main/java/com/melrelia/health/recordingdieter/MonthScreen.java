/*
 * Configures ScreenBase with the MONTH list state; its startNextActivity moves on to DateScreen.
 */
package com.melrelia.health.recordingdieter;

import android.content.Intent;

import com.melrelia.health.recordingdieterbase.ScreenBase;

/**
 * 月画面
 */
public class MonthScreen extends ScreenBase {

	public MonthScreen() {
		CLASSNAME	= MonthScreen.class.getSimpleName();
		Utils.logD( Constants.APP_NAME, CLASSNAME + " Constructing!" );
		m_eListState= ListState.MONTH;
	}

	@ Override
	protected void startNextActivity() {
		Utils.logD( Constants.APP_NAME, CLASSNAME + " startNextActivity!" );
		Intent intent = new Intent();
		// DateScreen is named by package and class strings, so a rename there is not caught at
		// compile time.
		intent.setClassName("com.melrelia.health.recordingdieter",
							"com.melrelia.health.recordingdieter.DateScreen" );
		startActivity( intent );

	}
}
