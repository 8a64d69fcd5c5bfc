/*
 * Keeps a SQLite table of foods with category, subcategory, amount and calories, filled once from
 * two bundled XML charts and then queried to drill down from category to subcategory to food rows.
 * The constructor opens the database through the inner helper. initDb clears the table and parses
 * both charts on a worker thread through xmlToDb, which inserts one row per item. It then posts to
 * a Handler that records a version flag row and notifies the callback. hasFinishedInit reads that
 * flag, so a completed load is not repeated. The query methods return rows as CalRecode lists.
 */
package com.melrelia.health.recordingdieterbase;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Every data method uses m_cDb directly, so each needs the database open: it is opened by the
 * constructor or open(), and it is null after close().
 */
class CalDb {

    static private final String CLASSNAME = CalDb.class.getSimpleName();

    // PUBLIC CONST:
    public static final int EVENT_DB_INIT_COMP = 0;
    /**
     * Fills the id and calorie fields of records built by the category and subcategory queries,
     * which only read one text column.
     */
    public static final long    INVALID_LONG_VAL = -1;

    public static final int ERROR_NO_ERROR = 0;
    /**
     * Passed as the second argument of the callback when either chart fails to load.
     */
    public static final int ERROR_DB_INIT_FAILED = 1;


    // DB SCHEMA:
    private static final String DB_NAME = "CAL_DB";
    private static final String CAL_DB_TABLE_NAME = "CAL_DB_TABLE";
    private static final String FIN_FLG_TABLE_NAME = "FIN_FLG_TABLE";
    /**
     * Used both as the SQLite schema version and as the value written to the flag table;
     * hasFinishedInit looks for a row equal to it, so raising it makes the next initDb reload the
     * charts.
     */
    private static final int DB_VERSION = 2;

    // COL INDEX
    private static final int COL_ID = 0;
    /**
     * These indexes select names from CAL_DB_COLS and are also cursor positions in
     * getFoodListWithCal, so they must follow the CREATE TABLE column order.
     */
    private static final int COL_CAT = 1;
    private static final int COL_SUB_CAT = 2;
    private static final int COL_FOOD_NAME = 3;
    private static final int COL_AMOUNT = 4;
    private static final int COL_CAL = 5;

    // COL NAME
    private static final String[] CAL_DB_COLS = {
        "ID", "CATEGORY", "SUB_CATEGORY", "FOOD_NAME", "AMOUNT", "CAL"
    };

    /**
     * Index into FIN_FLG_COLS.
     */
    private static final int COL_VER = 0;
    // COL NAME
    private static final String[] FIN_FLG_COLS = {
        "DB_VER"
    };

    // INSTANCE VAR:
    private boolean             m_bInitializing = false;
    /**
     * Written by the loader thread before it posts the completion message, and read in the handler
     * on the caller's thread.
     */
    private int                 m_iErrorCode = ERROR_NO_ERROR;
    private Context             m_cContext = null;
    private SQLiteDatabase      m_cDb = null;
    /**
     * Holds the helper's isValid and isCreated flags, so it is kept for the object's lifetime.
     */
    private DBOpenHelper        m_cDbOpenHelper = null;
    private EventCallbackIf     m_cCallBackIf = null;

    /**
     * Opening here means onCreate runs on first use, before the constructor returns.
     */
    public CalDb(Context cContext, EventCallbackIf cCallBackIf){
        Utils.logD(Constants.APP_NAME, CLASSNAME + " constrcting! " + DB_NAME + " Ver " + DB_VERSION);

        m_cContext = cContext;
        m_cDbOpenHelper = new DBOpenHelper(cContext, DB_NAME, DB_VERSION);
        m_cCallBackIf = cCallBackIf;

        establishDb();      // Open on constructing
    }

    /**
     * True once the helper has run onCreate or onOpen without an exception.
     */
    public final boolean isValid(){
        return (m_cDbOpenHelper == null) ? (false) : (m_cDbOpenHelper.isValid());
    }

    /**
     * True only if this helper ran onCreate, so only when the database file was new when this
     * object opened it.
     */
    public final boolean isCreated(){
        return (m_cDbOpenHelper == null) ? (false) : (m_cDbOpenHelper.isCreated());
     }

    /**
     * Reopens after close(); if the handle is still open, nothing happens.
     */
    public void open(){
        establishDb();
    }

    /**
     * Nulling the handle lets a later open() get a new one.
     */
    public void close (){
        if (m_cDb != null) {
            m_cDb.close();
            m_cDb = null;
        }
    }

