/*
 * Checks what MainActivity shows for a month: the header, the income, expense and balance totals,
 * the previous month's closing balance, and the list rows. Months are chosen with monthsBack, so
 * expected values follow the real current date. Entries are seeded with addEntry, which also
 * creates that month's aggregate rows. aggregateDays counts those rows to show when the screen had
 * to build them itself.
 */
package com.calrevel.PocketMoneyMemo;

import static org.junit.Assert.assertEquals;

import adc.club.bookhelper.AggregateStore;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MonthScreenTest extends AppTestSupport {

	private final Calendar now = Calendar.getInstance();

	/**
	 * Setting day 1 before subtracting months keeps the result in the intended month, whatever
	 * today's day is.
	 */
	private Calendar monthsBack(int n) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.add(Calendar.MONTH, -n);
		return cal;
	}

	/**
	 * Counts a month's stored aggregate rows: one per day once built, 0 if none exist yet.
	 */
	private int aggregateDays(Calendar month) {
		return new AggregateStore(c).Get_Price_Data_From_YearMonth(String.valueOf(month.get(Calendar.YEAR)),
				String.valueOf(month.get(Calendar.MONTH) + 1)).length;
	}

	private void add(Calendar month, int day, String price, String type) {
		addEntry(c, month.get(Calendar.YEAR), month.get(Calendar.MONTH), day, price, type);
	}

	@Test
	public void startShowsTheMonthsEntriesAndTotals() throws Exception {
		// Two entries fall this month and one last month. Last month's 500 shows up only as the
		// previous balance.
		add(monthsBack(0), 5, "3000", income);
		add(monthsBack(0), 10, "1200", expence);
		add(monthsBack(1), 3, "500", income);

		MainActivity main = launchMain();

		// Rows are listed newest day first, with days zero-padded and followed by 日, and prices
		// grouped.
		assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月\n"
				+ "収入 3,000 / 支出 1,200 / 残高 1,800 (前月残高 : 500)\n"
				+ "10日 食費 1,200\n"
				+ "05日 食費 3,000\n", monthScreen(main));
	}

	@Test
	public void startOnAMonthWithoutAggregatesBuildsThemAndThenLoadsTheTotals() throws Exception {
		// Only last month has entries, so the current month has no aggregate rows until the screen
		// builds them.
		add(monthsBack(1), 3, "500", income);
		MainActivity main = launchMain();

		assertEquals("0", text(main, R.id.Total_Balance));
		assertEquals("0", text(main, R.id.Income_Barance));
		assertEquals("(前月残高 : 500)", text(main, R.id.Prev_Balance));
		// Launching must have created one row per day of the current month.
		assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH), aggregateDays(now));
	}

	@Test
	public void prevNextAndHomeChangeTheShownMonth() throws Exception {
		add(monthsBack(0), 2, "100", income);
		add(monthsBack(1), 4, "250", expence);
		MainActivity main = launchMain();

		click(main.findViewById(R.id.prevMonth));
		assertEquals(String.valueOf(monthsBack(1).get(Calendar.MONTH) + 1), text(main, R.id.HeaderMonth));
		assertEquals("04日", monthScreen(main).split("\n")[2].split(" ")[0]);
		// Last month shows only its 250 expense, so its balance is -250.
		assertEquals("-250", text(main, R.id.Total_Balance));

		// 集計データのない月は作成してから表示する
		click(main.findViewById(R.id.prevMonth));
		// Two months back had no entries and no rows. Showing it creates a full month of rows,
		// with a previous balance of 0.
		Calendar two = monthsBack(2);
		assertEquals(two.getActualMaximum(Calendar.DAY_OF_MONTH), aggregateDays(two));
		assertEquals("(前月残高 : 0)", text(main, R.id.Prev_Balance));

		// Two moves forward return to the current month, whose previous balance is last month's
		// -250.
		click(main.findViewById(R.id.nextMonth));
		click(main.findViewById(R.id.nextMonth));
		assertEquals("100", text(main, R.id.Total_Balance));
		assertEquals("(前月残高 : -250)", text(main, R.id.Prev_Balance));

		click(main.findViewById(R.id.prevMonth));
		// Home jumps straight back to the current month from wherever the screen is.
		click(main.findViewById(R.id.Home));
		assertEquals(String.valueOf(now.get(Calendar.MONTH) + 1), text(main, R.id.HeaderMonth));
		assertEquals("02日 食費 100", monthScreen(main).split("\n")[2]);
	}

	@Test
	public void aJanuaryExtraOpensJanuary() throws Exception {
		// A month extra of 0 opens January.
		Intent intent = new Intent(c, MainActivity.class)
				.putExtra(c.getString(R.string.intent_year), 2026)
				.putExtra(c.getString(R.string.intent_month), 0);
		MainActivity main = start(MainActivity.class, intent);

		assertEquals("2026", text(main, R.id.HeaderYear));
		assertEquals("1", text(main, R.id.HeaderMonth));
	}

	@Test
	public void afterADeleteThePreviousBalanceIsStillTheMonthBefore() throws Exception {
		// 700 is added two months back, then 500 income and a 100 expense last month. Last month
		// is shown with 700 carried in.
		add(monthsBack(2), 1, "700", income);
		add(monthsBack(1), 6, "500", income);
		add(monthsBack(1), 7, "100", expence);
		MainActivity main = launchMain();
		click(main.findViewById(R.id.prevMonth));
		assertEquals("(前月残高 : 700)", text(main, R.id.Prev_Balance));

		// Row 0 is the day-07 expense. Deleting it leaves a total of 500, and the previous balance
		// must still read 700.
		confirmDelete(openRow(main, 0));

		assertEquals("500", text(main, R.id.Total_Balance));
		assertEquals("(前月残高 : 700)", text(main, R.id.Prev_Balance));
	}

	@Test
	public void rowShadesFollowTheRowPosition() throws Exception {
		add(monthsBack(0), 1, "100", income);
		add(monthsBack(0), 2, "200", income);
		add(monthsBack(0), 3, "300", expence);
		// The rows built below come from getView with a null convertView, so each one is created
		// new.
		ListView list = (ListView) launchMain().findViewById(R.id.listview);
		ListAdapter adapter = list.getAdapter();

		// Position 0 is asked for again at the end to show that the shade depends only on the
		// position. Even positions take 0xFFE4F6FF and odd positions white.
		for (int position : new int[] { 0, 1, 2, 0 }) {
			ColorDrawable shade = (ColorDrawable) adapter.getView(position, null, list)
					.findViewById(R.id.linearlayout).getBackground();
			assertEquals(position % 2 == 0 ? 0xFFE4F6FF : Color.WHITE, shade.getColor());
		}
	}
}
