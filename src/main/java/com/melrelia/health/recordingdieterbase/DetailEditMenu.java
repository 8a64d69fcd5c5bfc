/*
 * Activity screen for editing one stored food record, taken from the application singleton's
 * current record. onCreate builds a FoodDb and a CalDb. If CalDb has not finished initialising,
 * onCreate starts initialisation and leaves building the input widgets to CalDbEventListener when
 * completion arrives; otherwise it builds them at once and remembers the record's id. The Update
 * button reads the edited values back from FoodRecUiParts, puts the remembered id into them,
 * writes them through FoodDb.update and then shows a confirmation. Both databases are opened in
 * onResume and closed in onPause.
 */
package com.melrelia.health.recordingdieterbase;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

public class DetailEditMenu extends Activity {
	private static final String CLASSNAME = DetailEditMenu.class.getSimpleName();

	/**
	 * True while the background CalDb initialisation runs; CalDbEventListener clears it when
	 * EVENT_DB_INIT_COMP arrives.
	 */
	private boolean m_bCreatingDb = false;
	/**
	 * Id of the record under edit, -1 until the UI parts exist; Update copies it into the record
	 * read from the widgets, so the record passed to FoodDb.update carries this id.
	 */
	private long    m_lId = -1;

	private Context          m_cContext      = null;
	private Button           m_cUpdateButton = null;
	private FoodRecUiParts   m_cUiParts      = null;
	private FoodDb           m_cFoodDb       = null;
	private CalDb            m_cCalDb        = null;
	private ProgressDialog   m_cProgressDialog = null;
	private AlertDialog.Builder m_cUpdateSuccessNotice = null;

