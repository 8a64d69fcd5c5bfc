/*
 * Provides a shared base screen that shows stored food records as a drill-down list: years, then
 * months, then dates, then the single records of a month or a day. A subclass sets m_eListState,
 * and updateListView reads it together with the static current year, month and date to choose
 * which FoodDb query fills the list and which adapter is shown. A tap stores the chosen value in
 * the matching static field, or stores the chosen record in the application object, and then hands
 * over to the subclass through startNextActivity. Delete actions go through confirmation dialogs
 * whose YES handlers delete from FoodDb and rebuild the list. The database is opened in onResume
 * and closed in onPause.
 */
package com.melrelia.health.recordingdieterbase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public abstract class ScreenBase extends Activity {

	/**
	 * Prefix of every log message from this screen; as a protected instance field, a subclass can
	 * reassign it so logs name the concrete screen.
	 */
	protected String CLASSNAME = ScreenBase.class.getSimpleName();
	/**
	 * Holds the activity itself, because inside the anonymous listeners below "this" means the
	 * listener, and the Intent needs the activity as its context.
	 */
	private Context m_cContext = null;

	private Button m_cDetailButton = null;
	private TextView m_cListLayer = null;
	// リスト
	private ListView m_cListView = null;

	/**
	 * Builder for the range-delete dialog; its message is replaced before each show so it matches
	 * the list level at that moment.
	 */
	private AlertDialog.Builder m_cDeleteCaution = null;
	private AlertDialog.Builder m_cDeleteOneCaution = null;

	// アダプター
	private ArrayAdapter<String> m_cAdapter = null;
	
	/**
	 * Adapter item taken from the long-pressed row, read later by the YES handler of the
	 * single-delete dialog.
	 */
	private FoodDb.FoodRecode m_cDeleteRecord = null;
	
	/**
	 * These three are static, so a year, month or date chosen on one screen is still there for the
	 * next screen instance that reads it; -1 means nothing has been chosen yet.
	 */
	private static long s_lCurYear = -1;
	private static long s_lCurMonth = -1;
	private static long s_lCurDate = -1;

	public static enum ListState {
		YEAR,
		MONTH,
		DATE,
		MONTH_DETAIL,
		DATE_DETAIL,
	}

	/**
	 * Not assigned in this class, so a subclass must set it before onCreate builds the list; every
	 * switch in this class branches on it.
	 */
	protected ListState m_eListState;

	private FoodDb m_cFoodDb = null;

    /**
     * Index i holds the English short name of month i+1, so month 3 maps to "Mar"; the MMM format
     * in updateListView produces the same names, which lets a tapped month label be turned back
     * into a number.
     */
    final String[] MONTHES = {"Jan","Feb","Mar",
							  "Apr","May","Jun",
							  "Jul","Aug","Sep",
							  "Oct","Nov","Dec"};

	public ScreenBase() {
		m_cContext = this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// All setup runs in one try block; if a step throws, the error is logged and the remaining
		// setup is skipped, so fields assigned after that point stay null.
		try {
			super.onCreate(savedInstanceState);
			Utils.logD("RecordingDieterBase",CLASSNAME + " onCreate!");

			// xmlの表示
			setContentView(R.layout.screen_base);

			//------------------------------------------------------------
			// ボタンやテキストボックス関係の処理
			//------------------------------------------------------------
			final Button cAddButton = (Button) findViewById(R.id.ButtonAdd);
			final Button cDeleteButton = (Button)findViewById(R.id.ButtonDelete);
			m_cDetailButton = (Button)findViewById(R.id.ButtonDetail);
			m_cListView = (ListView)findViewById(R.id.ContentsList);
			m_cListLayer = (TextView)findViewById(R.id.ListLayer);
			m_cListLayer.setText("Year");

			// リスト
			m_cListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent,View view, int position, long id) {
					try {
						Utils.logD("RecordingDieterBase",CLASSNAME + " ListView LongClick! " + position);
						switch(m_eListState){
						case YEAR:
						case MONTH:
						case DATE:
						case MONTH_DETAIL:
						case DATE_DETAIL:
							// 長押しされたレコードを削除対象として保持する
							m_cDeleteRecord = (FoodDb.FoodRecode)parent.getAdapter().getItem(position);
							// 1件削除の確認ダイアログ表示
					        m_cDeleteOneCaution.create().show();
							break;
						default:
							break;
						}
					} catch(Throwable cExp) {
						Utils.logE("RecordingDieterBase",CLASSNAME,cExp);
					}
					// Returning true marks the long press as handled, so the row's normal click is
					// not delivered as well.
					return true;
				}
			});

			// 追加ボタン
			cAddButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					try {
						Utils.logD("RecordingDieterBase",CLASSNAME + " Move to AddMenu");
						// 追加メニューへ移動する
						Intent cIntent = new Intent(m_cContext, AddMenu.class);
						startActivity(cIntent);
					} catch(Throwable cExp) {
						Utils.logE("RecordingDieterBase",CLASSNAME,cExp);
					}

				}
			});
			// 詳細ボタン
			m_cDetailButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					try {
						Utils.logD("RecordingDieterBase",CLASSNAME + " Move to MonthDetail");
						onCickDetail();
					} catch(Throwable cExp) {
						Utils.logE("RecordingDieterBase",CLASSNAME,cExp);
					}

				}
			});
			
			cDeleteButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					try {
						String cMessage = new String();
						// 表示中の階層に応じた削除確認メッセージを作成する
						switch(m_eListState){
						case YEAR:
							cMessage = "Are you sure you want to delete all records?";
							break;
						case MONTH:
							cMessage ="Are you sure you want to delete all records in "+ s_lCurYear + "?";
							break;
						case DATE:
						case MONTH_DETAIL:
							// Months are stored as 1 to 12, so s_lCurMonth 3 reads MONTHES[2] and
							// the message names "Mar".
							cMessage ="Are you sure you want to delete all records in "+ MONTHES[(int)(s_lCurMonth - 1)] + " " + s_lCurYear +"?";
							break;
						case DATE_DETAIL:
							cMessage ="Are you sure you want to delete all records in "+ MONTHES[(int)(s_lCurMonth - 1)] + " " + s_lCurDate + ", " + s_lCurYear + "?";
							break;
						default:
							break;
						}
						// ダイアログのメッセージを変更し、表示する
						m_cDeleteCaution.setMessage(cMessage);
				        m_cDeleteCaution.create().show();
					} catch(Throwable cExp) {
						Utils.logE("RecordingDieterBase",CLASSNAME,cExp);
					}

				}
			});
			// リスト
			m_cListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

					try {
						Utils.logD("RecordingDieterBase",CLASSNAME + " ListItem Selected " + position+" ListState:"+m_eListState);
						// リストから選択された数値を読み取る
						long iItemValue = -1;
						switch(m_eListState){
						case YEAR:
						case DATE:
							Adapter cAdapter = parent.getAdapter();
					        String cItemStr = (String)(cAdapter.getItem(position));
					        // Year and date rows hold plain numbers as text, so a row "2023" gives
					        // 2023.
					        iItemValue = Integer.decode(cItemStr);
							break;
						case MONTH:
							cAdapter = parent.getAdapter();
					        cItemStr = (String)(cAdapter.getItem(position));
							// Linear search of the month names; for "Mar" the match is at index 2,
							// giving month 3.
							for(int iCnt=0;iCnt<MONTHES.length;iCnt++)
							{
								if(MONTHES[iCnt].equals(cItemStr)){
									iItemValue = iCnt+1;
									break;
								}
							}
					        Utils.logD("RecordingDieterBase",CLASSNAME + " Month " + iItemValue);
							break;
						default:
							break;
						}
						// Only the field for the current level is written, so deeper levels keep
						// whatever value they held before.
						switch(m_eListState){
						case YEAR:
							s_lCurYear = iItemValue;
							break;
						case MONTH:
							s_lCurMonth = iItemValue;
							break;
						case DATE:
							s_lCurDate = iItemValue;
							break;
						case MONTH_DETAIL:
						case DATE_DETAIL:
							// 選択されたレコードを保持する
							RecordingDieterBaseApplication cApplication = RecordingDieterBaseApplication.getInstance();
							cApplication.setCurrentRecord((FoodDb.FoodRecode)parent.getAdapter().getItem(position));
							break;
						default:
							break;
						}
						
						// 次のActivityに選択された年月日を引き継いで移動する
						startNextActivity();
					} catch(Throwable cExp) {
						Utils.logE("RecordingDieterBase",CLASSNAME,cExp);
					}

				}
			});

			m_cDeleteCaution = new AlertDialog.Builder(this);
			m_cDeleteCaution
				// ダイアログのメッセージ
				.setMessage("")
				// ダイアログを閉じることができるか
				.setCancelable(false)
				// YESボタンを押したときの処理
				.setPositiveButton("YES", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						try {
							Utils.logD("RecordingDieterBase",CLASSNAME + " Delete! " + m_eListState);
							// The range deleted follows the level: at DATE or MONTH_DETAIL it is
							// the whole current month of the current year, and at YEAR it is every
							// record.
							switch(m_eListState){
							case YEAR:
								m_cFoodDb.deleteAll();
								break;
							case MONTH:
								m_cFoodDb.deleteYear(s_lCurYear);
								break;
							case DATE:
							case MONTH_DETAIL:
								m_cFoodDb.deleteMonth(s_lCurYear, s_lCurMonth);
								break;
							case DATE_DETAIL:
								m_cFoodDb.deleteDate(s_lCurYear, s_lCurMonth, s_lCurDate);
								break;
							default:
								break;
							}
							// 表示の更新
							updateListView(s_lCurYear, s_lCurMonth, s_lCurDate);
						} catch(Throwable cExp) {
							Utils.logE("RecordingDieterBase",CLASSNAME,cExp);
						}
					}
				})
				// NOボタンを押したときの処理
				.setNegativeButton("NO", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
			
			m_cDeleteOneCaution = new AlertDialog.Builder(this);
			m_cDeleteOneCaution
				// ダイアログのメッセージ
				.setMessage("Are you sure to delete this record?")
				// ダイアログを閉じることができるか
				.setCancelable(false)
				// YESボタンを押したときの処理
				.setPositiveButton("YES", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						try {
							Utils.logD("RecordingDieterBase",CLASSNAME + " Delete! " + "ID : " + m_cDeleteRecord.lId);
							switch(m_eListState){
							case YEAR:
							case MONTH:
							case DATE:
							case MONTH_DETAIL:
							case DATE_DETAIL:
								// Every level deletes by the id of the long-pressed item; the list
								// is then rebuilt with the same year, month and date.
								m_cFoodDb.delete(m_cDeleteRecord.lId);
								break;
							default:
								break;
							}
							// 表示の更新
							updateListView(s_lCurYear, s_lCurMonth, s_lCurDate);
						} catch(Throwable cExp) {
							Utils.logE("RecordingDieterBase",CLASSNAME,cExp);
						}
					}
				})
				// NOボタンを押したときの処理
				.setNegativeButton("NO", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});

			// DBの作成
			m_cFoodDb = new FoodDb(this);
			// リストの更新
			updateListView(s_lCurYear, s_lCurMonth, s_lCurDate);

		} catch(Throwable cExp) {
			Utils.logE("RecordingDieterBase",CLASSNAME,cExp);
		}

	}
	@Override
	public void onStart() {
		super.onStart();
		Utils.logD("RecordingDieterBase",CLASSNAME + " onStart!");
	}
	@Override
	public void onRestart() {
		super.onRestart();
		Utils.logD("RecordingDieterBase",CLASSNAME + " onRestart!");
	}
	@Override
	public void onResume() {

		try {
			super.onResume();
			Utils.logD("RecordingDieterBase",CLASSNAME + " onResume!");

			// Guarded because the database is created only at the end of onCreate, which a failed
			// setup may not have reached.
			if(m_cFoodDb != null){
				// 再開の場合はDBをオープンする
				m_cFoodDb.open();
			}
			// リストの更新
			updateListView(s_lCurYear, s_lCurMonth, s_lCurDate);

		} catch(Throwable cExp) {
			Utils.logE("RecordingDieterBase",CLASSNAME,cExp);
		}

	}
	@Override
	public void onPause() {
		super.onPause();
		Utils.logD("RecordingDieterBase",CLASSNAME + " onPause!");

		// Closing here pairs with the open in onResume, so the database is open only while the
		// screen is in the foreground.
		if(m_cFoodDb != null){
			// 一時停止する場合は、DBをクローズする
			m_cFoodDb.close();
		}
	}
	@Override
	public void onStop() {
		super.onStop();
		Utils.logD("RecordingDieterBase",CLASSNAME + " onStop!");
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		Utils.logD("RecordingDieterBase",CLASSNAME + " onDestroy!");
	}


	/**
	 * リストデータ更新
	 */
	private void updateListView(long lYear, long lMonth, long lDate) throws Throwable {

		try {

			// The string adapter is created once and reused; it is cleared on each rebuild, so
			// rows do not pile up across refreshes.
			if (m_cAdapter == null) {
				m_cAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
			}

			// リストに項目を追加
			List<FoodDb.FoodRecode> cItemList;
			DetailListAdapter cDetailAdapter = null;
			m_cAdapter.clear();
			switch(m_eListState){
			case YEAR:
				m_cListLayer.setText("Year");
				cItemList = m_cFoodDb.getYearList();
				for(int iCnt=0;iCnt<cItemList.size();iCnt++)
				{
					FoodDb.FoodRecode cFoodRecorde = cItemList.get(iCnt);
					// Year level shows one row per record returned by getYearList, labelled with
					// its year.
					m_cAdapter.add(cFoodRecorde.toString(cFoodRecorde.lYear));
				}
				m_cDetailButton.setEnabled(false);
				break;
			case MONTH:
				m_cListLayer.setText(lYear+" - Month");
				cItemList = m_cFoodDb.getMonthList(lYear);
				for(int iCnt=0;iCnt<cItemList.size();iCnt++)
				{
					FoodDb.FoodRecode cFoodRecorde = cItemList.get(iCnt);
				    Calendar cCalendar = Calendar.getInstance() ;
				    // The day is set to 1 before the month so that a current date such as the 31st
				    // cannot roll over into the following month when a shorter month is set;
				    // Calendar months start at 0, so stored month 2 becomes index 1 and formats as
				    // "Feb".
				    cCalendar.set(Calendar.DAY_OF_MONTH, 1);
				    cCalendar.set(Calendar.MONTH, (int)(cFoodRecorde.lMonth-1));
					SimpleDateFormat cFormatter = new SimpleDateFormat("MMM", Locale.ENGLISH);
					m_cAdapter.add(cFormatter.format(cCalendar.getTime()));
				}
				m_cDetailButton.setEnabled(false);
				break;
			case DATE:
				m_cListLayer.setText(lYear+" - "+lMonth+" - Date");
				cItemList = m_cFoodDb.getDateList(lYear, lMonth);
				for(int iCnt=0;iCnt<cItemList.size();iCnt++)
				{
					FoodDb.FoodRecode cFoodRecorde = cItemList.get(iCnt);
					m_cAdapter.add(cFoodRecorde.toString(cFoodRecorde.lDate));
				}
				// The detail button is enabled only at the date level; every other level turns it
				// off.
				m_cDetailButton.setEnabled(true);
				break;
			case MONTH_DETAIL:
			{
				cItemList = m_cFoodDb.getDetailListofMonth(lYear, lMonth);
				ArrayList<FoodDb.FoodRecode> cRecodList = new ArrayList<FoodDb.FoodRecode>();
				long lSumOfCal = 0;
				for(int iCnt=0;iCnt<cItemList.size();iCnt++)
				{
					FoodDb.FoodRecode cFoodRecorde = cItemList.get(iCnt);
					cRecodList.add(cFoodRecorde);
					// Calories are summed while copying, so records of 300 and 450 show a total of
					// 750 kCal in the header.
					lSumOfCal += cFoodRecorde.lCal;
				}
				m_cListLayer.setText(lYear+" - "+lMonth + " - Detail\nThis month's sum of calorie " + lSumOfCal + "kCal");
				cDetailAdapter = new DetailListAdapter(this, cRecodList);
				m_cDetailButton.setEnabled(false);
			}
				break;
			case DATE_DETAIL:
			{
				cItemList = m_cFoodDb.getDetailListofDate(lYear, lMonth, lDate);
				ArrayList<FoodDb.FoodRecode> cRecodList = new ArrayList<FoodDb.FoodRecode>();
				long lSumOfCal = 0;
				for(int iCnt=0;iCnt<cItemList.size();iCnt++)
				{
					FoodDb.FoodRecode cFoodRecorde = cItemList.get(iCnt);
					cRecodList.add(cFoodRecorde);
					lSumOfCal += cFoodRecorde.lCal;
				}
				m_cListLayer.setText(lYear+" - "+lMonth + " - " +lDate + " - Detail\nToday's sum of calorie " + lSumOfCal + "kCal");
				cDetailAdapter = new DetailListAdapter(this, cRecodList);
				m_cDetailButton.setEnabled(false);
			}
				break;
			default:
				break;
			}

			// ListviewにArrayAdapterを設定する
			if((ListState.MONTH_DETAIL == m_eListState)||
			   (ListState.DATE_DETAIL == m_eListState)){
					m_cListView.setAdapter(cDetailAdapter);
			} else {
				m_cListView.setAdapter(m_cAdapter);
			}

		} catch(Throwable cExp) {
			Utils.logE("RecordingDieterBase",CLASSNAME,cExp);
			// After logging, a new Throwable is raised so the caller's own catch block also sees
			// the failure and skips its remaining steps.
			throw new Throwable("RecordingDieterBase " + CLASSNAME + " updateListView failed!");
		}

	}

	/**
	 * Empty hook run by the detail button; a subclass overrides it to react to that button.
	 */
	protected void onCickDetail() {
	}
	/**
	 * 次のActivityへの移動
	 */
	abstract protected void startNextActivity();

}
