/*
 * Sets the ScreenBase list to the DATE state and wires two navigation hooks: startNextActivity
 * opens DateDetailScreen, while onCickDetail opens MonthDetailScreen, both by naming package and
 * class as strings.
 */
package com.melrelia.health.recordingdieter;

import android.content.Intent;

import com.melrelia.health.recordingdieterbase.ScreenBase;

/**
 * 日付画面
 */
public class DateScreen extends ScreenBase {

	public DateScreen() {
		CLASSNAME	= DateScreen.class.getSimpleName();
		Utils.logD( Constants.APP_NAME, CLASSNAME + " Constructing!" );
		m_eListState= ListState.DATE;
	}

	@ Override
	protected void startNextActivity() {
		Utils.logD( Constants.APP_NAME, CLASSNAME + " startNextActivity!" );
		Intent intent = new Intent();
		// The target is named by string rather than class literal, so renaming or moving
		// DateDetailScreen is not caught at compile time and only fails when startActivity finds
		// no matching activity.
		intent.setClassName("com.melrelia.health.recordingdieter",
							"com.melrelia.health.recordingdieter.DateDetailScreen" );
		startActivity( intent );
	}

	/* (非 Javadoc)
	 * @see com.melrelia.health.recordingdieterbase.ScreenBase#onCickDetail()
	 */
	@Override
	protected void onCickDetail() {
		Utils.logD( Constants.APP_NAME, CLASSNAME + " onCickDetail!" );

		Intent intent = new Intent();
		intent.setClassName("com.melrelia.health.recordingdieter",
							"com.melrelia.health.recordingdieter.MonthDetailScreen" );
		startActivity( intent );
	}

	
}
