/*
 * Lets the user enter one food record and store it in FoodDb. On first use CalDb is built by
 * initDb under a progress dialog, and the form parts are created only when CalDbEventListener
 * reports EVENT_DB_INIT_COMP without error; otherwise they are created at once in onCreate. The
 * application kind picks the mode: kind 0 starts the admakerview and ignores image taps, while any
 * other kind opens the camera on a file whose path, for kind 1, is stored with the record. Both
 * databases open in onResume and close in onPause, except CalDb while it is being built.
 */
package com.melrelia.health.recordingdieterbase;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import java.io.File;
import java.util.Calendar;

import jp.co.velvirex.libYieldMaker.libYieldMaker;

/**
 * Activity for adding a food record.
 */
public class AddMenu extends Activity  {

	/**
	 * Request code matched in onActivityResult to recognise the camera result.
	 */
	private static final int REQ_IMG_CAPTURE = 0;
	private static final String CLASSNAME	= AddMenu.class.getSimpleName();
	/**
	 * True from the start of initDb until EVENT_DB_INIT_COMP arrives; onPause reads it to leave
	 * CalDb open during the build.
	 */
	private boolean m_bCreatingDb			= false;
	/**
	 * Photo file path for the record being entered, empty when none is chosen; reset after each
	 * Add and when the camera leaves no file, so the next capture picks a fresh name.
	 */
	private String	m_cImagePath			= null;

	private Context m_cContext				= null;
	private Button m_cAddButton				= null;

	private ProgressDialog m_cProgressDialog=null;
	private FoodDb m_cFoodDb				= null;
	private CalDb m_cCalDb					= null;
	/**
	 * Built by createUiParts once CalDb is ready; both click listeners read the current record and
	 * date from it.
	 */
	private FoodRecUiParts m_cUiParts		= null;

