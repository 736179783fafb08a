/*
 * Drives the add, edit and delete flows through the activities as a user would, then checks both
 * the rows in the main table and the day aggregates the month screen reads. Most tests seed
 * entries with addEntry, launch MainActivity, and follow the intents each screen starts. Expected
 * dates are built from the real current calendar instead of fixed strings. The base-class click
 * helpers join the worker threads each click starts, so every assertion sees the finished writes.
 */
package com.calrevel.PocketMoneyMemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adc.club.bookhelper.AggregateStore;
import adc.club.bookhelper.DBOpenHelper;
import adc.club.bookhelper.MainStore;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EntryTest extends AppTestSupport {

	/**
	 * year and month0 (zero-based, as Calendar.MONTH) give the month the app opens on by default.
	 * ym is the one-based "year-month" key the main table uses.
	 */
	private final Calendar now = Calendar.getInstance();
	private final int year = now.get(Calendar.YEAR), month0 = now.get(Calendar.MONTH);
	private final String ym = year + "-" + (month0 + 1);

	/**
	 * Renders one column of the current month's rows in store order as a list string, such as
	 * "[80, 125]".
	 */
	private String stored(String column) {
		return Arrays.toString(new MainStore(c).Get_Regist_Data_From_YearMonth(ym, column));
	}

	/**
	 * Reads a stored day total for a zero-based month. Index 0 requires that the month's aggregate
	 * rows already exist.
	 */
	private long aggregate(int y, int m0, String day) {
		return new AggregateStore(c).Get_Price_Data_From_YearMonthDay(String.valueOf(y),
				String.valueOf(m0 + 1), day)[0];
	}

	/**
	 * Presses keypad buttons in order, and each click is joined so the display updates before the
	 * next press.
	 */
	private static void keys(Activity a, int... ids) throws InterruptedException {
		for (int id : ids) {
			click(a.findViewById(id));
		}
	}

	/**
	 * The latest dialog must be the date picker, so the Date view has to be clicked first. The
	 * month is zero-based, as DatePickerDialog expects.
	 */
	private static void pickDate(int y, int m0, int d) throws InterruptedException {
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(y, m0, d);
		click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	/** Picks the 3rd of next month, which has no aggregates yet, and types 500. */
	private static Calendar nextMonthThirdFor500(AddActivity add) throws InterruptedException {
		click(add.findViewById(R.id.Date));
		// Moving to day 1 before adding a month keeps the result on the first of next month,
		// whatever today's day is.
		Calendar next = Calendar.getInstance();
		next.set(Calendar.DAY_OF_MONTH, 1);
		next.add(Calendar.MONTH, 1);
		pickDate(next.get(Calendar.YEAR), next.get(Calendar.MONTH), 3);
		// The keys 5, 0, 0 type the price 500.
		keys(add, R.id.Calculation_5, R.id.Calculation_0, R.id.Calculation_0);
		return next;
	}

	@Test
	public void addRegistersTheKeypadPriceAndReturnsToTheMonth() throws Exception {
		MainActivity main = launchMain();
		clickText(main, expence);
		AddActivity add = follow(main, AddActivity.class);

		// Pressing 9 and then C shows that C clears the display back to "0".
		keys(add, R.id.Calculation_9, R.id.Calculation_C);
		assertEquals("0", text(add, R.id.Calculation));
		// B removes the last digit: 1, 2, 5 then B leaves 12, and 0, 0 make 1200, which is
		// displayed grouped as 1,200.
		keys(add, R.id.Calculation_1, R.id.Calculation_2, R.id.Calculation_5, R.id.Calculation_B,
				R.id.Calculation_0, R.id.Calculation_0);
		assertEquals("1,200", text(add, R.id.Calculation));
		click(add.findViewById(R.id.Genre));
		// Genre item 0 is the one stored as 食費 below.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		click(add.findViewById(R.id.Colculation_Regist));

		// No date was picked, so the entry takes today, stored as a two-digit day.
		String day = String.format("%02d", now.get(Calendar.DAY_OF_MONTH));
		assertEquals("[1200]", stored("Price"));
		assertEquals("[" + expence + "]", stored("Type"));
		assertEquals("[食費]", stored("Genre"));
		assertEquals("[" + day + "]", stored("Regist_Day"));
		// An expense counts negative in the day's aggregate.
		assertEquals(-1200, aggregate(year, month0, day));
		MainActivity back = follow(add, MainActivity.class);
		// Index 2 of the split lines is the first list row, after the header line and the totals
		// line.
		assertEquals(day + "日 食費 1,200", monthScreen(back).split("\n")[2]);
	}

	@Test
	public void continueStaysForTheNextEntryAndAnEmptyPriceIsRefused() throws Exception {
		MainActivity main = launchMain();
		clickText(main, income);
		AddActivity add = follow(main, AddActivity.class);

		// Registering while the display is still at its initial value is refused: a toast appears,
		// no activity starts, and nothing is stored.
		click(add.findViewById(R.id.Colculation_Regist));
		assertEquals(c.getString(R.string.calculation_regist_err), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(add).getNextStartedActivity());
		assertEquals("[]", stored("Price"));

		// 集計データのない翌月の日付を選ぶと、集計を作成してから登録する
		Calendar next = nextMonthThirdFor500(add);
		// Regist_Continue stores the entry but keeps AddActivity open, with the display reset to
		// 0.
		click(add.findViewById(R.id.Regist_Continue));

		// Next month had no aggregate rows, yet day 03 now holds 500, so the register path created
		// the rows before adding the entry.
		assertEquals(500, aggregate(next.get(Calendar.YEAR), next.get(Calendar.MONTH), "03"));
		assertEquals("0", text(add, R.id.Calculation));
		assertEquals(c.getString(R.string.calculation_regist_continue), ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		// A second Continue on the reset display is refused just like an empty price.
		click(add.findViewById(R.id.Regist_Continue));
		assertEquals(c.getString(R.string.calculation_regist_err), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registerInAMonthWithoutAggregatesReturnsOnlyAfterTheEntryIsStored() throws Exception {
		MainActivity main = launchMain();
		clickText(main, income);
		final AddActivity add = follow(main, AddActivity.class);
		nextMonthThirdFor500(add);

		// 登録スレッドがデータベースを待つ間は、一覧画面に移らない
		final DBOpenHelper helper = DBOpenHelper.getInstance(c);
		// A one-element array lets the anonymous Runnable hand its result back to the test.
		final Intent[] early = new Intent[1];
		runAndJoin(new Runnable() {
			public void run() {
				// Clicking while holding the helper's lock stalls a registering thread that
				// synchronizes on the same helper. The check inside the block therefore captures
				// any MainActivity intent started before the store finished.
				synchronized (helper) {
					add.findViewById(R.id.Colculation_Regist).performClick();
					early[0] = shadowOf(add).getNextStartedActivity();
				}
			}
		});

		// No return intent may exist while the write is pending. Once runAndJoin releases the lock
		// and joins the worker, the intent is there.
		assertNull(early[0]);
		MainActivity back = follow(add, MainActivity.class);
		// No genre was picked, so the row shows the string calculation_genre_13.
		assertEquals("03日 " + c.getString(R.string.calculation_genre_13) + " 500",
				monthScreen(back).split("\n")[2]);
	}

	@Test
	public void addDefaultsToTodayInTheCurrentMonthAndToTheFirstOtherwise() throws Exception {
		MainActivity main = launchMain();
		clickText(main, expence);
		AddActivity add = follow(main, AddActivity.class);
		// In the current month the date defaults to today, written year/month/day without zero
		// padding.
		assertEquals(year + "/" + (month0 + 1) + "/" + now.get(Calendar.DAY_OF_MONTH),
				text(add, R.id.Date));

		// After the month screen moves back one month, a new AddActivity defaults to the 1st of
		// that month.
		click(main.findViewById(R.id.prevMonth));
		clickText(main, expence);
		Calendar prev = Calendar.getInstance();
		prev.set(Calendar.DAY_OF_MONTH, 1);
		prev.add(Calendar.MONTH, -1);
		add = follow(main, AddActivity.class);
		assertEquals(prev.get(Calendar.YEAR) + "/" + (prev.get(Calendar.MONTH) + 1) + "/1",
				text(add, R.id.Date));
	}

	@Test
	public void tappingARowOpensTheEntryDialogThatStepsThroughTheMonth() throws Exception {
		// Two expenses fall on day 08 and one income on day 03. The list order is 50, 1200, 3000,
		// so row 1 is the 1200 expense.
		addEntry(c, year, month0, 3, "3000", income);
		addEntry(c, year, month0, 8, "1200", expence);
		addEntry(c, year, month0, 8, "50", expence);
		MainActivity main = launchMain();

		Dialog dialog = openRow(main, 1);
		assertTrue(dialog.isShowing());
		// The dialog shows the date with a two-digit day, the type with its sign marker, the
		// genre, the grouped price, and the position as index+1 out of the count.
		assertEquals(year + "/" + (month0 + 1) + "/08 支出 (－) 食費 1,200 (2/3)", shown(dialog));
		click(dialog.findViewById(R.id.Next));
		assertEquals(year + "/" + (month0 + 1) + "/03 収入 (＋) 食費 3,000 (3/3)", shown(dialog));
		// Next on the last entry stays at (3/3) instead of wrapping around.
		click(dialog.findViewById(R.id.Next));
		assertEquals("(3/3)", ((TextView) dialog.findViewById(R.id.Count)).getText().toString());
		// Three Prev clicks from 3/3 stop at 1/3, so Prev also stops at the first entry.
		for (int i = 0; i < 3; i++) {
			click(dialog.findViewById(R.id.Prev));
		}
		assertEquals(year + "/" + (month0 + 1) + "/08 支出 (－) 食費 50 (1/3)", shown(dialog));
		click(dialog.findViewById(R.id.Close));
		assertFalse(dialog.isShowing());
	}

	/**
	 * Joins the dialog's six fields with single spaces, in a fixed order.
	 */
	private static String shown(Dialog d) {
		StringBuilder sb = new StringBuilder();
		for (int id : new int[] { R.id.Date, R.id.Type, R.id.TypeFlg, R.id.Genre, R.id.Price, R.id.Count }) {
			sb.append(sb.length() == 0 ? "" : " ")
					.append(((TextView) d.findViewById(id)).getText());
		}
		return sb.toString();
	}

	@Test
	public void editOpensFilledInAndRegisterReplacesTheEntry() throws Exception {
		// Row 1 is the day-05 expense, because the day-09 income sorts first.
		addEntry(c, year, month0, 5, "1200", expence);
		addEntry(c, year, month0, 9, "80", income);
		MainActivity main = launchMain();
		openRow(main, 1);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.Edit));
		EditActivity edit = follow(main, EditActivity.class);

		// EditActivity opens already filled in from the selected row: grouped price, unpadded
		// date, genre, and the expense radio button checked.
		assertEquals("1,200", text(edit, R.id.Calculation));
		assertEquals(year + "/" + (month0 + 1) + "/5", text(edit, R.id.Date));
		assertEquals("食費", text(edit, R.id.Genre));
		assertTrue(((RadioButton) edit.findViewById(R.id.Radiobutton_Expence)).isChecked());
		// B, B turns 1,200 into 12, and then 5 makes 125.
		keys(edit, R.id.Calculation_B, R.id.Calculation_B, R.id.Calculation_5);
		click(edit.findViewById(R.id.Colculation_Regist));

		// The edited row keeps its place and now holds 125. Day 09 still lists first.
		assertEquals("[80, 125]", stored("Price"));
		// Day 05's aggregate is recomputed to -125.
		assertEquals(-125, aggregate(year, month0, "05"));
		main = follow(edit, MainActivity.class);
		// The month balance is 80 income minus 125 expense, which is -45, and there is no earlier
		// balance.
		assertEquals("(前月残高 : 0)", text(main, R.id.Prev_Balance));
		assertEquals("-45", text(main, R.id.Total_Balance));

		// 続けて登録すると、保存してから次の入力画面を開く
		openRow(main, 0);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.Edit));
		edit = follow(main, EditActivity.class);
		// Continue from EditActivity saves first and then starts AddActivity, passing the edited
		// entry's day (09 for row 0) as an extra.
		click(edit.findViewById(R.id.Regist_Continue));
		Intent next = shadowOf(edit).getNextStartedActivity();
		assertEquals(AddActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("09", next.getStringExtra(c.getString(R.string.housekeeping_book_day)));
		// Saving with no changes leaves the stored prices as they were.
		assertEquals("[80, 125]", stored("Price"));
	}

	@Test
	public void editToAnotherDayRecomputesBothDays() throws Exception {
		addEntry(c, year, month0, 5, "500", expence);
		MainActivity main = launchMain();
		openRow(main, 0);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.Edit));
		EditActivity edit = follow(main, EditActivity.class);

		click(edit.findViewById(R.id.Date));
		// Moving the entry from day 05 to day 20 must recompute both days: the new day takes -500
		// and the old day drops back to 0.
		pickDate(year, month0, 20);
		click(edit.findViewById(R.id.Colculation_Regist));

		assertEquals(-500, aggregate(year, month0, "20"));
		assertEquals(0, aggregate(year, month0, "05"));
		main = follow(edit, MainActivity.class);
		assertEquals("-500", text(main, R.id.Total_Balance));
	}

	@Test
	public void deleteAsksAndThenRemovesTheEntryAndItsAggregate() throws Exception {
		addEntry(c, year, month0, 2, "100", income);
		addEntry(c, year, month0, 9, "40", expence);
		MainActivity main = launchMain();
		// Row 0 is the day-09 expense of 40.
		Dialog dialog = openRow(main, 0);

		click(dialog.findViewById(R.id.Delete));
		// The negative button of the confirm dialog cancels, so both prices remain.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.delete_negative));
		assertEquals("[40, 100]", stored("Price"));

		// Confirming removes the 40 row and resets day 09's aggregate to 0.
		confirmDelete(dialog);
		assertEquals("[100]", stored("Price"));
		assertEquals(0, aggregate(year, month0, "09"));
		assertEquals(c.getString(R.string.dialog_delete_complete), ShadowToast.getTextOfLatestToast());
		// After the delete, the screen shows 100 income, 0 expense and a balance of 100. One list
		// row remains, three lines in all.
		assertEquals("収入 100 / 支出 0 / 残高 100 (前月残高 : 0)", monthScreen(main).split("\n")[1]);
		assertEquals(3, monthScreen(main).split("\n").length);
	}

	@Test
	public void menuOpensThePortalAndAMailDraftOnEveryScreen() throws Exception {
		MainActivity main = launchMain();
		clickText(main, income);
		Activity add = follow(main, AddActivity.class);
		// EditActivity is started straight from extras with primary id 1, because the database has
		// no entry to open it from.
		Intent toEdit = new Intent(c, EditActivity.class)
				.putExtra(c.getString(R.string.main_calculation_type), income)
				.putExtra(c.getString(R.string.main_calculation_price), "300")
				.putExtra(c.getString(R.string.main_calculation_genre), "食費")
				.putExtra(c.getString(R.string.main_calculation_date), "2026/12/5")
				.putExtra(c.getString(R.string.main_calculation_primary_id), 1);
		// The graph screen is reached through the button labelled グラフ.
		clickText(main, "グラフ");
		Activity graph = follow(main, GraphActivity.class);

		// On each of the four screens, menu item 0 starts an ACTION_VIEW intent. Item 1 asks first
		// and, on yes, starts a mailto draft with a fixed subject.
		for (Activity a : new Activity[] { main, add, start(EditActivity.class, toEdit), graph }) {
			assertTrue(shadowOf(a).clickMenuItem(0));
			Intent portal = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, portal.getAction());
			assertEquals("http://portal.example/", portal.getDataString());

			assertTrue(shadowOf(a).clickMenuItem(1));
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
			Intent mail = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_SENDTO, mail.getAction());
			assertEquals("mailto", mail.getData().getScheme());
			assertEquals("[ポケットマネーメモ]Support", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		}
	}
}
