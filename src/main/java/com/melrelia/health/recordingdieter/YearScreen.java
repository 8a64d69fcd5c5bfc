/*
 * First link in the chain YearScreen, MonthScreen, DateScreen: it configures ScreenBase with the
 * YEAR list state, and its startNextActivity opens MonthScreen. On creation it shows an about
 * dialog titled with the installed version name, lets a background thread dismiss it after three
 * seconds, and sets the shared application kind to 0, which AddMenu reads to choose between the
 * admakerview and photo capture. onDestroy dismisses the same dialog.
 */
package com.melrelia.health.recordingdieter;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrelia.health.recordingdieterbase.RecordingDieterBaseApplication;
import com.melrelia.health.recordingdieterbase.ScreenBase;

/**
 * Year Screen
 */
public class YearScreen extends ScreenBase {

	/**
	 * Created in onCreate; dismissed both by the countdown thread and by onDestroy.
	 */
	private Dialog m_cDialog = null;

	/**
	 * Constructor.
	 */
	public YearScreen() {
		CLASSNAME	= YearScreen.class.getSimpleName();
		Utils.logD( Constants.APP_NAME, CLASSNAME + " Constructing!" );
		m_eListState= ListState.YEAR;
	}

	/**
	 * @param savedInstanceState the savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// ダイアログ作成
			m_cDialog		= new Dialog( this );
            String packegeName 	= getPackageName();
            PackageManager manager = getPackageManager();

   			// GET_META_DATA is requested, but only versionName is read below; if the lookup
   			// throws, the catch at the end skips the rest of onCreate, including setAppKind.
   			PackageInfo packageInfo	= manager.getPackageInfo( 
   				packegeName, PackageManager.GET_META_DATA );

			//装飾もしちゃったり
			m_cDialog.setContentView( R.layout.custom_dialog );
			// タイトル用TextView更新 
			m_cDialog.setTitle( "RecordingDieter v" + packageInfo.versionName );
			// TextView更新 
			TextView cTextView1 = 
				(TextView)(m_cDialog.findViewById(R.id.custom_dlg_txt1));
			cTextView1.setText( "produced by" );
			// TextView更新 
			TextView cTextView2 = 
				(TextView)(m_cDialog.findViewById(R.id.custom_dlg_txt2));
			cTextView2.setText( "Copyright(C) 2010 Example Works All rights reserved." );
	
			ImageView cImageView	= 
				(ImageView)(m_cDialog.findViewById(R.id.custom_dlg_img));
			cImageView.setImageResource( R.drawable.aseq_small );		// img

			m_cDialog.show();
			
			Thread cCountDownThread = new Thread() {
				@Override
				public void run() {
					try {
						// 3000 ms keeps the dialog up for about three seconds before the
						// dismissal.
						sleep( 3000 );
						m_cDialog.dismiss();
					} catch ( Throwable cExp ) {
						Utils.logE( Constants.APP_NAME, CLASSNAME, cExp );
					}
				} 
			};
			cCountDownThread.start();

			RecordingDieterBaseApplication cApp = RecordingDieterBaseApplication.getInstance();
			cApp.setAppKind(0);

		} catch ( Throwable cExp ) {
			Utils.logE( Constants.APP_NAME, CLASSNAME, cExp );
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The about dialog belongs to this screen, so it closes with it.
		m_cDialog.dismiss();
	}

	@ Override
	protected void startNextActivity() {
		Utils.logD( Constants.APP_NAME, CLASSNAME + " startNextActivity!" );
		Intent intent = new Intent();
		intent.setClassName("com.melrelia.health.recordingdieter",
							"com.melrelia.health.recordingdieter.MonthScreen" );
		startActivity( intent );
	}

}
