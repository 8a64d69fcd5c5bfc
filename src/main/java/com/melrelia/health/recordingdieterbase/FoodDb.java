/*
 * Stores food log entries in one SQLite table and reads them back in two forms: distinct year,
 * month or day values for drill-down lists, or full rows for a day or a month. FoodRecode carries
 * one row between callers and the table, with -1 and empty strings standing for unset fields. The
 * constructor builds the open helper and fetches a writable handle that every insert, update,
 * delete and query then uses. close() drops that handle, so open() must run again before further
 * calls. Column positions come from the COL_ indexes into RECORDE_COLS, which the CREATE TABLE
 * text, the ContentValues keys and the cursor reads all share.
 */
package com.melrelia.health.recordingdieterbase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

class FoodDb {
	/**
	 * Holder for one table row. Every numeric field starts at -1 and every text field at an empty
	 * string, the same values the list queries write into columns they did not fetch.
	 */
	static public class FoodRecode {
		public long lId = -1;
		public long lYear = -1;
		public long lMonth = -1;
		public long lDate = -1;
		public long lHour = -1;
		public long lMin = -1;
		public String cCategory = new String();
		public String cSubCategory = new String();
		public String cFoodName = new String();
		public long lCal = -1;
		public long lQuantity = -1;
		public String cImagePath = new String();

		//clear the data
		public void clear () {
			// Puts every field back to its declared default, so one instance can be reused for
			// another row.
			lId = -1;
			lYear = -1;
			lMonth = -1;
			lDate = -1;
			lHour = -1;
			lMin = -1;
			cCategory = new String();
			cSubCategory = new String();
			cFoodName = new String();
			lCal = -1;
			lQuantity = -1;
			cImagePath = new String();
		}
		
		/**
		 * Ignores the record's own fields and returns the given number as decimal text; for
		 * example, toString(250) gives "250".
		 */
		public String toString(long lData) {
			return "" + lData;
		}
	}
	
	private static final String CLASSNAME = 
			FoodDb.class.getSimpleName();
	private static final int DB_VERSION = 1;
	private static final String DB_NAME = "FOOD_DB";
	private static final String DB_TABLE_NAME = "FOOD_DB_TABLE";
	//below indexs are related with "CREATE TABLE XXX"
	private static final int COL_ID = 0;
	private static final int COL_YEAR = 1;
	private static final int COL_MONTH = 2;
	private static final int COL_DATE = 3;
	private static final int COL_HOUR = 4;
	private static final int COL_MIN = 5;
	private static final int COL_CATEGORY = 6;
	private static final int COL_SUB_CATEGORY = 7;
	private static final int COL_FOOD_NAME = 8;
	private static final int COL_CAL = 9;
	private static final int COL_QUANTITY = 10;
	private static final int COL_IMAGE_PATH = 11;
	/**
	 * Column names in table order. Indexing with a COL_ constant gives the name, so
	 * RECORDE_COLS[COL_CAL] is "CAL". Reordering this array or the constants shifts every
	 * positional cursor read in the detail queries.
	 */
	private static final String[] RECORDE_COLS = { "ID",
											"YEAR", "MONTH", "DATE", "HOUR", "MIN",
											"CATEGORY", "SUB_CATEGORY", "FOOD_NAME",
											"CAL", "QUANTITY", "IMAGE_PATH" };
	/**
	 * SQLiteDatabase.insert returns -1 on failure, and the list queries store this value in fields
	 * they do not fetch.
	 */
	public static final long INVALID_LONG_VAL = -1;
	
	/**
	 * Null until establishDb runs, and null again after close(). The data methods use it without a
	 * null check, so they need an open handle.
	 */
	private SQLiteDatabase m_cDb = null;
	private DBOpenHelper m_cDbOpenHelper = null;
	
