/*
 * Drives a food-record form made of a date field, three linked spinners for category, sub-category
 * and food, and a calorie field, with the lists filled from CalDb. Tapping the date field opens a
 * date picker and then a time picker, and both write into one shared Calendar. Selecting a
 * category refills the sub-categories, and selecting a sub-category refills the foods and a
 * parallel list of calorie strings. Each listener calls the next one by hand, so the chain runs
 * even when a spinner position does not change. getCurrentRecord reads the form into a
 * FoodDb.FoodRecode, while setRecord loads one back and switches to edit mode, where the food
 * listener keeps the record's own calorie until a different food is chosen.
 */
package com.melrelia.health.recordingdieterbase;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FoodRecUiParts
{
	private static final String CLASSNAME 	 	= FoodRecUiParts.class.getSimpleName();

	/**
	 * The single date and time shared by the pickers, getCurrentRecord, setRecord and
	 * getCurrentDate; it starts as the moment of construction.
	 */
	private Calendar m_cCalender				= null;
	private Context	m_cContext					= null;
	private DatePickerDialog m_cDataPicker 		= null;
	private TimePickerDialog m_cTimePicer 		= null;
	private EditText m_cDateInput				= null;
	private EditText m_cCalInput				= null;
	private Spinner  m_cCategoryList			= null;
	private Spinner	 m_cSubCategoryList			= null;
	private Spinner	 m_cFoodNameList			= null;
	private CalDb	m_cCalDb					= null;
	private AlertDialog.Builder m_cCalCaution	= null;

	private ArrayAdapter<String> m_cSubCategory = null;
	private ArrayAdapter<String> m_cFoodName 	= null;
	/**
	 * Calorie strings kept at the same indices as the items of m_cFoodName, so the food listener
	 * can look up a calorie by spinner position; setFoodName clears and refills both together.
	 */
	private ArrayList<String> m_cCalList		=null;

	/**
	 * Food text and calorie of the record loaded by setRecord; a value of -1 in m_lTempCal means
	 * there is no saved calorie.
	 */
	private String m_cTempFoodName				= null;
	private long m_lTempCal						= -1;
	/**
	 * Becomes true once the first food selection in edit mode has restored the saved food and
	 * calorie; after that, selections are compared against m_cTempFoodName.
	 */
	private boolean m_bUsedTempValue			= false;
	/**
	 * Only setRecord sets this, and only to true; while it is false, every food selection copies
	 * the list calorie into the calorie field.
	 */
	private boolean m_bEditMode					= false;

	/**
	 * Fills the category spinner from CalDb and attaches empty adapters for sub-categories and
	 * foods, which the listeners fill when a category is selected. Any Throwable is logged rather
	 * than thrown, so a failure leaves every later field null.
	 */
	public FoodRecUiParts(Context cContext, CalDb cCalDb, EditText cDateInput, Spinner cCategoryList, 
					Spinner cSubCategoryList, Spinner cFoodNameList, EditText cCalInput, ImageView cImageView )
	{
		try
		{
			Utils.logD( "RecordingDieterBase", CLASSNAME+" Constructing!" );

			this.m_cContext = cContext;

			this.m_cCalDb = cCalDb;
			this.m_cDateInput = cDateInput;
			this.m_cDateInput.setOnClickListener( new OnDateInputClikListener() );

			this.m_cCalender = Calendar.getInstance();

			// The field shows the current date and time until a picker changes it.
			this.m_cDateInput.setText( Utils.format( this.m_cCalender ) );

			ArrayAdapter<String> cCategory = new ArrayAdapter<String>(cContext, R.layout.spinner_view );

			List<CalDb.CalRecode> cCatList = this.m_cCalDb.getCategoryList();
			for( int iCnt = 0 ; iCnt < cCatList.size() ; iCnt++ )
			{
				CalDb.CalRecode cCalRecorde = cCatList.get( iCnt );
				cCategory.add( cCalRecorde.cCat );
			}
			
			this.m_cCategoryList = cCategoryList;
			this.m_cCategoryList.setAdapter( cCategory );
			this.m_cCategoryList.setOnItemSelectedListener( new OnCategoryListSelectedListener() );

			this.m_cSubCategoryList = cSubCategoryList;

			this.m_cSubCategory = new ArrayAdapter<String>(cContext, R.layout.spinner_view );
			this.m_cSubCategoryList.setAdapter( this.m_cSubCategory );
			this.m_cSubCategoryList.setOnItemSelectedListener( new OnSubCategoryListSelectedListener() );

			
			this.m_cFoodNameList = cFoodNameList;
			
			this.m_cFoodName	= new ArrayAdapter<String>(cContext, R.layout.spinner_view );
			this.m_cFoodNameList.setAdapter( this.m_cFoodName );
			this.m_cFoodNameList.setOnItemSelectedListener( new OnFoodListSelectedListener() );

			this.m_cCalList = new ArrayList<String>();

			this.m_cCalInput = cCalInput;

			// Built once and shown by getCurrentRecord on each calorie text that cannot be parsed;
			// it is not cancelable, so only OK closes it, and OK does nothing else.
			this.m_cCalCaution = new AlertDialog.Builder( this.m_cContext );
			this.m_cCalCaution.setMessage("Calorie value is invalid. Please input valid value.")
			.setCancelable(false)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				}
			});
		
		}
		catch(Throwable cExp)
		{
			Utils.logE( "RecordingDieterBase", CLASSNAME, cExp );
		}

	}


	/**
	 * Reads the screen into a new record. If Integer.parseInt rejects the calorie text, the caution
	 * dialog is shown and the exception is rethrown so the caller can abort the save.
	 */
	public FoodDb.FoodRecode getCurrentRecord() throws NumberFormatException
	{
		try
		{
			FoodDb.FoodRecode cRecord = new FoodDb.FoodRecode();

			cRecord.lYear	= this.m_cCalender.get( Calendar.YEAR );
			// Calendar.MONTH counts from 0, so records hold months 1 to 12: March is MONTH 2 and
			// is stored as 3, and setRecord subtracts the 1 again.
			cRecord.lMonth	= ( this.m_cCalender.get( Calendar.MONTH ) + 1 );
			cRecord.lDate	= this.m_cCalender.get( Calendar.DATE );
			cRecord.lHour	= this.m_cCalender.get( Calendar.HOUR_OF_DAY );
			cRecord.lMin	= this.m_cCalender.get( Calendar.MINUTE );
			
			// The stored food name is the spinner text, so it includes any amount suffix added by
			// setFoodName, as in Rice(1 bowl).
			cRecord.cCategory		= m_cCategoryList.getSelectedItem().toString();
			cRecord.cSubCategory	= m_cSubCategoryList.getSelectedItem().toString();
			cRecord.cFoodName		= m_cFoodNameList.getSelectedItem().toString();
			// The text is read as decimal, so "012" gives 12. Empty text or "12.5" throws.
			cRecord.lCal			= Integer.parseInt( m_cCalInput.getText().toString() );
	
			return cRecord;
		}
		catch( NumberFormatException cExp )
		{
			this.m_cCalCaution.create().show();

			throw cExp;
		}
	}

	/**
	 * Loads a record in the order date, category, sub-category, food, because each list is
	 * refilled from the selection above it before a match is searched for. A name with no match
	 * leaves that spinner's selection as it was. The food and calorie are then kept as temporary
	 * values and edit mode starts, so the food listener restores them instead of the list calorie.
	 */
	public void setRecord( FoodDb.FoodRecode cRecord )
	{	
		Utils.logD( "RecordingDieterBase", CLASSNAME+" setRecord!" );

		this.m_cCalender.set( Calendar.YEAR, (int)cRecord.lYear );
		this.m_cCalender.set( Calendar.MONTH, (int)(cRecord.lMonth - 1 ) );
		this.m_cCalender.set( Calendar.DATE, (int)cRecord.lDate );
		this.m_cCalender.set( Calendar.HOUR_OF_DAY, (int)cRecord.lHour );
		this.m_cCalender.set( Calendar.MINUTE, (int)cRecord.lMin );

		this.m_cDateInput.setText( Utils.format( this.m_cCalender ) );

		// Category
		int iMaxCnt = this.m_cCategoryList.getCount();
		
		for( int iCnt = 0 ; iCnt < iMaxCnt ; iCnt++ )
		{
			if( cRecord.cCategory.equals( this.m_cCategoryList.getItemAtPosition(iCnt).toString()))
			{
				this.m_cCategoryList.setSelection(iCnt);
				Utils.logD( "RecordingDieterBase", CLASSNAME+" Category selection "+iCnt );
				break;
			}
		}

		// Sub Category
		Utils.logD( "RecordingDieterBase", CLASSNAME+" setSubCategory at "+this.m_cCategoryList.getSelectedItem().toString() );
		// Refills the sub-category adapter here directly, so the search below sees the items of
		// the category just selected without waiting for the category listener.
		this.setSubCategory( this.m_cCategoryList.getSelectedItem().toString() );
		iMaxCnt = this.m_cSubCategoryList.getCount();
		for( int iCnt = 0 ; iCnt < iMaxCnt ; iCnt++ )
		{
			if( cRecord.cSubCategory.equals( this.m_cSubCategoryList.getItemAtPosition(iCnt).toString()))
			{
				this.m_cSubCategoryList.setSelection(iCnt);
				Utils.logD( "RecordingDieterBase", CLASSNAME+" SubCategory selection "+iCnt );
				break;
			}
		}

		// Food Name
		Utils.logD( "RecordingDieterBase", CLASSNAME+" setFoodName at "+this.m_cCategoryList.getSelectedItem().toString()+" and "+this.m_cSubCategoryList.getSelectedItem().toString() );
		// Likewise refills the foods and their calories for the chosen pair before the search.
		this.setFoodName( this.m_cCategoryList.getSelectedItem().toString(), this.m_cSubCategoryList.getSelectedItem().toString() );
		iMaxCnt = this.m_cFoodNameList.getCount();
		for( int iCnt = 0 ; iCnt < iMaxCnt ; iCnt++ )
		{
			if( cRecord.cFoodName.equals( this.m_cFoodNameList.getItemAtPosition(iCnt)) )
			{
				this.m_cFoodNameList.setSelection(iCnt);
				Utils.logD( "RecordingDieterBase", CLASSNAME+" FoodName selection "+iCnt );
				break;
			}
		}

		this.m_cCalInput.setText( cRecord.lCal+"" );
		Utils.logD( "RecordingDieterBase", CLASSNAME+" Cal addition "+cRecord.lCal );

		// Kept for OnFoodListSelectedListener, which on its first edit-mode call selects this food
		// again and puts this calorie back after the listener chain has emptied the field.
		this.m_cTempFoodName = new String( cRecord.cFoodName );
		this.m_lTempCal = cRecord.lCal;

		this.m_bEditMode = true;
		Utils.logD( "RecordingDieterBase", CLASSNAME+" setRecord End" );

	}

	/**
	 * Returns the shared Calendar itself, so any change the caller makes also changes the date
	 * this form saves.
	 */
	public Calendar getCurrentDate()
	{
		return this.m_cCalender;
	}

	/**
	 * Second step of the date input: it sets the hour and minute after OnDateSetListenerImpl has
	 * set the day.
	 */
	private class OnTimeSetListenerImpl implements TimePickerDialog.OnTimeSetListener
	{
		public void onTimeSet( TimePicker view, int hourOfDay, int minute )
		{
			try
			{
				Utils.logD( "RecordingDieterBase", CLASSNAME+" onTimeSet!"+hourOfDay+":"+minute );
				m_cCalender.set( Calendar.HOUR_OF_DAY, hourOfDay );
				m_cCalender.set( Calendar.MINUTE, minute );

				m_cDateInput.setText( Utils.format( m_cCalender ) );
			}
			catch(Throwable cExp)
			{
				Utils.logE( "RecordingDieterBase", CLASSNAME, cExp );
			}
		}
	}

	private class OnDateSetListenerImpl implements DatePickerDialog.OnDateSetListener
	{
		public void onDateSet( DatePicker view, int year, int monthOfYear, int dayOfMonth )
		{
			try
			{
				Utils.logD( "RecordingDieterBase", CLASSNAME+" onDateSet!"+year+"/"+(monthOfYear+1)+"/"+dayOfMonth );
				Utils.logD( "RecordingDieterBase", CLASSNAME+" m_cTimePicer.show()" );

				m_cCalender.set( Calendar.YEAR, year );
				m_cCalender.set( Calendar.MONTH, monthOfYear );
				m_cCalender.set( Calendar.DATE, dayOfMonth );

				m_cDateInput.setText( Utils.format( m_cCalender ) );

				// Opens a 24-hour time picker at the Calendar's current hour and minute, so the
				// day and then the time are picked in one sequence.
				m_cTimePicer = new TimePickerDialog( m_cContext, new OnTimeSetListenerImpl(), m_cCalender.get( Calendar.HOUR_OF_DAY ), m_cCalender.get( Calendar.MINUTE ), true );
				m_cTimePicer.show();

				Utils.logD( "RecordingDieterBase", CLASSNAME+" m_cTimePicer.show() end" );
			}
			catch(Throwable cExp)
			{
				Utils.logE( "RecordingDieterBase", CLASSNAME, cExp );
			}
		}
	}

	
	private class OnDateInputClikListener implements View.OnClickListener
	{
		public void onClick( View v )
		{
			try
			{
				Utils.logD( "RecordingDieterBase", CLASSNAME+" Date Input!" );

				// A new picker is built on each tap, starting at the date held in the Calendar;
				// DatePickerDialog takes the 0-based month just as Calendar returns it.
				m_cDataPicker = new DatePickerDialog( m_cContext, new OnDateSetListenerImpl(), m_cCalender.get( Calendar.YEAR ), m_cCalender.get( Calendar.MONTH ), m_cCalender.get( Calendar.DATE ) );
				Utils.logD( "RecordingDieterBase", CLASSNAME+" m_cDataPicker.show()" );
				m_cDataPicker.show();

				Utils.logD( "RecordingDieterBase", CLASSNAME+" m_cDataPicker.show() end" );
			}
			catch(Throwable cExp)
			{
				Utils.logE( "RecordingDieterBase", CLASSNAME, cExp );
			}
		}
	}

	/**
	 * Replaces the contents of the sub-category adapter with CalDb's sub-categories for the given
	 * category, in the order CalDb returns them.
	 */
	private void setSubCategory( String cCategory )
	{
		List<CalDb.CalRecode> cCatList = this.m_cCalDb.getSubCategoryList( cCategory );

		this.m_cSubCategory.clear();
		for( int iCnt = 0 ; iCnt < cCatList.size() ; iCnt++ )
		{
			CalDb.CalRecode cCalRecorde = cCatList.get( iCnt );

			this.m_cSubCategory.add( cCalRecorde.cSubCat );
			Utils.logD( "RecordingDieterBase", CLASSNAME+" SubCategory Adding! "+cCalRecorde.cSubCat );
		}
	}

	/**
	 * Refills the food adapter and m_cCalList together from CalDb. For example, a row with food
	 * Rice, amount 1 bowl and 250 kcal becomes the item Rice(1 bowl) and the string 250, while an
	 * empty amount leaves the name alone. The calorie is cast to int before it is turned into
	 * text.
	 */
	private void setFoodName( String cCategory, String cSubCategory )
	{
		List<CalDb.CalRecode> cCatList = this.m_cCalDb.getFoodListWithCal( cCategory, cSubCategory );
		
		this.m_cFoodName.clear();
		this.m_cCalList.clear();

		for( int iCnt = 0 ; iCnt < cCatList.size() ; iCnt++ )
		{
			CalDb.CalRecode cCalRecorde = cCatList.get( iCnt );

			String CFoodNameWithAmount = cCalRecorde.cFoodName;
			if( !cCalRecorde.cAmount.equals("") )
			{
				CFoodNameWithAmount += "("+cCalRecorde.cAmount+")";
			}

			this.m_cFoodName.add( CFoodNameWithAmount );
			this.m_cCalList.add( Integer.toString((int)cCalRecorde.lCal));

			Utils.logD( "RecordingDieterBase", CLASSNAME+" FoodName Adding! "+CFoodNameWithAmount );

		}
	}

	private class OnCategoryListSelectedListener implements AdapterView.OnItemSelectedListener
	{
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
		{
			try
			{
				AdapterView<ArrayAdapter<String>> cSpinner = (AdapterView<ArrayAdapter<String>>)parent;

				//選択された項目を取得
				String cItemStr  = cSpinner.getAdapter().getItem(position);

				Utils.logD( "RecordingDieterBase", CLASSNAME+" Category Selected! "+cItemStr );

				setSubCategory( cItemStr );

				// These food names belong to the old sub-category. The sub-category listener
				// refills them; the spinner calls it only when its position changes, so it is
				// called here for a position that stays.
				m_cFoodName.clear();
				// The calorie field is emptied so that the previous food's value does not remain.
				m_cCalInput.setText( "" );
				int iSubPos = m_cSubCategoryList.getSelectedItemPosition();
				// The position is -1 when nothing is selected and may lie past the end of the
				// refilled list, so the call is made only for a valid index.
				if( 0 <= iSubPos && iSubPos < m_cSubCategory.getCount() )
				{
					m_cSubCategoryList.getOnItemSelectedListener().onItemSelected( m_cSubCategoryList, null, iSubPos, iSubPos );
				}
			}
			catch(Throwable cExp)
			{
				Utils.logE( "RecordingDieterBase", CLASSNAME, cExp );
			}
		}

		public void onNothingSelected(AdapterView<?> arg0)
		{
		}

	}

	private class OnSubCategoryListSelectedListener implements AdapterView.OnItemSelectedListener
	{
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
		{
			try
			{
				//選択された項目を取得
				String cItemStr  = ((AdapterView<ArrayAdapter<String>>)parent).getAdapter().getItem(position);

				Utils.logD( "RecordingDieterBase", CLASSNAME+" SubCategory Selected! "+cItemStr );

				// Foods are read for the category currently selected together with this
				// sub-category.
				setFoodName( m_cCategoryList.getSelectedItem().toString(), cItemStr );
				m_cCalInput.setText( "" );
				// As above, the food listener sets the calorie for a food position that stays.
				int iFoodPos = m_cFoodNameList.getSelectedItemPosition();
				if( 0 <= iFoodPos && iFoodPos < m_cFoodName.getCount() )
				{
					m_cFoodNameList.getOnItemSelectedListener().onItemSelected( m_cFoodNameList, null, iFoodPos, iFoodPos );
				}
			}
			catch(Throwable cExp)
			{
				Utils.logE( "RecordingDieterBase", CLASSNAME, cExp );
			}
		}

		public void onNothingSelected(AdapterView<?> arg0)
		{
		}

	}

	private class OnFoodListSelectedListener implements AdapterView.OnItemSelectedListener
	{
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
		{
			try
			{
				//選択された項目を取得
				String cItemStr  = ((AdapterView<ArrayAdapter<String>>)parent).getAdapter().getItem(position);

				Utils.logD( "RecordingDieterBase", CLASSNAME+" Food Selected! "+cItemStr +" "+ m_cCalList.get( position )+"kCal" );

				// Outside edit mode, the calorie is the list value at the same position.
				if( !m_bEditMode )
				{
					m_cCalInput.setText( m_cCalList.get( position ) );
				}
				else if( m_bUsedTempValue )
				{
					// In edit mode after the restore, choosing a different food drops the saved
					// values and uses the list calorie, while choosing the same food brings back
					// the saved calorie unless it was already dropped.
					if( !m_cTempFoodName.equals( cItemStr ) )
					{
						Utils.logD( "RecordingDieterBase", CLASSNAME+" ClearTempFoodName!" );
						m_cTempFoodName = "";
						m_lTempCal = -1;
						m_cCalInput.setText( m_cCalList.get( position ) );
					}
					else
					{
						// A value of -1 marks a calorie that was already dropped.
						if( -1 != m_lTempCal )
						{
							m_cCalInput.setText( m_lTempCal+"" );
						}
					}
				}
				else if( m_cTempFoodName != null && !m_cTempFoodName.equals("") )
				{
					
					// This is the first edit-mode call with saved values: it selects the saved
					// food again and restores its calorie. If the food sits at another position,
					// the resulting selection event then takes the branch above.
					Utils.logD( "RecordingDieterBase", CLASSNAME+" SetTempFoodName! "+ m_cTempFoodName + " "+m_lTempCal +"kCal" );

					int iMaxCnt = m_cFoodNameList.getCount();
					

					for( int iCnt = 0 ; iCnt < iMaxCnt ; iCnt++ )
					{
						if( m_cTempFoodName.equals( m_cFoodNameList.getItemAtPosition(iCnt)) )
						{
							m_cFoodNameList.setSelection(iCnt);
							Utils.logD( "RecordingDieterBase", CLASSNAME+" FoodName selection "+iCnt );
							break;
						}
					}
					
					m_cCalInput.setText( m_lTempCal+"" );

					m_bUsedTempValue = true;
				}
			}
			catch(Throwable cExp)
			{
				Utils.logE( "RecordingDieterBase", CLASSNAME, cExp );
			}
		}

		public void onNothingSelected(AdapterView<?> arg0)
		{
		}

	}


}