	private AlertDialog.Builder m_cAddSuccessNotice	= null;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		try {
	        super.onCreate(savedInstanceState);
			Utils.logD( "RecordingDieterBase", 
				CLASSNAME + " Craete AddMenu" );
			m_cContext	= this;
			// 画面レイアウト定義
	        setContentView(R.layout.add_menu);

			RecordingDieterBaseApplication cApp = RecordingDieterBaseApplication.getInstance();
			// Kind 0 is what YearScreen sets; only in that mode is the admakerview given this
			// activity and a page to start.
			if( 0 == cApp.getAppKind() ) {
		        libYieldMaker mv = (libYieldMaker) findViewById( R.id.admakerview );
				mv.setActivity( this );
		        mv.setUrl( "http://images.ad-maker.info/apps/recordingdieter.html" );
		        mv.startView();
			}

			// Built once and shown after each successful insert; its OK button just closes the
			// dialog.
			m_cAddSuccessNotice = new AlertDialog.Builder( this );
			m_cAddSuccessNotice.setMessage("Adding succeeded.")
			       .setCancelable(false)
			       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			           }
			       });
	
		        
	        m_cFoodDb	= new FoodDb( this );
	        // CalDb reports the end of initDb to this listener, which then builds the form parts.
	        m_cCalDb	= new CalDb( this, new CalDbEventListener() );

	        // DBにすでのパーツを詰め込む。ただし、時間が長いと想定されるのでスレッドをわける
	        if( false == m_cCalDb.hasFinishedInit() ) {
		        m_cProgressDialog	= ProgressDialog.show( this, "", "Making DB for the first time. Please wait...",true);
		        m_bCreatingDb 		= true;
		        m_cCalDb.initDb();
	        }
			else {
				if ( false == m_bCreatingDb ) {
					Utils.logD( "RecordingDieterBase", 
						CLASSNAME + " Making UiParts 2" );
					createUiParts();

				}
			}
	
	        m_cAddButton	= (Button)findViewById( R.id.AddButtonAdd );
			m_cAddButton.setOnClickListener( new OnAddClikListener() );
			ImageView cImageView	= (ImageView)findViewById( R.id.AddFoodImage );
			cImageView.setOnClickListener( new OnImageClikListener() );
			// Starts empty, so the first image tap generates a new file name.
			m_cImagePath			=new String();
		} catch ( Throwable cExp ) {
			Utils.logE( "RecordingDieterBase", 
					CLASSNAME, cExp );
		}
    }

	/* (非 Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();
		Utils.logD( "RecordingDieterBase", 
			CLASSNAME + " onStart!" );
	}

	/* (非 Javadoc)
	 * @see android.app.Activity#onRestart()
	 */
	@Override
	public void onRestart() {
		super.onRestart();
		Utils.logD( "RecordingDieterBase", 
			CLASSNAME + " onRestart!" );
	}

	/* (非 Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		Utils.logD( "RecordingDieterBase", 
			CLASSNAME + " onResume!" );

		// Null checks cover an onCreate that threw before the databases were created.
		if( null != m_cFoodDb )
		{
			m_cFoodDb.open();
		}
		if( null != m_cCalDb )
		{
			m_cCalDb.open();
		}
	}

	/* (非 Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
		Utils.logD( "RecordingDieterBase", 
			CLASSNAME + " onPause!" );

		if( null != m_cFoodDb )
		{
			m_cFoodDb.close();
		}

		// カロリー一覧作成中でない場合のみここでクローズ
		if ( ( null != m_cCalDb )
			&&( false == m_bCreatingDb ) ) {
			// While a build is running CalDb stays open across the pause; an onPause after
			// EVENT_DB_INIT_COMP closes it.
			m_cCalDb.close();
		}
	}

	/* (非 Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	public void onStop() {
		super.onStop();
		Utils.logD( "RecordingDieterBase", 
			CLASSNAME + " onStop!" );
	}

	/* (非 Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Utils.logD( "RecordingDieterBase", 
			CLASSNAME + " onDestroy!" );
		// The progress dialog belongs to this screen, so it closes with it.
		if( null != m_cProgressDialog ) {
			m_cProgressDialog.dismiss();
		}
	}

	/* (非 Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult( int iRequestCode, int iResultCode, Intent cData )
	{
		Utils.logD("RecordingDieterBase",
				CLASSNAME + " Image Capture! REQ:" + iRequestCode
					+ " RES:" + iResultCode );
		switch( iRequestCode ) {
		case REQ_IMG_CAPTURE:
			if( Activity.RESULT_OK == iResultCode ) {
				Utils.logD("RecordingDieterBase",
						CLASSNAME + " Image Capture OK!" );
			}
			// The file's existence, not the result code, decides whether the path is kept: a
			// missing file clears it, so a later Add stores no path and the next tap picks a new
			// name.
			File cFile = new File( m_cImagePath );
			if( false == cFile.exists() ) {
				Utils.logD("RecordingDieterBase",
						CLASSNAME + " file does not exist!" );
				m_cImagePath	= "";
			}
			break;
		default:	// ありえないようだけど
			break;
		}
	}

	/**
	 * パーツ作成
	 */
	private void createUiParts() {
			// Hands CalDb and the form's inputs to FoodRecUiParts, which getCurrentRecord and
			// getCurrentDate later read back.
			m_cUiParts	= new FoodRecUiParts( m_cContext, m_cCalDb,
					(EditText)findViewById( R.id.AddDateInput ),
					(Spinner)findViewById( R.id.AddCategoryList ),
					(Spinner)findViewById( R.id.AddSubCategoryList ),
					(Spinner)findViewById( R.id.AddFoodNameList ),
					(EditText)findViewById( R.id.AddCalInput ),
					(ImageView)findViewById(R.id.AddFoodImage)  );
	}

	/**
	 * CalDB操作完了時のコールバック
	 */
	private class CalDbEventListener implements CalDb.EventCallbackIf {

		/**
		 * イベントイベント
		 * @param iEventId 発生したイベント ID
		 * @param iErrorCode エラーコード
		 */
		public void onEvent( int iEventId, int iErrorCode )
		{
			Utils.logD( "RecordingDieterBase", 
					CLASSNAME + " CalDb Event " + iEventId + " Error:" + iErrorCode );
			switch( iEventId )
			{
			// EVENT_DB_INIT_COMP marks the end of initDb; the progress dialog from onCreate is dismissed
			// whether the build succeeded or failed.
			case CalDb.EVENT_DB_INIT_COMP:
				// Cleared before the error check so onPause can close CalDb after a failed build
				// too.
				m_bCreatingDb = false;
				if( CalDb.ERROR_NO_ERROR == iErrorCode ) {
					Utils.logD( "RecordingDieterBase", 
							CLASSNAME + " MMaking CalDb Success" );
					createUiParts();
				}
				else {
					Utils.logE( "RecordingDieterBase", 
							CLASSNAME + " Making CalDb failed!!" );
					// On failure createUiParts is not called, so m_cUiParts stays null.
					AlertDialog.Builder cAlert = new AlertDialog.Builder( m_cContext );
					cAlert.setMessage("Sorry, making DB failed.\nPlease install application again.")
				       .setCancelable(false)
				       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				           }
				       });
					cAlert.show();
				}
				m_cProgressDialog.dismiss();
				break;
			default:
				break;
			}
		}
	}

    /**
     * Addのリスナ
     */
    private class OnAddClikListener implements View.OnClickListener {

		/**
		 * Add ボタンがクリックされた時ののイベント
		 * @param cView クリックされたView
		 */
		public void onClick( View cView ) {
			try {
				Utils.logD( "RecordingDieterBase", 
					CLASSNAME + " Add Detail!" );
				// The record comes from the form parts; the image path is attached only for app
				// kind 1, as a copy of m_cImagePath.
				FoodDb.FoodRecode cRecord = m_cUiParts.getCurrentRecord();
		        RecordingDieterBaseApplication cApp = RecordingDieterBaseApplication.getInstance();
				if( 1 == cApp.getAppKind() ) {
					String cTempStr=new String( "" );
					m_cImagePath.equals( cTempStr );
					cRecord.cImagePath	= new String( m_cImagePath );
				}
				Utils.logD( "RecordingDieterBase", 
					CLASSNAME + " Add to DB! "
					+ cRecord.lYear + "-" + cRecord.lMonth + "-" + cRecord.lDate + " "
					+ cRecord.lHour + ":" + cRecord.lMin + " "
					+ cRecord.cCategory + " " + cRecord.cSubCategory + " " + cRecord.cFoodName 
					+ " " + cRecord.lCal + cRecord.cImagePath );
				// The success notice and the path reset run only when insert returns without
				// throwing; on failure the exception is logged and the path kept.
				m_cFoodDb.insert( cRecord );
				m_cAddSuccessNotice.create().show();
				m_cImagePath		= "";
			} catch ( Throwable cExp ) {
				Utils.logE( "RecordingDieterBase", 
						CLASSNAME, cExp );
			}
		}
	}

    /**
     * 画像のリスナ
     */
    private class OnImageClikListener implements View.OnClickListener {

		/**
		 * IMGボタンがクリックされた時ののイベント
		 * @param cView クリックされたView
		 */
		public void onClick( View cView ) {
			try {
				Utils.logD( "RecordingDieterBase", 
					CLASSNAME + " Image Capture!" );

		        RecordingDieterBaseApplication cApp = RecordingDieterBaseApplication.getInstance();
				// Capture is offered only when the app kind is not 0; in kind 0 the tap does
				// nothing.
				if( 0 != cApp.getAppKind() ) {
	
					String cState = Environment.getExternalStorageState();
					if( Environment.MEDIA_MOUNTED.equals( cState ) ) {
						// ディレクトリの用意
						File cDetaDir = new File( cApp.getDataDirPath() );
						// mkdir creates only the last path level, so the parent of getDataDirPath
						// must exist; otherwise the tap returns without starting the camera.
						if ( false == cDetaDir.exists() ) {
							Utils.logD( "RecordingDieterBase", 
								CLASSNAME + " Creating DataDir!" );
							if( false == cDetaDir.mkdir() ) {
								// Dirの作成に失敗
								return;
							}
						}
			
						// ファイル名決定
						File cFile;
						String cTemp	= new String( "" );
						// An empty path means no photo yet for this record; a kept path is reused,
						// so a retake writes to the same file.
						if( m_cImagePath.equals( cTemp ) ) {
							String cDataDirPath = cApp.getDataDirPath();
							Calendar cDate = m_cUiParts.getCurrentDate();
							int iFileCnt = 1;
							// Names join year, month (1-based), day, hour and minute without zero
							// padding, then a counter; e.g. month 3, day 5, 9:07 gives digits 3597
							// after the year and a first try ending in -1.jpg. The counter rises
							// until a name not on disk is found, and the loop ends only there.
							for( ;	; ++iFileCnt ) {
								String cFileName =
									new StringBuilder( String.valueOf( cDate.get( Calendar.YEAR ) ) )
										.append( cDate.get( Calendar.MONTH ) + 1 )
										.append( cDate.get( Calendar.DAY_OF_MONTH ) )
										.append( cDate.get( Calendar.HOUR_OF_DAY ) )
										.append( cDate.get( Calendar.MINUTE ) )
										.append( "-" )
										.append( iFileCnt )
										.append( ".jpg" ).toString();
								cFile = new File( cDataDirPath, cFileName );
								if ( false == cFile.exists() ) {
									Utils.logD( "RecordingDieterBase", 
										CLASSNAME + " decide file name! " + cFile.toString() );
									m_cImagePath = cFile.toString();
									break;
								}
							}
						}
						else {
							cFile=new File( m_cImagePath );
						}
						// データを保存させるIntentを構築
						// ファイル名も指定する
						Intent intent = new Intent();
						// EXTRA_OUTPUT asks the camera to write the full image to the chosen file,
						// which onActivityResult then checks for.
						intent.setAction( "android.media.action.IMAGE_CAPTURE" );
						intent.putExtra( MediaStore.EXTRA_OUTPUT, Uri.fromFile( cFile ) );
			
						startActivityForResult( intent, REQ_IMG_CAPTURE );
					}
					else if( Environment.MEDIA_MOUNTED_READ_ONLY.equals( cState ) ) {
						// 書き込めない
					}
				}
			} catch ( Throwable cExp ) {
				Utils.logE( "RecordingDieterBase", 
						CLASSNAME, cExp );
			}
		}
	}

}