	public FoodDb (Context cContext) {
		Utils.logD("RecordingDieterBase", CLASSNAME+" constrcting! "+DB_NAME+" Ver "+DB_VERSION);
		// Opening the database here means a new FoodDb is usable at once. On first use of the
		// file, getWritableDatabase makes DBOpenHelper.onCreate build the table.
		m_cDbOpenHelper = new DBOpenHelper(cContext, DB_NAME, DB_VERSION);
		establishDb();
	}

	
	public void open() {
		// Reopens after close(). While a handle is held this does nothing, because establishDb
		// only fetches one when the field is null.
		establishDb();
	}

	
	public void close() {
		if ( null != m_cDb )
		{
			m_cDb.close();
			// Clearing the field lets a later open() fetch a fresh handle instead of keeping the
			// closed one.
			m_cDb = null;
		}
	}

	
	public void insert (FoodRecode cFoodRecode) {
		// ID is not put, so the AUTOINCREMENT key assigns it. The lId of the passed record is
		// ignored and is not set to the new row id.
		ContentValues cValues = new ContentValues();
		cValues.put(RECORDE_COLS[COL_YEAR], cFoodRecode.lYear);
		cValues.put(RECORDE_COLS[COL_MONTH], cFoodRecode.lMonth);
		cValues.put(RECORDE_COLS[COL_DATE], cFoodRecode.lDate);
		cValues.put(RECORDE_COLS[COL_HOUR], cFoodRecode.lHour);
		cValues.put(RECORDE_COLS[COL_MIN], cFoodRecode.lMin);
		cValues.put(RECORDE_COLS[COL_CATEGORY], cFoodRecode.cCategory);
		cValues.put(RECORDE_COLS[COL_SUB_CATEGORY], cFoodRecode.cSubCategory);
		cValues.put(RECORDE_COLS[COL_FOOD_NAME], cFoodRecode.cFoodName);
		cValues.put(RECORDE_COLS[COL_CAL], cFoodRecode.lCal);
		cValues.put(RECORDE_COLS[COL_QUANTITY], cFoodRecode.lQuantity);
		cValues.put(RECORDE_COLS[COL_IMAGE_PATH], cFoodRecode.cImagePath);
		
		long lRet = m_cDb.insert(DB_TABLE_NAME, null, cValues);
		// A failed insert is only logged and not thrown, so the caller gets no signal that the row
		// was not stored.
		if (INVALID_LONG_VAL == lRet)
		{
			Utils.logE("RecordingDieterBase", CLASSNAME+" insert failed!");
		}
	}
	
	
	public void update (FoodRecode cFoodRecode) {
		// Matches the row by lId and rewrites only the columns put here; QUANTITY and IMAGE_PATH
		// are not in cValues, so they keep their stored values. insert never sets ID, so keys come
		// from AUTOINCREMENT. With lId of -1 the clause is ID=-1, which matches no row, and iRet
		// is 0.
		ContentValues cValues = new ContentValues();
		cValues.put(RECORDE_COLS[COL_ID], cFoodRecode.lId);
		cValues.put(RECORDE_COLS[COL_YEAR], cFoodRecode.lYear);
		cValues.put(RECORDE_COLS[COL_MONTH], cFoodRecode.lMonth);
		cValues.put(RECORDE_COLS[COL_DATE], cFoodRecode.lDate);
		cValues.put(RECORDE_COLS[COL_HOUR], cFoodRecode.lHour);
		cValues.put(RECORDE_COLS[COL_MIN], cFoodRecode.lMin);
		cValues.put(RECORDE_COLS[COL_CATEGORY], cFoodRecode.cCategory);
		cValues.put(RECORDE_COLS[COL_SUB_CATEGORY], cFoodRecode.cSubCategory);
		cValues.put(RECORDE_COLS[COL_FOOD_NAME], cFoodRecode.cFoodName);
		cValues.put(RECORDE_COLS[COL_CAL], cFoodRecode.lCal);
		
		// The id is a long, so it renders as plain digits in the WHERE text; lId 42 gives ID=42.
		int iRet = m_cDb.update(DB_TABLE_NAME, cValues, RECORDE_COLS[COL_ID] + "=" + cFoodRecode.lId, null);
		Utils.logD("RecordingDieterBase", CLASSNAME+" updated! result "+iRet);
	}
	
	
	public void delete (long lId) {
		// ID is the primary key, so at most one row goes. iRet is the count removed, which is 0
		// when no row has that id.
		int iRet = m_cDb.delete(DB_TABLE_NAME, RECORDE_COLS[COL_ID] + "=" + lId, null);
		Utils.logD("RecordingDieterBase", CLASSNAME+" deleteed! result "+iRet);
	}
	
	
	public void deleteAll() {
		// A null WHERE clause removes every row in the table; the AUTOINCREMENT counter is not
		// reset, so new ids keep rising.
		int iRet = m_cDb.delete(DB_TABLE_NAME, null, null);
		Utils.logD("RecordingDieterBase", CLASSNAME+" deleteAll! result "+iRet);
	}
	
	
	public void deleteYear (long lYear) {
		int iRet = m_cDb.delete(
				DB_TABLE_NAME, 
				RECORDE_COLS[COL_YEAR] + "=" + lYear, 
				null);
		Utils.logD("RecordingDieterBase", CLASSNAME+" deleteYear! result "+iRet);
	}
	
	
	/**
	 * Each scoped delete adds one more AND term to the same clause shape. deleteMonth(y, m) builds
	 * YEAR=y AND MONTH=m, and deleteDate adds AND DATE=d.
	 */
	public void deleteMonth (long lYear, long lMonth) {
		int iRet = m_cDb.delete(
				DB_TABLE_NAME, 
				RECORDE_COLS[COL_YEAR] + "=" + lYear
				+ " AND "
				+ RECORDE_COLS[COL_MONTH] + "=" + lMonth, 
				null);
		Utils.logD("RecordingDieterBase", CLASSNAME+" deleteMonth! result "+iRet);
	}
	
	
	public void deleteDate (long lYear, long lMonth, long ldate) {
		int iRet = m_cDb.delete(
				DB_TABLE_NAME, 
				RECORDE_COLS[COL_YEAR] + "=" + lYear
				+ " AND " 
				+ RECORDE_COLS[COL_MONTH] + "=" + lMonth
				+ " AND " 
				+ RECORDE_COLS[COL_DATE] + "=" + ldate, 
				null);
		Utils.logD("RecordingDieterBase", CLASSNAME+" deleteDate! result "+iRet);
	}
	
	
	/**
	 * distinct=true with only YEAR selected and ORDER BY YEAR returns each stored year once, in
	 * ascending order. Each year becomes a FoodRecode with only lYear filled.
	 */
	public List<FoodRecode> getYearList () {
		List<FoodRecode> cFoodList 
		= new ArrayList<FoodRecode>();
		
		Cursor cCur = null;
		try {
			String[] cCols = {
					RECORDE_COLS[COL_YEAR]
			};
		
			cCur = m_cDb.query (true, DB_TABLE_NAME, 
					cCols, null, null, null, null,
					RECORDE_COLS[COL_YEAR], null);
			// The loop runs on the row count rather than on moveToNext results. With zero rows the
			// body never runs, so the false return of moveToFirst does no harm.
			int iRecordeNum = cCur.getCount ();
			cCur.moveToFirst ();
			
			for ( int iCnt=0; iCnt< iRecordeNum; iCnt++ )
			{			
				FoodRecode cFoodRecode 
					= new FoodRecode();
		
				cFoodRecode.lId = INVALID_LONG_VAL;
				// Index 0, because the projection holds only YEAR.
				cFoodRecode.lYear = cCur.getLong(0);
				cFoodRecode.lMonth = INVALID_LONG_VAL;
				cFoodRecode.lDate = INVALID_LONG_VAL;
				cFoodRecode.lHour = INVALID_LONG_VAL;
				cFoodRecode.lMin = INVALID_LONG_VAL;
				cFoodRecode.cCategory = new String("");
				cFoodRecode.cSubCategory = new String("");
				cFoodRecode.cFoodName = new String("");
				cFoodRecode.lCal = INVALID_LONG_VAL;
		
				Utils.logD("RecordingDieterBase", "*********************************************");
				Utils.logD("RecordingDieterBase", CLASSNAME+" getYearList! values");
				Utils.logD("RecordingDieterBase", "DATE  "+ cFoodRecode.lYear + "/" + cFoodRecode.lMonth + "/" + cFoodRecode.lDate);
				
				cFoodList.add(cFoodRecode);
				cCur.moveToNext();
			}
		}
		catch( Throwable cExp )
		{
		// Any exception, including one from a null handle after close(), ends the loop. The rows
		// read so far stay in the returned list, so a partial or empty list can come back with no
		// error raised.
		Utils.logE("RecordingDieterBase", CLASSNAME, cExp);
		}
		finally
		{
			// cCur stays null if query threw, so the null check comes before closing.
			if ( null != cCur && cCur.isClosed() != true) {
				cCur.close();
			}
		}
		
		return cFoodList;
	}
	
	
	/**
	 * Same steps as getYearList, but filtered to YEAR=lYear and returning distinct MONTH values in
	 * ascending order. Each result has lYear of -1, so callers must keep the year they asked for.
	 */
	public List<FoodRecode> getMonthList (long lYear) {
		List<FoodRecode> cFoodList 
		= new ArrayList<FoodRecode>();
		
		Cursor cCur = null;
		try {
			String[] cCols = {
					RECORDE_COLS[COL_MONTH]
			};
		
			cCur = m_cDb.query (true, DB_TABLE_NAME, 
					cCols,
					RECORDE_COLS[COL_YEAR] + "=" + lYear,
					null, null, null,
					RECORDE_COLS[COL_MONTH], null);
			int iRecordeNum = cCur.getCount ();
			cCur.moveToFirst ();
			
			for ( int iCnt=0; iCnt< iRecordeNum; iCnt++ )
			{			
				FoodRecode cFoodRecode 
					= new FoodRecode();
		
				cFoodRecode.lId = INVALID_LONG_VAL;
				cFoodRecode.lYear = INVALID_LONG_VAL;
				cFoodRecode.lMonth = cCur.getLong(0);
				cFoodRecode.lDate = INVALID_LONG_VAL;
				cFoodRecode.lHour = INVALID_LONG_VAL;
				cFoodRecode.lMin = INVALID_LONG_VAL;
				cFoodRecode.cCategory = new String("");
				cFoodRecode.cSubCategory = new String("");
				cFoodRecode.cFoodName = new String("");
				cFoodRecode.lCal = INVALID_LONG_VAL;
		
				Utils.logD("RecordingDieterBase", "*********************************************");
				Utils.logD("RecordingDieterBase", CLASSNAME+" getMonthList! values");
				Utils.logD("RecordingDieterBase", "DATE  "+ cFoodRecode.lYear + "/" + cFoodRecode.lMonth + "/" + cFoodRecode.lDate);
				
				cFoodList.add(cFoodRecode);
				cCur.moveToNext();
			}
		}
		catch( Throwable cExp )
		{
		Utils.logE("RecordingDieterBase", CLASSNAME, cExp);
		}
		finally
		{
			if ( null != cCur && cCur.isClosed() != true) {
				cCur.close();
			}
		}
		
		return cFoodList;
	}
	
	
	/**
	 * Distinct DATE values for one year and month, in ascending order. Only lDate is filled, and
	 * year and month come back as -1.
	 */
	public List<FoodRecode> getDateList (long lYear, long lMonth) {
		List<FoodRecode> cFoodList 
		= new ArrayList<FoodRecode>();
		
		Cursor cCur = null;
		try {
			String[] cCols = {
					RECORDE_COLS[COL_DATE]
			};
		
			String cSql = 
					RECORDE_COLS[COL_YEAR] + "=" + lYear + " AND " + RECORDE_COLS[COL_MONTH] + "=" + lMonth;
			Utils.logD("RecordingDieterBase", CLASSNAME+" getDateList SQL "+cSql);
			cCur = m_cDb.query (true, DB_TABLE_NAME, 
					cCols,
					cSql,
					null, null, null,
					RECORDE_COLS[COL_DATE], null);
			int iRecordeNum = cCur.getCount ();
			cCur.moveToFirst ();
			
			for ( int iCnt=0; iCnt< iRecordeNum; iCnt++ )
			{			
				FoodRecode cFoodRecode 
					= new FoodRecode();
		
				cFoodRecode.lId = INVALID_LONG_VAL;
				cFoodRecode.lYear = INVALID_LONG_VAL;
				cFoodRecode.lMonth = INVALID_LONG_VAL;
				cFoodRecode.lDate = cCur.getLong(0);
				cFoodRecode.lHour = INVALID_LONG_VAL;
				cFoodRecode.lMin = INVALID_LONG_VAL;
				cFoodRecode.cCategory = new String("");
				cFoodRecode.cSubCategory = new String("");
				cFoodRecode.cFoodName = new String("");
				cFoodRecode.lCal = INVALID_LONG_VAL;
		
				Utils.logD("RecordingDieterBase", "*********************************************");
				Utils.logD("RecordingDieterBase", CLASSNAME+" getDateList! values");
				Utils.logD("RecordingDieterBase", "DATE  " + cFoodRecode.lYear + "/" + cFoodRecode.lMonth + "/" + cFoodRecode.lDate);
				
				cFoodList.add(cFoodRecode);
				cCur.moveToNext();
			}
		}
		catch( Throwable cExp )
		{
		Utils.logE("RecordingDieterBase", CLASSNAME, cExp);
		}
		finally
		{
			if ( null != cCur && cCur.isClosed() != true) {
				cCur.close();
			}
		}
		
		return cFoodList;
	}
	
	
	/**
	 * A null projection fetches whole rows for one day. distinct is false, so each entry appears
	 * even when fields repeat. Rows are ordered by year, month, date, hour and minute, which
	 * within one day gives time order.
	 */
	public List<FoodRecode> getDetailListofDate (long lYear, long lMonth, long lDate) {
		List<FoodRecode> cFoodList 
		= new ArrayList<FoodRecode>();
		
		Cursor cCur = null;
		try {
			String cSql = 
					RECORDE_COLS[COL_YEAR] + "=" + lYear 
					+ " AND " + RECORDE_COLS[COL_MONTH] + "=" + lMonth
					+ " AND " + RECORDE_COLS[COL_DATE] + "=" + lDate;
			Utils.logD("RecordingDieterBase", CLASSNAME+" getDetailListofDate SQL "+cSql);
			cCur = m_cDb.query (false, DB_TABLE_NAME, 
					null,
					cSql,
					null, null, null,
					RECORDE_COLS[COL_YEAR]
							+ "," + RECORDE_COLS[COL_MONTH] + ","
							+ RECORDE_COLS[COL_DATE] + "," + RECORDE_COLS[COL_HOUR]
							+ "," + RECORDE_COLS[COL_MIN],
					null);
			int iRecordeNum = cCur.getCount ();
			cCur.moveToFirst ();
			
			for ( int iCnt=0; iCnt< iRecordeNum; iCnt++ )
			{			
				FoodRecode cFoodRecode 
					= new FoodRecode();
		
				// This relies on a query with no column list returning columns in CREATE TABLE
				// order, so the COL_ indexes are the cursor positions. QUANTITY and IMAGE_PATH are
				// not read, so they keep their defaults of -1 and "".
				cFoodRecode.lId = cCur.getLong(COL_ID);
				cFoodRecode.lYear = cCur.getLong(COL_YEAR);
				cFoodRecode.lMonth = cCur.getLong(COL_MONTH);
				cFoodRecode.lDate = cCur.getLong(COL_DATE);
				cFoodRecode.lHour = cCur.getLong(COL_HOUR);
				cFoodRecode.lMin = cCur.getLong(COL_MIN);
				cFoodRecode.cCategory = cCur.getString(COL_CATEGORY);
				cFoodRecode.cSubCategory = cCur.getString(COL_SUB_CATEGORY);
				cFoodRecode.cFoodName = cCur.getString(COL_FOOD_NAME);
				cFoodRecode.lCal = cCur.getLong(COL_CAL);
		
				Utils.logD("RecordingDieterBase", "*********************************************");
				Utils.logD("RecordingDieterBase", CLASSNAME+" getDetailListofDate! values");
				Utils.logD("RecordingDieterBase", "DATE  " + cFoodRecode.lYear + "/" + cFoodRecode.lMonth + "/" + cFoodRecode.lDate);
				Utils.logD("RecordingDieterBase", "TIME  " + cFoodRecode.lHour + ":" + cFoodRecode.lMin);
				
				cFoodList.add(cFoodRecode);
				cCur.moveToNext();
			}
		}
		catch( Throwable cExp )
		{
		Utils.logE("RecordingDieterBase", CLASSNAME, cExp);
		}
		finally
		{
			if ( null != cCur && cCur.isClosed() != true) {
				cCur.close();
			}
		}
		
		return cFoodList;
	}
	
	
	/**
	 * Same steps as getDetailListofDate without the DATE term, so the whole month comes back
	 * ordered by day, then hour and minute. It relies on the same column-order rule for its COL_
	 * reads, and lQuantity and cImagePath stay at their defaults.
	 */
	public List<FoodRecode> getDetailListofMonth (long lYear, long lMonth) {
		List<FoodRecode> cFoodList 
		= new ArrayList<FoodRecode>();
		
		Cursor cCur = null;
		try {
			String cSql = 
					RECORDE_COLS[COL_YEAR] + "=" + lYear 
					+ " AND " + RECORDE_COLS[COL_MONTH] + "=" + lMonth;
			Utils.logD("RecordingDieterBase", CLASSNAME+" getDetailListofDate SQL "+cSql);
			cCur = m_cDb.query (false, DB_TABLE_NAME, 
					null,
					cSql,
					null, null, null,
					RECORDE_COLS[COL_YEAR]
							+ "," + RECORDE_COLS[COL_MONTH] + ","
							+ RECORDE_COLS[COL_DATE] + "," + RECORDE_COLS[COL_HOUR]
							+ "," + RECORDE_COLS[COL_MIN],
					null);
			int iRecordeNum = cCur.getCount ();
			cCur.moveToFirst ();
			
			for ( int iCnt=0; iCnt< iRecordeNum; iCnt++ )
			{			
				FoodRecode cFoodRecode 
					= new FoodRecode();
		
				cFoodRecode.lId = cCur.getLong(COL_ID);
				cFoodRecode.lYear = cCur.getLong(COL_YEAR);
				cFoodRecode.lMonth = cCur.getLong(COL_MONTH);
				cFoodRecode.lDate = cCur.getLong(COL_DATE);
				cFoodRecode.lHour = cCur.getLong(COL_HOUR);
				cFoodRecode.lMin = cCur.getLong(COL_MIN);
				cFoodRecode.cCategory = cCur.getString(COL_CATEGORY);
				cFoodRecode.cSubCategory = cCur.getString(COL_SUB_CATEGORY);
				cFoodRecode.cFoodName = cCur.getString(COL_FOOD_NAME);
				cFoodRecode.lCal = cCur.getLong(COL_CAL);
		
				Utils.logD("RecordingDieterBase", "*********************************************");
				Utils.logD("RecordingDieterBase", CLASSNAME+" getDetailListofMonth! values");
				Utils.logD("RecordingDieterBase", "DATE  "+ cFoodRecode.lYear + "/" + cFoodRecode.lMonth + "/" + cFoodRecode.lDate);
				Utils.logD("RecordingDieterBase", "TIME  " + cFoodRecode.lHour + ":" + cFoodRecode.lMin);
				
				cFoodList.add(cFoodRecode);
				cCur.moveToNext();
			}
		}
		catch( Throwable cExp )
		{
		Utils.logE("RecordingDieterBase", CLASSNAME, cExp);
		}
		finally
		{
			if ( null != cCur && cCur.isClosed() != true) {
				cCur.close();
			}
		}
		
		return cFoodList;
	}
	
