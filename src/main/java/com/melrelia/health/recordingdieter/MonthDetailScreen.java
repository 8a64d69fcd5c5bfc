/*
 * Configures ScreenBase with the MONTH_DETAIL list state, and its startNextActivity hands off to
 * DetailEditMenu through an explicit class Intent.
 */
package com.melrelia.health.recordingdieter;

import android.content.Intent;

import com.melrelia.health.recordingdieterbase.DetailEditMenu;
import com.melrelia.health.recordingdieterbase.ScreenBase;

/**
 * Detail Screen
 */
public class MonthDetailScreen extends ScreenBase {

	public MonthDetailScreen() {
		CLASSNAME	= MonthDetailScreen.class.getSimpleName();
		Utils.logD( Constants.APP_NAME, CLASSNAME + " Constructing!" );
		m_eListState= ListState.MONTH_DETAIL;
	}

	@ Override
	protected void startNextActivity() {
		Utils.logD( Constants.APP_NAME, CLASSNAME + " startNextActivity!" );
		// The class literal lets the compiler check that DetailEditMenu exists.
		Intent intent = new Intent( this, 
				DetailEditMenu.class );
		startActivity( intent );
	}
}
