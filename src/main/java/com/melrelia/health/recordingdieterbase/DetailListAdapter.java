/*
 * List adapter that shows each FoodRecode as a column of text: formatted date and time, category,
 * subcategory, food name and calories in kcal. Positions index straight into the list given to the
 * constructor, and each position is also the item id. getView builds a new FoodDetailView on every
 * call and ignores convertView, so row views are not reused.
 */
package com.melrelia.health.recordingdieterbase;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

public class DetailListAdapter extends BaseAdapter {
	private static final String CLASSNAME = DetailListAdapter.class.getSimpleName();
	private final Context                 m_cContext;
	/**
	 * Held as given; the adapter only reads it.
	 */
	private final List<FoodDb.FoodRecode> m_cFoodRecods;
 
	public DetailListAdapter(final Context context, final List<FoodDb.FoodRecode> cRecods) {
		m_cContext     = context;
		m_cFoodRecods = cRecods;
	}

	@Override
	public int getCount() {
		return m_cFoodRecods.size();
	}

	@Override
	public Object getItem(int position) {
		return m_cFoodRecods.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow list order rather than the record's own
		// lId.
		return position;
	}

	@Override
	public View getView(
			final int position, 
			final View convertView, 
			final ViewGroup parent) {
		final FoodDb.FoodRecode cFoodRecorde = m_cFoodRecods.get(position);
		return new FoodDetailView(m_cContext, cFoodRecorde);
	}
 
	/**
	 * Horizontal row holding a single TextAreaView.
	 */
	private final class FoodDetailView extends LinearLayout {
		private ImageView m_cImage    = null;
 		private TextAreaView  m_cTextArea = null;
 
		public FoodDetailView(
				final Context  cContext, 
				final FoodDb.FoodRecode cRecode) {
			super(cContext);
			try {
				setOrientation(HORIZONTAL); 
				m_cTextArea = new TextAreaView(cContext, cRecode);
				addView(m_cTextArea); 
			} catch (Throwable cExp) {
	    		Utils.logE("RecordingDieterBase", 
	    				   CLASSNAME, cExp); 
			}
		}

		// TEXT の配置レイアウトのクラス
		private class TextAreaView extends LinearLayout {
			private TextView m_cDate          = null;
			private TextView m_cCategory      = null;
			private TextView m_cSubCategory   = null;
			private TextView m_cFoodName      = null;
			private TextView m_cCal           = null;
			
			// すべてのテキストを縦に並べてセットする
			public TextAreaView(
					final Context cContext, 
					final FoodDb.FoodRecode cRecode) {
				super(cContext);
				try {
					setOrientation(VERTICAL); 
					LinearLayout.LayoutParams params = 
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// One params object is shared by all five TextViews, giving each a margin of 5
					// px left and right and 3 px on top.
					params.setMargins(5, 3, 5, 0);

					// Starts from the present moment, so seconds and milliseconds keep now's
					// values and only the fields set below come from the record.
					final Calendar cCalender = Calendar.getInstance(); 
					cCalender.set(Calendar.YEAR,  (int)cRecode.lYear); 
					// Record months are 1-based while Calendar.MONTH is 0-based, so a stored 3
					// (March) becomes 2.
					cCalender.set(Calendar.MONTH, (int)(cRecode.lMonth - 1)); 
					cCalender.set(Calendar.DATE,  (int)cRecode.lDate); 
					cCalender.set(Calendar.HOUR_OF_DAY, (int)cRecode.lHour); 
					cCalender.set(Calendar.MINUTE, (int)cRecode.lMin); 
					m_cDate = new TextView(cContext);
					m_cDate.setText(Utils.format(cCalender)); 
					m_cDate.setTextSize(16.0F);
					addView(m_cDate, params);

					m_cCategory = new TextView(cContext);
					m_cCategory.setText(cRecode.cCategory); 
					m_cCategory.setTextSize(16.0F);
					addView(m_cCategory, params);

					m_cSubCategory = new TextView(cContext);
					m_cSubCategory.setText(cRecode.cSubCategory); 
					m_cSubCategory.setTextSize(16.0F);
					addView(m_cSubCategory, params); 

					m_cFoodName = new TextView(cContext);
					m_cFoodName.setText(cRecode.cFoodName); 
					m_cFoodName.setTextSize(16.0F);
					addView(m_cFoodName, params); 

					m_cCal = new TextView(cContext);
					// For example, lCal 250 is shown as "250 kcal".
					m_cCal.setText(cRecode.lCal + " kcal"); 
					m_cCal.setTextSize(16.0F);
					addView(m_cCal, params); 
				} catch (Throwable cExp) {
		    		Utils.logE("RecordingDieterBase", 
		    				   CLASSNAME, cExp); 
				}
			} 
		}
	}
}