	private void establishDb () {
	  // The null check makes repeated open() calls cost nothing while a handle is held.
	  if (m_cDb == null) {
	     m_cDb = m_cDbOpenHelper.getWritableDatabase();
	  }
	}
	
	/**
	 * Builds the table when the database file is first made and logs each open.
	 */
	private static class DBOpenHelper extends SQLiteOpenHelper {
		private static final String CLASSNAME = 
				DBOpenHelper.class.getSimpleName();
		
		/**
		 * Column order here fixes the cursor positions that the COL_ constants assume. ID as
		 * INTEGER PRIMARY KEY AUTOINCREMENT is the rowid, and SQLite does not hand out a deleted
		 * id again.
		 */
		private static final String SQL_CREATE_TABLE = "CREATE TABLE " + DB_TABLE_NAME 
				+ " (" 
				+ RECORDE_COLS[COL_ID] + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ RECORDE_COLS[COL_YEAR] + " INTEGER, "
				+ RECORDE_COLS[COL_MONTH] + " INTEGER, "
				+ RECORDE_COLS[COL_DATE] + " INTEGER, "
				+ RECORDE_COLS[COL_HOUR] + " INTEGER, "
				+ RECORDE_COLS[COL_MIN] + " INTEGER, "
				+ RECORDE_COLS[COL_CATEGORY] + " TEXT, "
				+ RECORDE_COLS[COL_SUB_CATEGORY] + " TEXT, "
				+ RECORDE_COLS[COL_FOOD_NAME] + " TEXT, "
				+ RECORDE_COLS[COL_CAL] + " INTEGER, "
				+ RECORDE_COLS[COL_QUANTITY] + " INTEGER, "
				+ RECORDE_COLS[COL_IMAGE_PATH] + " TEXT"
				+ ");";

		public DBOpenHelper(Context cContext, String cDbName, int iVersion) {
			// Passing null for the cursor factory selects the default cursor.
			super (cContext, cDbName, null, iVersion);
			Utils.logD("RecordingDieterBase", CLASSNAME+" constrcting!");
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			try
			{
				Utils.logD("RecordingDieterBase", CLASSNAME+" CREATE DB!");
				Utils.logD("RecordingDieterBase", SQL_CREATE_TABLE);
				// Errors are logged and swallowed here, so getWritableDatabase still returns
				// normally after a failed CREATE.
				db.execSQL(SQL_CREATE_TABLE);
			}
			catch( Throwable cExp )
			{
				Utils.logE("RecordingDieterBase", CLASSNAME, cExp);
		    }
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
		
		@Override
		public void onOpen (SQLiteDatabase db) {
			try
			{
				// The base onOpen runs first, then the log line; an exception from either is only
				// logged.
				super.onOpen(db);
				Utils.logD("RecordingDieterBase", CLASSNAME+" OPEN DB! "+DB_NAME);
			}
			catch( Throwable cExp )
		    {
				Utils.logE("RecordingDieterBase", CLASSNAME, cExp);
		    }
		}
	}
}
