package com.calrevel.PocketMoneyMemo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import adc.club.bookhelper.AggregateHelper;
import adc.club.bookhelper.AggregateStore;
import adc.club.bookhelper.DBOpenHelper;
import adc.club.bookhelper.MainStore;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Base of the app's tests: a fresh database for each test, and helpers that drive the app as a user
 * would and reach its database through its own classes.
 */
abstract class AppTestSupport {

	protected final Context c = RuntimeEnvironment.getApplication();
	protected String income, expence;

	/** DBOpenHelper's singleton outlives Robolectric's reset between tests. */
	@Before
	@After
	public void resetDatabase() throws Exception {
		Field f = DBOpenHelper.class.getDeclaredField("m_instance");
		f.setAccessible(true);
		DBOpenHelper helper = (DBOpenHelper) f.get(null);
		if (helper != null) {
			helper.close();
		}
		f.set(null, null);
		income = c.getString(R.string.main_calculation_type_Income);
		expence = c.getString(R.string.main_calculation_type_Expence);
	}

	/** Stores an entry the way AddActivity does: the month's aggregate rows first, then the day's total. */
	static void addEntry(Context c, int year, int month0, int day, String price, String type) {
		String ym = year + "-" + (month0 + 1);
		String d = day < 10 ? "0" + day : String.valueOf(day);
		if (new AggregateStore(c).Get_Price_Data_From_YearMonth(String.valueOf(year),
				String.valueOf(month0 + 1)).length == 0) {
			new AggregateHelper(c).CreateAggregateTable(String.valueOf(year), String.valueOf(month0), c);
		}
		new MainStore(c).add(ym, d, price, type, c.getString(R.string.calculation_genre_1), "0");
		new AggregateHelper(c).EditAggregateTable(String.valueOf(year), String.valueOf(month0 + 1), d, c);
	}

	/** Runs an action, waits for the worker threads it starts, then lets the main looper run. */
	static void runAndJoin(Runnable action) throws InterruptedException {
		Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		action.run();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(t) && t.getName().startsWith("Thread-")) {
				t.join(10000);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(final View v) throws InterruptedException {
		runAndJoin(new Runnable() {
			public void run() {
				v.performClick();
			}
		});
	}

	/** Starts an activity with the given intent (null for the launcher's) and lets its workers finish. */
	static <T extends Activity> T start(final Class<T> cls, final Intent intent) throws InterruptedException {
		final Object[] started = new Object[1];
		runAndJoin(new Runnable() {
			public void run() {
				started[0] = Robolectric.buildActivity(cls, intent).setup().get();
			}
		});
		return cls.cast(started[0]);
	}

	static MainActivity launchMain() throws InterruptedException {
		return start(MainActivity.class, null);
	}

	/** Starts the activity that the given one asked for, as the system would. */
	static <T extends Activity> T follow(Activity from, Class<T> cls) throws InterruptedException {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return start(cls, next);
	}

	/** Clicks the button that shows the given text, such as one wired with android:onClick. */
	static void clickText(Activity a, String label) throws InterruptedException {
		ArrayList<View> found = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		click(found.get(0));
	}

	/** Taps a row of the month list and returns the entry dialog. */
	static Dialog openRow(MainActivity main, int position) {
		ListView list = (ListView) main.findViewById(R.id.listview);
		list.performItemClick(list.getChildAt(position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	/** Delete in the entry dialog, then yes in the confirm dialog. */
	static void confirmDelete(Dialog entryDialog) throws InterruptedException {
		click(entryDialog.findViewById(R.id.Delete));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.delete_positive));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** What the month screen shows: header, totals and one line per list row. */
	static String monthScreen(Activity a) {
		StringBuilder sb = new StringBuilder();
		sb.append(text(a, R.id.HeaderYear)).append(text(a, R.id.HeaderYearText))
				.append(text(a, R.id.HeaderMonth)).append(text(a, R.id.HeaderMonthText)).append('\n');
		sb.append(a.getString(R.string.main_calculation_type_Income)).append(' ')
				.append(text(a, R.id.Income_Barance)).append(" / ")
				.append(a.getString(R.string.main_calculation_type_Expence)).append(' ')
				.append(text(a, R.id.Expence_Barance)).append(" / ")
				.append(a.getString(R.string.graph_line)).append(' ').append(text(a, R.id.Total_Balance))
				.append(' ').append(text(a, R.id.Prev_Balance)).append('\n');
		ListView list = (ListView) a.findViewById(R.id.listview);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			sb.append(((TextView) row.findViewById(R.id.list_data)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.list_genre)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.list_price)).getText()).append('\n');
		}
		return sb.toString();
	}
}
