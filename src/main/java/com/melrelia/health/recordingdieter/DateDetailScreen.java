/*
 * Configures the shared ScreenBase list with the DATE_DETAIL state, and its startNextActivity
 * override opens DetailEditMenu through an explicit class Intent.
 */
package com.melrelia.health.recordingdieter;

import android.content.Intent;

import com.melrelia.health.recordingdieterbase.DetailEditMenu;
import com.melrelia.health.recordingdieterbase.ScreenBase;

/**
 * Detail Screen
 */
public class DateDetailScreen extends ScreenBase {

	public DateDetailScreen() {
		CLASSNAME	= DateDetailScreen.class.getSimpleName();
		Utils.logD( Constants.APP_NAME, CLASSNAME + " Constructing!" );
		// Along with startNextActivity, this state is the only thing this class sets on
		// ScreenBase.
		m_eListState= ListState.DATE_DETAIL;
	}

	@ Override
	protected void startNextActivity() {
		Utils.logD( Constants.APP_NAME, CLASSNAME + " startNextActivity!" );
		Intent intent = new Intent( this, 
				DetailEditMenu.class );
		startActivity( intent );
	}
}
