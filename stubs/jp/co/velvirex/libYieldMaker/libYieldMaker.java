/*
 * Stand-in for the ad service's view. The ad service itself is not rebuilt: this view only
 * shows a plain placeholder naming the ad page it was given, and reaches no network.
 */
package jp.co.velvirex.libYieldMaker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class libYieldMaker extends TextView {

	private Activity m_cActivity = null;
	private String m_cUrl = null;

	public libYieldMaker( Context cContext, AttributeSet cAttrs ) {
		super( cContext, cAttrs );
		setBackgroundColor( Color.LTGRAY );
		setTextColor( Color.BLACK );
		setText( "AD" );
	}

	public void setActivity( Activity cActivity ) {
		m_cActivity = cActivity;
	}

	public void setUrl( String cUrl ) {
		m_cUrl = cUrl;
	}

	/**
	 * Shows the placeholder for the given page on the given activity's UI thread.
	 */
	public void startView() {
		m_cActivity.runOnUiThread( new Runnable() {
			public void run() {
				setText( "AD: " + m_cUrl );
			}
		} );
	}
}