	public DetailEditMenu() {
		// Kept so CalDbEventListener can build its failure alert, since inside that class "this"
		// is the listener.
		m_cContext = this;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	try {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.detail_edit_menu);

	        // Built once and reused: each successful update calls create().show() on it, and the
	        // empty OK handler only lets the button close the dialog.
	        m_cUpdateSuccessNotice = new AlertDialog.Builder(this);
	        m_cUpdateSuccessNotice.setMessage("Updating succeeded.")
	               .setCancelable(false)
	               .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	                   public void onClick(final DialogInterface dialog, final int id) {
	                   }
	               });

	        m_cFoodDb = new FoodDb(this); 
	        m_cCalDb = new CalDb(this, 
	        					 new CalDbEventListener()); 
	        // On first run the DB is built in the background: a progress dialog blocks input and
	        // createUiParts waits for EVENT_DB_INIT_COMP. Otherwise the parts are built right away.
	        if(!m_cCalDb.hasFinishedInit()) {
	        	// Indeterminate spinner shown until the CalDb callback dismisses it.
	        	m_cProgressDialog = ProgressDialog.show(
	        			this, 
	        			"", 
	        			"Making DB for the first time. Please wait...", 
	        			true); 
		        m_bCreatingDb = true;
	        	m_cCalDb.initDb();
	        } else {
	        	if(m_bCreatingDb == false) {
			        Utils.logD(
			        		"RecordingDieterBase",
			        		CLASSNAME + " Making UiParts 2");
			        // The record to edit is read from the application singleton, so the screen
			        // that opens this one is expected to have set it already.
			        final RecordingDieterBaseApplication cApplication = 
			        		RecordingDieterBaseApplication.getInstance(); 
			        final FoodDb.FoodRecode cRecord = cApplication.getCurrentRecord(); 
			        createUiParts(cRecord); 
			        // Saved after the parts are filled so Update can give the edited record the
			        // same id.
			        m_lId = cRecord.lId; 
			        Utils.logD("RecordingDieterBase", 
			        			CLASSNAME + " Craete DetailEditMenu! " + 
					        			"[" + cRecord.lId + "] " + 
					        			cRecord.lYear + "-" + 
					        			cRecord.lMonth + "-" + 
					        			cRecord.lDate + " " + 
					        			cRecord.lHour + ":" + 
					        			cRecord.lMin + " " + 
					        			cRecord.cCategory + " " + 
					        			cRecord.cSubCategory + " " + 
					        			cRecord.cFoodName + " " + 
					        			cRecord.lCal); 
	        	}
	        }

	        m_cUpdateButton = (Button)findViewById(R.id.DetailUpdate); 
	        m_cUpdateButton.setOnClickListener(
	        		new OnUpdateClikListener()); 
    	} catch (Throwable cExp) {
    		Utils.logE("RecordingDieterBase", 
    				   CLASSNAME, cExp); 
    	}
    }

    @Override
    public void onRestart() {
    	super.onRestart(); 
    	Utils.logD(	"RecordingDieterBase", 
    				CLASSNAME + " onRestart!"); 
    }

	@Override
    public void onResume() {
    	super.onResume(); 
    	Utils.logD(	"RecordingDieterBase", 
    				CLASSNAME + " onResume!"); 
    	// The null checks cover an onCreate that threw before the databases were built.
    	if(m_cFoodDb != null) {
    		m_cFoodDb.open(); 
    	}
    	if(m_cCalDb != null) {
    		m_cCalDb.open(); 
    	}
    }

    @Override
    public void onPause() {
    	super.onPause(); 
    	Utils.logD(	"RecordingDieterBase", 
    				CLASSNAME + " onPause!"); 
    	if(m_cFoodDb != null) {
    		m_cFoodDb.close(); 
    	}
    	if(m_cCalDb != null) {
    		m_cCalDb.close(); 
    	}
    }

    @Override
    public void onStop() {
    	super.onStop(); 
    	Utils.logD(	"RecordingDieterBase", 
    				CLASSNAME + " onStop!"); 
    }

    @Override
    public void onDestroy() {
    	super.onDestroy(); 
    	Utils.logD(	"RecordingDieterBase", 
    				CLASSNAME + " onDestroy!"); 
    	// The progress dialog belongs to this screen, so it closes with it.
    	if(m_cProgressDialog != null) {
    		m_cProgressDialog.dismiss(); 
    	}
    }	

    /**
     * Binds the layout's date, category, subcategory, food name, calorie and image views to a
     * FoodRecUiParts backed by CalDb, then fills them from cRecord; runs from onCreate or from the
     * init callback.
     */
    private void createUiParts(final FoodDb.FoodRecode cRecord) {
        m_cUiParts = new FoodRecUiParts(
        		this, 
        		m_cCalDb, 
        		(EditText)findViewById(R.id.DetailDateInput), 
        		(Spinner)findViewById(R.id.DetailCategoryList), 
        		(Spinner)findViewById(R.id.DetailSubCategoryList), 
        		(Spinner)findViewById(R.id.DetailFoodNameList), 
        		(EditText)findViewById(R.id.DetailCalInput), 
        		(ImageView)findViewById(R.id.DetailFoodImage) 
        		); 
        m_cUiParts.setRecord(cRecord); 
    }

	private class OnUpdateClikListener implements View.OnClickListener {
		@Override
		public void onClick(final View v) {
			try {
		    	Utils.logD("RecordingDieterBase", 
		    			CLASSNAME + " update!"); 
		    	// Built from the widgets' current values; its id is replaced with m_lId just
		    	// below.
		    	final FoodDb.FoodRecode cRecord = m_cUiParts.getCurrentRecord(); 
		    	cRecord.lId = m_lId; 
		    	Utils.logD("RecordingDieterBase", 
			    			CLASSNAME + " update! " + 
				    			"[" + cRecord.lId + "] " + 
				    			cRecord.lYear + "-" + 
				    			cRecord.lMonth + "-" + 
				    			cRecord.lDate + " " + 
				    			cRecord.lHour + ":" + 
				    			cRecord.lMin + " " + 
				    			cRecord.cCategory + " " + 
				    			cRecord.cSubCategory + " " + 
				    			cRecord.cFoodName + " " + 
				    			cRecord.lCal); 
		    	m_cFoodDb.update(cRecord); 
        		// The confirmation appears only when update returns without throwing; a thrown
        		// error is only logged.
        		m_cUpdateSuccessNotice.create().show();
			} catch (Throwable cExp) {
	    		Utils.logE("RecordingDieterBase", 
	    				   CLASSNAME, cExp); 
			}
		}
	}

	/**
	 * Receives CalDb events; on successful init it does the same setup as the ready path of
	 * onCreate.
	 */
	private class CalDbEventListener implements CalDb.EventCallbackIf {
		@Override
		public void onEvent(
				final int iEventId, 
				final int iErrorCode) {
			Utils.logD("RecordingDieterBase", 
						CLASSNAME + " CalDb Event " + iEventId + 
						" Error:" + iErrorCode); 
			// Only EVENT_DB_INIT_COMP, the end of DB initialisation, is handled; other events are just
			// logged.
			switch(iEventId) {
			case	CalDb.EVENT_DB_INIT_COMP:
				m_bCreatingDb = false;
				// A non-zero error code means the DB could not be built, so no UI parts are
				// created and the user is asked to reinstall.
				if(iErrorCode == CalDb.ERROR_NO_ERROR) {
					Utils.logD("RecordingDieterBase", 
							CLASSNAME + " MMaking CalDb Success"); 
					final RecordingDieterBaseApplication cApplication = 
        					RecordingDieterBaseApplication.getInstance(); 
					final FoodDb.FoodRecode cRecord = cApplication.getCurrentRecord(); 
					createUiParts(cRecord); 
					m_lId = cRecord.lId; 
				} else {
					Utils.logE("RecordingDieterBase", 
							CLASSNAME + " Making CalDb failed!!"); 
		        	AlertDialog.Builder cAlert = new AlertDialog.Builder(m_cContext); 
		        	cAlert.setMessage("Sorry, making DB failed.\nPlease install application again.")
		                    .setCancelable(false)
		                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		                        public void onClick(final DialogInterface dialog, final int id) {
		                        }
		                    });
		        	cAlert.show();
				}
	        	// Dismissed on both success and failure so the screen takes input again.
	        	m_cProgressDialog.dismiss();
				break; 
			}
		}
	}

	
}
