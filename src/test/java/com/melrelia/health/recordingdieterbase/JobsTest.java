/*
 * Drives the app under Robolectric the way a user would. Each test starts the launcher's activity,
 * then follows every intent a screen starts by resolving it against the manifest and building that
 * activity, so moves between screens are checked rather than assumed. Helpers click views, tap
 * list rows by their shown text, answer the latest alert dialog and read each row as its texts
 * joined by bars. Each helper idles the main looper afterwards, so posted work and dialogs settle
 * before the next assertion. Records are written straight through FoodDb before launching, read
 * back through it to check what the screens stored or deleted, and it is closed after each test.
 */
package com.melrelia.health.recordingdieterbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.melrelia.health.recordingdieter.DateDetailScreen;
import com.melrelia.health.recordingdieter.DateScreen;
import com.melrelia.health.recordingdieter.MonthDetailScreen;
import com.melrelia.health.recordingdieter.MonthScreen;
import com.melrelia.health.recordingdieter.YearScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.velvirex.libYieldMaker.libYieldMaker;
import jp.co.velvirex.libYieldMaker.libYieldMakerMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Each job started as a user starts it: from the launcher entry, following the intents that the
 * screens start.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	/**
	 * The application context is shared by the database helper, the package manager lookups and
	 * the database path used for the raw query at the end of the add test.
	 */
	private final Context m_cContext = RuntimeEnvironment.getApplication();
	/**
	 * The counts asserted below assume that the store holds only what the running test itself put
	 * there, such as zero years before anything is added.
	 */
	private final FoodDb m_cFoodDb = new FoodDb(m_cContext);

	// ---- jobs ----

	@Test
	public void launchShowsAboutDialogThatClosesOverYearList() throws Exception {
		Activity cYear = launch();
		assertTrue(cYear instanceof YearScreen);
		Dialog cAbout = ShadowDialog.getLatestDialog();
		assertEquals("RecordingDieter v1.0", shadowOf(cAbout).getTitle().toString());
		assertEquals("produced by", text(cAbout.findViewById(R.id.custom_dlg_txt1)));
		assertTrue(text(cAbout.findViewById(R.id.custom_dlg_txt2)).startsWith("Copyright(C) 2010"));
		assertNotNull(((ImageView) cAbout.findViewById(R.id.custom_dlg_img)).getDrawable());
		assertEquals("Year", header(cYear));
		assertEquals(RecordingDieterBaseApplication.APP_KIND_FREE,
				RecordingDieterBaseApplication.getInstance().getAppKind());
		assertTrue(cAbout.isShowing());
		// The about dialog is expected to close itself after a delay, so the test waits past that
		// delay and then idles the looper to run whatever the screen posted to close it.
		Thread.sleep(3300);
		idle();
		assertFalse(cAbout.isShowing());
	}

	@Test
	public void browseYearMonthDateToThatDaysRecords() throws Exception {
		putRecords();
		Activity cYear = launch();
		// Only years that hold records are listed, in ascending order, and the same holds for the
		// months and days below.
		assertEquals(Arrays.asList("2024", "2025"), items(cYear));
		Activity cMonth = tap(cYear, "2025");
		assertTrue(cMonth instanceof MonthScreen);
		assertEquals("2025 - Month", header(cMonth));
		assertEquals(Arrays.asList("Feb", "Nov"), items(cMonth));
		Activity cDate = tap(cMonth, "Feb");
		assertTrue(cDate instanceof DateScreen);
		assertEquals(Arrays.asList("14", "20"), items(cDate));
		Activity cDetail = tap(cDate, "14");
		assertTrue(cDetail instanceof DateDetailScreen);
		// The day's sum is the total of its two records: 252 + 500 = 752.
		assertEquals("2025 - 2 - 14 - Detail\nToday's sum of calorie 752kCal", header(cDetail));
		// Rows come out in time order (08:30 before 19:05), although putRecords inserts the 19:05
		// record first.
		assertEquals(Arrays.asList(
				"Fri, Feb 14, 2025 08:30|Staple|Rice|White rice(1 bowl)|252 kcal",
				"Fri, Feb 14, 2025 19:05|Meat|Beef|Steak(200g)|500 kcal"), items(cDetail));
	}

	@Test
	public void detailButtonOnDateListOpensMonthDetail() throws Exception {
		putRecords();
		Activity cYear = launch();
		// The detail button is disabled on the year and month lists and enabled only on the date
		// list.
		assertFalse(cYear.findViewById(R.id.ButtonDetail).isEnabled());
		Activity cMonth = tap(cYear, "2025");
		assertFalse(cMonth.findViewById(R.id.ButtonDetail).isEnabled());
		Activity cDate = tap(cMonth, "Feb");
		assertTrue(cDate.findViewById(R.id.ButtonDetail).isEnabled());
		Activity cMonthDetail = click(cDate, R.id.ButtonDetail);
		assertTrue(cMonthDetail instanceof MonthDetailScreen);
		// The month's sum covers all three of its records: 252 + 500 + 90 = 842.
		assertEquals("2025 - 2 - Detail\nThis month's sum of calorie 842kCal", header(cMonthDetail));
		assertEquals(3, items(cMonthDetail).size());
		// Index 2 is the month's latest record, the banana, because rows are sorted by time.
		assertTrue(items(cMonthDetail).get(2).endsWith("|Banana(1 piece)|90 kcal"));
	}

	@Test
	public void deleteButtonDeletesEverythingAtThatLevelOnYes() throws Exception {
		putRecords();
		Activity cYear = launch();
		Activity cMonth = tap(cYear, "2025");
		Activity cDate = tap(cMonth, "Feb");
		Activity cDetail = tap(cDate, "14");

		deleteAll(cDetail, "Are you sure you want to delete all records in Feb 14, 2025?");
		assertEquals(0, items(cDetail).size());
		// Deleting a day removes only that day, so the month keeps the one record from its other
		// day.
		assertEquals(1, m_cFoodDb.getDetailListofMonth(2025, 2).size());

		deleteAll(cDate, "Are you sure you want to delete all records in Feb 2025?");
		assertEquals(0, items(cDate).size());
		// Deleting February leaves November as the only month of the year.
		assertEquals(1, m_cFoodDb.getMonthList(2025).size());

		deleteAll(cMonth, "Are you sure you want to delete all records in 2025?");
		assertEquals(0, items(cMonth).size());
		// Deleting the year leaves the other year as the only one listed.
		assertEquals(1, m_cFoodDb.getYearList().size());

		click(cYear, R.id.ButtonDelete);
		// Answering No must leave the data as it was, and the store is checked before the real
		// delete is confirmed.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, m_cFoodDb.getYearList().size());
		deleteAll(cYear, "Are you sure you want to delete all records?");
		assertEquals(0, items(cYear).size());
		assertEquals(0, m_cFoodDb.getYearList().size());
	}

	@Test
	public void longPressDeletesThatRecordAloneOnYes() throws Exception {
		putRecords();
		Activity cDate = tap(tap(launch(), "2025"), "Feb");
		Activity cMonthDetail = click(cDate, R.id.ButtonDetail);
		ListView cList = (ListView) cMonthDetail.findViewById(R.id.ContentsList);

		// Position 1 in the month detail list is the 500 kcal steak, the middle record by time;
		// the listener is called directly because the shadow list offers no long press.
		cList.getOnItemLongClickListener().onItemLongClick(cList, null, 1, 1);
		assertEquals("Are you sure to delete this record?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(3, items(cMonthDetail).size());

		cList.getOnItemLongClickListener().onItemLongClick(cList, null, 1, 1);
		answer(DialogInterface.BUTTON_POSITIVE);
		List<String> cLeft = items(cMonthDetail);
		assertEquals(2, cLeft.size());
		assertTrue(cLeft.get(0).contains("White rice"));
		assertTrue(cLeft.get(1).contains("Banana"));
		// The steak's 500 kcal comes off the month's sum: 842 - 500 = 342.
		assertEquals("2025 - 2 - Detail\nThis month's sum of calorie 342kCal", header(cMonthDetail));
	}

	@Test
	public void adLibrarySampleOpensWithTheAddForm() throws Exception {
		Intent cIntent = new Intent();
		cIntent.setClassName(m_cContext, libYieldMakerMain.class.getName());
		// The sample activity is reached by class name, so it must be declared in the manifest for
		// open to resolve it.
		Activity cSample = open(cIntent);
		assertTrue(cSample.findViewById(R.id.admakerview) instanceof libYieldMaker);
		assertEquals("Add", text(cSample.findViewById(R.id.AddButtonAdd)));
		assertTrue(cSample.findViewById(R.id.AddCategoryList) instanceof Spinner);
	}

	@Test
	public void addFormFillsFromTheChartAndStoresTheRecord() throws Exception {
		// The first launch also opens the about dialog, but the progress dialog is checked as the
		// latest dialog once the add screen is up.
		Activity cAdd = click(launch(), R.id.ButtonAdd);
		assertTrue(cAdd instanceof AddMenu);
		Dialog cProgress = ShadowDialog.getLatestDialog();
		// The progress dialog's message is found by collecting every text under its decor view,
		// whatever layout holds it.
		assertTrue(texts(cProgress.getWindow().getDecorView())
				.contains("Making DB for the first time. Please wait..."));
		waitForChart(cAdd, R.id.AddCategoryList);
		// The progress dialog must be gone once the chart has filled the category picker.
		assertFalse(cProgress.isShowing());

		Spinner cCategory = (Spinner) cAdd.findViewById(R.id.AddCategoryList);
		Spinner cSubCategory = (Spinner) cAdd.findViewById(R.id.AddSubCategoryList);
		Spinner cFood = (Spinner) cAdd.findViewById(R.id.AddFoodNameList);
		EditText cCal = (EditText) cAdd.findViewById(R.id.AddCalInput);
		// Categories are listed in alphabetical order, as are the sub categories and foods below.
		assertEquals(Arrays.asList("Drink", "Fruit", "Meat", "Staple", "Vegetable"), entries(cCategory));
		select(cCategory, "Staple");
		assertEquals(Arrays.asList("Bread", "Noodles", "Rice"), entries(cSubCategory));
		// The sub category stays at its first place, so its listener is not called by the spinner.
		assertEquals(Arrays.asList("Croissant(1 piece)", "Toast(1 slice)"), entries(cFood));
		// Choosing a category fills the calorie field from the chart for the first food of the
		// first sub category, here the croissant.
		assertEquals("180", cCal.getText().toString());
		select(cSubCategory, "Rice");
		assertEquals(Arrays.asList("Fried rice(1 plate)", "Rice ball(1 piece)", "White rice(1 bowl)"), entries(cFood));
		select(cFood, "White rice(1 bowl)");
		assertEquals("252", cCal.getText().toString());
		// Switching to another category and back checks that the food picker is refilled each time
		// rather than keeping earlier entries.
		select(cCategory, "Drink");
		select(cSubCategory, "Hot drink");
		assertEquals(Arrays.asList("Black coffee", "Cafe latte(1 cup)"), entries(cFood));
		select(cCategory, "Staple");
		select(cSubCategory, "Rice");
		select(cFood, "White rice(1 bowl)");

		cAdd.findViewById(R.id.AddDateInput).performClick();
		DatePickerDialog cDatePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The picker counts months from zero, so month 1 is February.
		cDatePicker.updateDate(2025, 1, 14);
		cDatePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling after confirming the date lets the screen open its time picker, which is then
		// read as the latest dialog.
		idle();
		TimePickerDialog cTimePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		cTimePicker.updateTime(8, 30);
		cTimePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The field shows the picked date and time combined in one label.
		assertEquals("Fri, Feb 14, 2025 08:30", text(cAdd.findViewById(R.id.AddDateInput)));

		cCal.setText("");
		cAdd.findViewById(R.id.AddButtonAdd).performClick();
		assertEquals("Calorie value is invalid. Please input valid value.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(0, m_cFoodDb.getYearList().size());

		cCal.setText("260");
		cAdd.findViewById(R.id.AddButtonAdd).performClick();
		assertEquals("Adding succeeded.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The app is launched again and browsed down to the day; the row shows the typed 260 kcal,
		// not the chart's 252.
		Activity cDetail = tap(tap(tap(launch(), "2025"), "Feb"), "14");
		assertEquals(Arrays.asList("Fri, Feb 14, 2025 08:30|Staple|Rice|White rice(1 bowl)|260 kcal"), items(cDetail));

		// Quantity and photo path, which only the paid kind sets, are stored too.
		FoodDb.FoodRecode cRecord = m_cFoodDb.getDetailListofDate(2025, 2, 14).get(0);
		cRecord.lQuantity = 2;
		cRecord.cImagePath = "/sdcard/meal.jpg";
		// The raw query reads the IMAGE_PATH column straight from the database file, looking for
		// the row whose quantity is 2, which shows that both fields reach their columns.
		m_cFoodDb.insert(cRecord);
		assertEquals("/sdcard/meal.jpg", DatabaseUtils.stringForQuery(SQLiteDatabase.openDatabase(
				m_cContext.getDatabasePath("FOOD_DB").getPath(), null, SQLiteDatabase.OPEN_READONLY),
				"SELECT IMAGE_PATH FROM FOOD_DB_TABLE WHERE QUANTITY=?", new String[] { "2" }));
	}

	@Test
	public void tappedRecordOpensTheEditFormAndUpdateChangesThatRecord() throws Exception {
		putRecords();
		Activity cDetail = tap(tap(tap(launch(), "2025"), "Feb"), "14");
		// Tapping a row of the day's detail list opens the edit form for that record.
		Activity cEdit = tap(cDetail, "Fri, Feb 14, 2025 19:05|Meat|Beef|Steak(200g)|500 kcal");
		assertTrue(cEdit instanceof DetailEditMenu);
		waitForChart(cEdit, R.id.DetailCategoryList);

		assertEquals("Fri, Feb 14, 2025 19:05", text(cEdit.findViewById(R.id.DetailDateInput)));
		assertEquals("Meat", ((Spinner) cEdit.findViewById(R.id.DetailCategoryList)).getSelectedItem());
		assertEquals("Beef", ((Spinner) cEdit.findViewById(R.id.DetailSubCategoryList)).getSelectedItem());
		assertEquals("Steak(200g)", ((Spinner) cEdit.findViewById(R.id.DetailFoodNameList)).getSelectedItem());
		EditText cCal = (EditText) cEdit.findViewById(R.id.DetailCalInput);
		assertEquals("500", cCal.getText().toString());

		cCal.setText("420");
		cEdit.findViewById(R.id.DetailUpdate).performClick();
		assertEquals("Updating succeeded.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The day still holds two records, so the update changed the steak in place rather than
		// adding a row; index 1 is the steak because it is the later record.
		List<FoodDb.FoodRecode> cDay = m_cFoodDb.getDetailListofDate(2025, 2, 14);
		assertEquals(2, cDay.size());
		assertEquals(252, cDay.get(0).lCal);
		assertEquals(420, cDay.get(1).lCal);
		assertEquals("Steak(200g)", cDay.get(1).cFoodName);
	}

	@Test
	public void addFormOfTheFreeKindShowsTheAdAndTakesNoPhoto() throws Exception {
		Activity cAdd = click(launch(), R.id.ButtonAdd);
		waitForChart(cAdd, R.id.AddCategoryList);
		assertEquals("AD: http://images.ad-maker.info/apps/recordingdieter.html",
				text(cAdd.findViewById(R.id.admakerview)));
		// On the free kind the photo view starts no activity, which getNextStartedActivity
		// confirms with null.
		cAdd.findViewById(R.id.AddFoodImage).performClick();
		idle();
		assertNull(shadowOf(cAdd).getNextStartedActivity());
	}

	// ---- helpers ----

	/** Waits until the calorie chart has loaded in the background and filled the category picker. */
	private static void waitForChart(Activity cActivity, int iCategoryId) throws Exception {
		Spinner cCategory = (Spinner) cActivity.findViewById(iCategoryId);
		// Polls up to 200 times at 50 ms, about ten seconds, idling each time so the background
		// load can post its results to the main thread.
		for (int iCnt = 0; iCnt < 200 && (cCategory.getAdapter() == null || cCategory.getCount() == 0); iCnt++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue("the chart did not load", cCategory.getCount() > 0);
	}

	private static void select(Spinner cSpinner, String cEntry) {
		// The entry must be listed; idling afterwards lets the selection listener run and refill
		// the pickers that depend on it.
		cSpinner.setSelection(entries(cSpinner).indexOf(cEntry));
		idle();
	}

	private static List<String> entries(Spinner cSpinner) {
		List<String> cEntries = new ArrayList<String>();
		for (int iCnt = 0; iCnt < cSpinner.getCount(); iCnt++) {
			cEntries.add(cSpinner.getItemAtPosition(iCnt).toString());
		}
		return cEntries;
	}

	/** Records of 2025-02-14 (two), 2025-02-20, 2025-11-03 and 2024-05-05. */
	private void putRecords() {
		// Two records share one day, both in February, so every level of the browse has more than
		// one entry to choose from.
		put(2025, 2, 14, 19, 5, "Meat", "Beef", "Steak(200g)", 500);
		put(2025, 2, 14, 8, 30, "Staple", "Rice", "White rice(1 bowl)", 252);
		put(2025, 2, 20, 12, 0, "Fruit", "Fresh fruit", "Banana(1 piece)", 90);
		put(2025, 11, 3, 7, 0, "Staple", "Bread", "Toast(1 slice)", 160);
		put(2024, 5, 5, 7, 0, "Drink", "Soft drink", "Cola(350ml)", 160);
	}

	private void put(int iYear, int iMonth, int iDate, int iHour, int iMin,
			String cCategory, String cSubCategory, String cFoodName, int iCal) {
		FoodDb.FoodRecode cRecord = new FoodDb.FoodRecode();
		cRecord.lYear = iYear;
		cRecord.lMonth = iMonth;
		cRecord.lDate = iDate;
		cRecord.lHour = iHour;
		cRecord.lMin = iMin;
		cRecord.cCategory = cCategory;
		cRecord.cSubCategory = cSubCategory;
		cRecord.cFoodName = cFoodName;
		cRecord.lCal = iCal;
		m_cFoodDb.insert(cRecord);
	}

	@After
	public void closeDb() {
		m_cFoodDb.close();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts what the manifest's MAIN/LAUNCHER entry names. */
	Activity launch() throws Exception {
		// The package manager builds the launch intent from the manifest's MAIN/LAUNCHER entry;
		// the first test checks that this is YearScreen.
		return open(m_cContext.getPackageManager().getLaunchIntentForPackage(m_cContext.getPackageName()));
	}

	/** Starts the activity that the package manager resolves for the intent. */
	Activity open(Intent cIntent) throws Exception {
		// A null result means no activity in the manifest matches the intent, and the assertion
		// reports that intent.
		ResolveInfo cInfo = m_cContext.getPackageManager().resolveActivity(cIntent, 0);
		assertNotNull("not in the manifest: " + cIntent, cInfo);
		// setup() takes the activity through create, start and resume before it is returned, and
		// idling then runs work the activity posted while starting.
		Activity cActivity = Robolectric.buildActivity(
				Class.forName(cInfo.activityInfo.name).asSubclass(Activity.class), cIntent).setup().get();
		idle();
		return cActivity;
	}

	/** Follows the intent the activity started last, or null when it started none. */
	Activity next(Activity cActivity) throws Exception {
		// Robolectric removes the intent from the activity's queue as it reads it, so each call
		// returns the next intent started or null.
		Intent cIntent = shadowOf(cActivity).getNextStartedActivity();
		return cIntent == null ? null : open(cIntent);
	}

	Activity click(Activity cActivity, int iId) throws Exception {
		// The click runs before idling, so any dialog or intent it causes exists by the time next
		// is called.
		cActivity.findViewById(iId).performClick();
		idle();
		return next(cActivity);
	}

	Activity tap(Activity cActivity, String cLabel) throws Exception {
		int iPos = items(cActivity).indexOf(cLabel);
		assertTrue(cLabel + " not listed", iPos >= 0);
		// The row is tapped by position through the shadow, found from the texts shown, so labels
		// must match items() exactly.
		shadowOf((ListView) cActivity.findViewById(R.id.ContentsList)).performItemClick(iPos);
		idle();
		return next(cActivity);
	}

	static void answer(int iButton) {
		// Only the most recent alert dialog is answered, so each helper that opens one must be
		// followed by answer before the next dialog opens.
		ShadowAlertDialog.getLatestAlertDialog().getButton(iButton).performClick();
		idle();
	}

	private void deleteAll(Activity cActivity, String cMessage) throws Exception {
		click(cActivity, R.id.ButtonDelete);
		assertEquals(cMessage, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		answer(DialogInterface.BUTTON_POSITIVE);
	}

	static String header(Activity cActivity) {
		// ListLayer carries the screen's heading, which on detail screens includes the sum line
		// after a line break.
		return text(cActivity.findViewById(R.id.ListLayer));
	}

	static String text(View cView) {
		return ((TextView) cView).getText().toString();
	}

	/** The rows of the list as shown: each row's texts joined by "|". */
	static List<String> items(Activity cActivity) {
		ListView cList = (ListView) cActivity.findViewById(R.id.ContentsList);
		List<String> cItems = new ArrayList<String>();
		for (int iCnt = 0; iCnt < cList.getAdapter().getCount(); iCnt++) {
			// Each row is built fresh with no view to recycle, so its texts match what the adapter
			// binds for that position.
			cItems.add(texts(cList.getAdapter().getView(iCnt, null, cList)));
		}
		return cItems;
	}

	private static String texts(View cView) {
		if (cView instanceof TextView) {
			return ((TextView) cView).getText().toString();
		}
		if (!(cView instanceof ViewGroup)) {
			// Views that are neither text nor groups, such as images, contribute an empty string
			// and so add no separator.
			return "";
		}
		StringBuilder cText = new StringBuilder();
		for (int iCnt = 0; iCnt < ((ViewGroup) cView).getChildCount(); iCnt++) {
			String cChild = texts(((ViewGroup) cView).getChildAt(iCnt));
			// A bar is added only when text has already been gathered and the child has text, so
			// children "a", "" and "b" give "a|b" with no doubled or leading bar.
			cText.append(cText.length() == 0 || cChild.isEmpty() ? "" : "|").append(cChild);
		}
		return cText.toString();
	}
}