    /**
     * Must be called on a thread with a Looper, because the no-argument Handler binds to the
     * calling thread, and the callback later runs there. If loading has already finished, or is
     * still running, it returns without any callback. Clearing the table first means rows left by
     * an earlier failed load are not duplicated.
     */
    public void initDb(){
        if(hasFinishedInit()||m_bInitializing){
            return;
        }
        m_bInitializing = true;

        deleteAll();

        // Runs on the thread that called initDb, so finishInit and the callback run there and not
        // on the loader thread.
        final Handler cThreadMsgHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch(msg.what) {
                case EVENT_DB_INIT_COMP:
                    // Only a complete load writes the flag, so a failed one is loaded again next time.
                    if (m_iErrorCode == ERROR_NO_ERROR){
                        finishInit();
                        Utils.logD(Constants.APP_NAME, CLASSNAME + " MMaking CalDb Success");
                    }
                    break;
                }
                // Cleared on success and on failure, so a failed load can be retried by calling
                // initDb again.
                m_bInitializing = false;
                if (m_cCallBackIf!=null){
                    m_cCallBackIf.onEvent(msg.what, m_iErrorCode);
                }
            }
        };


        // Loads the charts in order. A failure in the first chart posts the error without trying
        // the second, and rows already inserted stay until the next deleteAll.
        new Thread(){
            public void run(){
                // FOR CHART 1
                Utils.logD(Constants.APP_NAME, CLASSNAME + " Making CalDb!");
                XmlResourceParser cXmlParser = m_cContext.getResources().getXml(R.xml.default_calorie_chart_eng_1);
                boolean bSuccessful = xmlToDb(cXmlParser);
                // Each parser is closed before its result is checked, so it is released on failure
                // too.
                cXmlParser.close();
                if (bSuccessful==false){
                    Utils.logE(Constants.APP_NAME, CLASSNAME + " Making CalDb failed 1");
                    m_iErrorCode = ERROR_DB_INIT_FAILED;
                    cThreadMsgHandler.sendEmptyMessage(EVENT_DB_INIT_COMP);
                    return;
                }
                // FOR CHART 2
                cXmlParser = m_cContext.getResources().getXml(R.xml.default_calorie_chart_eng_2);
                bSuccessful = xmlToDb(cXmlParser);
                cXmlParser.close();
                if (bSuccessful==false){
                    Utils.logE(Constants.APP_NAME, CLASSNAME + " Making CalDb failed 2");
                    m_iErrorCode = ERROR_DB_INIT_FAILED;
                    cThreadMsgHandler.sendEmptyMessage(EVENT_DB_INIT_COMP);
                    return;
                }
                // Reset so that an error from an earlier attempt does not survive a successful
                // load.
                m_iErrorCode = ERROR_NO_ERROR;
                // The completion message is sent only after both charts are in the table.
                cThreadMsgHandler.sendEmptyMessage(EVENT_DB_INIT_COMP);
                Utils.logD(Constants.APP_NAME, CLASSNAME + " Making CalDb End");
            }
        }.start();
    }

    /**
     * ID is left out, so AUTOINCREMENT assigns it. Returns false when SQLiteDatabase.insert
     * reports -1.
     */
    public boolean insert(CalRecode cCalRecode, boolean bDuplicateOk){
        ContentValues cValues = new ContentValues();
        boolean bRet = false;
        cValues.put(CAL_DB_COLS[COL_CAT], cCalRecode.cCat);
        cValues.put(CAL_DB_COLS[COL_SUB_CAT], cCalRecode.cSubCat);
        cValues.put(CAL_DB_COLS[COL_FOOD_NAME], cCalRecode.cFoodName);
        cValues.put(CAL_DB_COLS[COL_AMOUNT], cCalRecode.cAmount);
        cValues.put(CAL_DB_COLS[COL_CAL], cCalRecode.lCal);
        if (-1 == m_cDb.insert(CAL_DB_TABLE_NAME, null, cValues)){
            Utils.logD(Constants.APP_NAME, CLASSNAME + " insert failed!");
            bRet = false;
        }else{
            bRet = true;
        }
        return bRet;
    }

    /**
     * Finds the row by matching ID against lId and rewrites every column, writing ID back
     * unchanged. The count of rows changed is only logged: zero when no row has that id.
     */
    public void update(CalRecode cCalRecode){
        ContentValues cValues = new ContentValues();
        cValues.put(CAL_DB_COLS[COL_ID], cCalRecode.lId);
        cValues.put(CAL_DB_COLS[COL_CAT], cCalRecode.cCat);
        cValues.put(CAL_DB_COLS[COL_SUB_CAT], cCalRecode.cSubCat);
        cValues.put(CAL_DB_COLS[COL_FOOD_NAME], cCalRecode.cFoodName);
        cValues.put(CAL_DB_COLS[COL_AMOUNT], cCalRecode.cAmount);
        cValues.put(CAL_DB_COLS[COL_CAL], cCalRecode.lCal);
        int iRet = m_cDb.update(
            CAL_DB_TABLE_NAME,
            cValues,
            CAL_DB_COLS[COL_ID] + "=" + cCalRecode.lId,
            null
        );
        Utils.logD(Constants.APP_NAME, CLASSNAME + " updated! result " + iRet);
    }

    /**
     * Deletes the row whose ID equals lId; when no row matches, nothing changes and the logged
     * count is zero.
     */
    public void delete(long lId){
        int iRet = m_cDb.delete(
            CAL_DB_TABLE_NAME,
            CAL_DB_COLS[COL_ID] + "=" + lId,
            null
        );
        Utils.logD(Constants.APP_NAME, CLASSNAME + " deleteed! result " + iRet);
    }

    /**
     * A null where clause removes every food row. The flag table is not touched, so
     * hasFinishedInit can stay true afterwards.
     */
    public void deleteAll(){
        int iRet = m_cDb.delete(
            CAL_DB_TABLE_NAME,
            null,
            null
        );
        Utils.logD(Constants.APP_NAME, CLASSNAME + " deleteAll! result " + iRet);
    }

    /**
     * A distinct query on CATEGORY, sorted by it, returns each category once, wrapped in a
     * CalRecode whose only real field is cCat. Any exception is logged and the rows read so far
     * are returned, so the result is never null but may be empty.
     */
    public List<CalRecode> getCategoryList() {
        Cursor      cCur = null;
        CalRecode   cCalRecode = null;
        List<CalRecode> cCatList = null;
        cCatList = new ArrayList<CalRecode>();
        try{
            String[]    cCols;
            cCols = new String[] {
                CAL_DB_COLS[COL_CAT]
            };
            int iCnt;
            int iRecordeNum;
            cCur = m_cDb.query(true, CAL_DB_TABLE_NAME, cCols, null, null, null, null, CAL_DB_COLS[COL_CAT], null);
            iRecordeNum = cCur.getCount();
            // On an empty cursor the count is zero, so the loop never reads from it.
            cCur.moveToFirst();
            for (iCnt=0; iCnt<iRecordeNum; iCnt++){
                cCalRecode = new CalRecode();
                cCalRecode.lId = INVALID_LONG_VAL;
                cCalRecode.cCat = cCur.getString(0);
                cCalRecode.cSubCat = "";
                cCalRecode.cFoodName = "";
                cCalRecode.cAmount = "";
                cCalRecode.lCal = INVALID_LONG_VAL;

                Utils.logD(Constants.APP_NAME, "*********************************************");
                Utils.logD(Constants.APP_NAME, CLASSNAME + " getCategoryList! values");
                Utils.logD(Constants.APP_NAME, "CAT  " + cCalRecode.cCat);
                cCatList.add(cCalRecode);
                cCur.moveToNext();
            }
        }catch(Throwable cExp){
            Utils.logE(Constants.APP_NAME, CLASSNAME, cExp);
        }finally{
            if (cCur!=null && cCur.isClosed()==false){
                cCur.close();
            }
        }
        return cCatList;
    }

    /**
     * Same pattern as getCategoryList, for the distinct subcategories of one category, sorted by
     * name; only cSubCat is filled.
     */
    public List<CalRecode> getSubCategoryList(String cCategory) {
        Cursor      cCur = null;
        CalRecode   cCalRecode = null;
        List<CalRecode> cSubCatList = null;
        cSubCatList = new ArrayList<CalRecode>();
        try{
            String[]    cCols;
            cCols = new String[] {
                CAL_DB_COLS[COL_SUB_CAT]
            };
            int iCnt;
            int iRecordeNum;
            String cWhereCause = CAL_DB_COLS[COL_CAT] + "=?";
            // The ? placeholder binds cCategory as an argument, so its text is not parsed as SQL.
            cCur = m_cDb.query(true, CAL_DB_TABLE_NAME, cCols, cWhereCause, new String[] { cCategory }, null, null, CAL_DB_COLS[COL_SUB_CAT], null);
            iRecordeNum = cCur.getCount();
            cCur.moveToFirst();
            for (iCnt=0; iCnt<iRecordeNum; iCnt++){
                cCalRecode = new CalRecode();
                cCalRecode.lId = INVALID_LONG_VAL;
                cCalRecode.cCat = "";
                cCalRecode.cSubCat = cCur.getString(0);
                cCalRecode.cFoodName = "";
                cCalRecode.cAmount = "";
                cCalRecode.lCal = INVALID_LONG_VAL;

                Utils.logD(Constants.APP_NAME, "*********************************************");
                Utils.logD(Constants.APP_NAME, CLASSNAME + " getSubCategoryList! values");
                Utils.logD(Constants.APP_NAME, "CAT  " + cCategory + " " + cCalRecode.cSubCat);
                cSubCatList.add(cCalRecode);
                cCur.moveToNext();
            }
        }catch(Throwable cExp){
            Utils.logE(Constants.APP_NAME, CLASSNAME, cExp);
        }finally{
            if (cCur!=null && cCur.isClosed()==false){
                cCur.close();
            }
        }
        return cSubCatList;
    }


    /**
     * Returns the full rows for one category and subcategory pair, sorted by category,
     * subcategory, food name, amount, then calories. Each record has its real database id, so the
     * caller can pass it to update or delete. Errors are logged and the rows read so far are
     * returned.
     */
    public List<CalRecode> getFoodListWithCal(String cCategory, String cSubCategory) {
        Cursor cCur = null;
        CalRecode cCalRecode = null;
        List<CalRecode> cCalList = null;
        cCalList = new ArrayList<CalRecode>();
        try{
            int iCnt;
            int iRecordeNum;
            String cWhereCause = CAL_DB_COLS[COL_CAT] + "=?"
                               + " AND "
                               + CAL_DB_COLS[COL_SUB_CAT] + "=?"
                               ;
            Utils.logD(Constants.APP_NAME, CLASSNAME + " getFoodListWithCal SQL " + cWhereCause);
            // A null projection returns every column in table order, so the COL_ indexes below
            // are the cursor positions.
            cCur = m_cDb.query(
                false, CAL_DB_TABLE_NAME,
                null,
                cWhereCause,
                new String[] { cCategory, cSubCategory },
                null, null,
                CAL_DB_COLS[COL_CAT] + "," + CAL_DB_COLS[COL_SUB_CAT] + "," + CAL_DB_COLS[COL_FOOD_NAME] + "," + CAL_DB_COLS[COL_AMOUNT] + "," + CAL_DB_COLS[COL_CAL],
                null
            );
            iRecordeNum = cCur.getCount();
            cCur.moveToFirst();
            for (iCnt=0; iCnt<iRecordeNum; iCnt++){
                cCalRecode = new CalRecode();
                // COL_ID is 0 and ID is the first column of the table, so this reads the row id.
                cCalRecode.lId = cCur.getLong(COL_ID);
                cCalRecode.cCat = cCur.getString(COL_CAT);
                cCalRecode.cSubCat = cCur.getString(COL_SUB_CAT);
                cCalRecode.cFoodName = cCur.getString(COL_FOOD_NAME);
                cCalRecode.cAmount = cCur.getString(COL_AMOUNT);
                cCalRecode.lCal = cCur.getLong(COL_CAL);

                Utils.logD(Constants.APP_NAME, "*********************************************");
                Utils.logD(Constants.APP_NAME, CLASSNAME + " getFoodListWithCal! values");
                Utils.logD(Constants.APP_NAME, "CAT  " + cCategory + " " + cCalRecode.cSubCat);
                Utils.logD(Constants.APP_NAME, "FOOD/CAL " + cCalRecode.cFoodName + " " + cCalRecode.cAmount + " " + cCalRecode.lCal + "kCal" );
                cCalList.add(cCalRecode);
                cCur.moveToNext();
            }
        }catch(Throwable cExp){
            Utils.logE(Constants.APP_NAME, CLASSNAME, cExp);
        }finally{
            if (cCur!=null && cCur.isClosed()==false){
                cCur.close();
            }
        }
        return cCalList;
    }


    /**
     * Called from the handler only after both charts loaded. One row holding DB_VERSION is the
     * marker that hasFinishedInit looks for.
     */
    public void finishInit(){
        ContentValues cValues = new ContentValues();
        cValues.put(FIN_FLG_COLS[COL_VER], DB_VERSION);
        if (-1 == m_cDb.insert(FIN_FLG_TABLE_NAME, null, cValues)){
            Utils.logE(Constants.APP_NAME,CLASSNAME + " finishInit failed!");
        }
    }

    /**
     * Counts flag rows equal to DB_VERSION. For example, with a stored row of 2 and DB_VERSION 2
     * the count is 1 and the result is true; after DB_VERSION becomes 3 the count is 0, so initDb
     * loads again. Any exception, such as a null m_cDb after close(), is logged and read as not
     * finished.
     */
    public boolean hasFinishedInit(){
        boolean bRet = false;
        String[]    cCols;
        String cWhereCause;
        int iCnt = 0;
        Cursor      cCur = null;

        try{
            cCols = new String[] {
                FIN_FLG_COLS[COL_VER]
            };
            cWhereCause = FIN_FLG_COLS[COL_VER] + "=" + DB_VERSION;
            cCur = m_cDb.query(true, FIN_FLG_TABLE_NAME, cCols, cWhereCause, null, null, null, FIN_FLG_COLS[COL_VER], null);
            iCnt = cCur.getCount();
            cCur.close();
            bRet = (iCnt==0) ? (false) : (true);
        }catch(Throwable cExp){
            Utils.logE(Constants.APP_NAME, CLASSNAME, cExp);
            bRet = false;
        }
        return bRet;
    }

    // PRIVATE METHODS:
    private void establishDb(){
        // Reuses an open handle, so calling open() more than once is harmless.
        if(m_cDb==null){
            m_cDb = m_cDbOpenHelper.getWritableDatabase();
        }
    }

    /**
     * Walks the parser events with iCurrTag recording which field the next text event belongs to.
     * The calorie text closes a record: the row is inserted and the record cleared, so calorie
     * must come last in each item and fields cannot leak into the next item. Any exception,
     * including a calorie text that is not a number, stops the parse and returns false, and rows
     * inserted before it stay in the table.
     */
    private boolean xmlToDb(XmlPullParser cXmlParser){
        try{
            int eventType;
            eventType = cXmlParser.getEventType();
            int iCurrTag=-1;
            CalRecode   cCalRecode = new CalRecode();
            while (eventType != XmlPullParser.END_DOCUMENT){
                switch(eventType){
                   case XmlPullParser.START_TAG:
                        // An item start tag, or any unknown tag, sets -1, so text that follows is
                        // not assigned to a field.
                        if (cXmlParser.getName().equals("item")){
                            iCurrTag = -1;
                        }
                        else if (cXmlParser.getName().equals("category")){
                            iCurrTag = 0;
                        }
                        else if (cXmlParser.getName().equals("subcategory")){
                            iCurrTag = 1;
                        }
                        else if (cXmlParser.getName().equals("foodname")){
                            iCurrTag = 2;
                        }
                        else if (cXmlParser.getName().equals("amount")){
                            iCurrTag = 3;
                        }
                        else if (cXmlParser.getName().equals("calorie")){
                            iCurrTag = 4;
                        }
                        else{
                            iCurrTag = -1;
                        }
                        break;

                      case XmlPullParser.END_TAG:
                        break;

                      case XmlPullParser.START_DOCUMENT:
                        break;

                      case XmlPullParser.TEXT:
                        switch (iCurrTag){
                        case 0:     // category
                            cCalRecode.cCat = cXmlParser.getText();
                            break;
                        case 1:     // subcategory
                            cCalRecode.cSubCat = cXmlParser.getText();
                            break;
                        case 2:     // foodname
                            cCalRecode.cFoodName = cXmlParser.getText();
                            break;
                        case 3:     // amount
                            cCalRecode.cAmount = cXmlParser.getText();
                            break;
                        case 4:     // calorie
                            // Integer.decode accepts decimal, and also hex written with 0x or #
                            // and octal written with a leading 0, so a value such as 052 is read
                            // as 42.
                            cCalRecode.lCal = Integer.decode(cXmlParser.getText());

                            insert(cCalRecode, false);
                            cCalRecode.clear();
                            break;
                        default:
                            break;
                        }
                        break;
                      default:
                        break;
                }
                // Advancing at the bottom of the loop makes END_DOCUMENT the only way the loop
                // ends normally.
                eventType = cXmlParser.next();
            }
        }catch(Throwable cExp){
            Utils.logE(Constants.APP_NAME, CLASSNAME, cExp);
            return false;
        }
        return true;
    }

    // INNER CLASS:
    private static class DBOpenHelper extends SQLiteOpenHelper{

        private static final String CLASSNAME = DBOpenHelper.class.getSimpleName();

        /**
         * ID is an autoincrement key, so insert() can leave it out; the column order must match
         * the COL_ indexes.
         */
        private static final String SQL_CREATE_CAL_DB_TABLE
            = "CREATE TABLE " + CAL_DB_TABLE_NAME   + " ("
            + CAL_DB_COLS[COL_ID]           + " INTEGER PRIMARY KEY AUTOINCREMENT"
            + ", " + CAL_DB_COLS[COL_CAT]   + " TEXT"
            + ", " + CAL_DB_COLS[COL_SUB_CAT] + " TEXT"
            + ", " + CAL_DB_COLS[COL_FOOD_NAME] + " TEXT"
            + ", " + CAL_DB_COLS[COL_AMOUNT] + " TEXT"
            + ", " + CAL_DB_COLS[COL_CAL] + " INTEGER"
            + ");"
            ;

        /**
         * A single integer column; rows are added only by finishInit.
         */
        private static final String SQL_CREATE_FIN_FLG_TABLE
            = "CREATE TABLE " + FIN_FLG_TABLE_NAME   + " ("
            + FIN_FLG_COLS[COL_VER] + " INTEGER"
            + ");"
            ;

        /**
         * Set only after both tables are created, and never cleared.
         */
        private boolean m_bCreated = false;
        private boolean m_bValid = false;

        public DBOpenHelper(Context cContext, String cDbName, int iVersion) {
            super(cContext, cDbName, null, iVersion);
            Utils.logD(Constants.APP_NAME, CLASSNAME + " constrcting!");
        }

        public final boolean isValid(){
            return m_bValid;
        }

        public final boolean isCreated(){
            return m_bCreated;
        }

        /**
         * m_bValid and m_bCreated are set only if both CREATE TABLE statements succeed; a failure
         * is logged, and the tables that were not made stay missing.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            try{
                Utils.logD(Constants.APP_NAME, CLASSNAME + " CREATE DB!");
                Utils.logD( Constants.APP_NAME , SQL_CREATE_CAL_DB_TABLE);
                db.execSQL(SQL_CREATE_CAL_DB_TABLE);
                 Utils.logD(Constants.APP_NAME, SQL_CREATE_FIN_FLG_TABLE);
                db.execSQL(SQL_CREATE_FIN_FLG_TABLE);
                m_bValid = true;
                m_bCreated = true;
            }catch(Throwable cExp){
                Utils.logE(Constants.APP_NAME, CLASSNAME, cExp);
            }
        }

        /**
         * Runs on every open, including right after onCreate, so m_bValid also becomes true for an
         * existing database file.
         */
        @Override
        public void onOpen(SQLiteDatabase db) {
            try{
                super.onOpen(db);
                Utils.logD(Constants.APP_NAME,CLASSNAME + " OPEN DB! " + DB_NAME);
                m_bValid = true;
            }catch(Throwable cExp){
                Utils.logE(Constants.APP_NAME, CLASSNAME, cExp);
            }
        }

        /**
         * Only logs, so the schema is kept after a version change; the version-keyed flag makes
         * initDb reload the data instead.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int iPrevVersion, int iNewVesion) {
            Utils.logD(Constants.APP_NAME, CLASSNAME + " UPGRADE DB! " + DB_NAME);
         }

    }

    /**
     * Carries one food row between the parser, the tables and callers, with -1 and empty strings
     * as unset values.
     */
    public static class CalRecode{
        long        lId = -1;
        String      cCat = new String("");
        String      cSubCat = new String("");
        String      cFoodName = new String("");
        String      cAmount = new String("");
        long        lCal = -1;

        /**
         * Restores every field to its unset value so one instance can be reused across XML items.
         */
        public void clear(){
            lId = -1;
            cCat = new String("");
            cSubCat = new String("");
            cFoodName = new String("");
            cAmount = new String("");
            lCal = -1;
        }
        /**
         * Takes a long and returns it as decimal text; because of the parameter it does not
         * override Object.toString.
         */
        public String toString (long lVal){
            return "" + lVal;
        }
    }

    /**
     * Receives EVENT_DB_INIT_COMP and an ERROR_ code on the thread that called initDb.
     */
    public interface EventCallbackIf {
        public void onEvent(final int iMsg, final int iErrorCode);
    }
}
