/*
 * Exercises the store classes directly, with no activity involved: aggregate rows built per month
 * and recomputed per day, the main table's ordering and edits, price formatting, and the shared
 * database's holder counting. Each test starts on an empty database because the base class resets
 * the helper singleton before and after every test. CreateAggregateTable is given a zero-based
 * month, while the store queries take one-based months, and the first test pins that difference
 * down.
 */
package com.calrevel.PocketMoneyMemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import adc.club.bookhelper.AggregateHelper;
import adc.club.bookhelper.AggregateStore;
import adc.club.bookhelper.DBOpenHelper;
import adc.club.bookhelper.MainStore;
import adc.club.bookhelper.PriceFormat;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The store API of adc.club.bookhelper: both tables in one database, aggregates and price format. */
@RunWith(RobolectricTestRunner.class)
public class BookStoreTest extends AppTestSupport {

	@Test
	public void aggregateTableHasOneRowADayForTheOneBasedMonth() {
		new AggregateHelper(c).CreateAggregateTable("2026", "1", c);
		AggregateStore store = new AggregateStore(c);

		// Passing "1" built the rows for the one-based month "2". February 2026 has 28 days, so
		// there are 28 rows, and nothing is stored under "1" itself.
		assertEquals(28, store.Get_Price_Data_From_YearMonth("2026", "2").length);
		assertEquals(0, store.Get_Price_Data_From_YearMonth("2026", "1").length);
		// Days are stored as two-digit strings, the same padding addEntry uses, so "01" and "28"
		// exist and "29" has no row.
		assertArrayEquals(new String[] { "01" }, store.Get_Price_From_YearMonthDay("2026", "2", "01", "Day"));
		assertArrayEquals(new String[] { "28" }, store.Get_Price_From_YearMonthDay("2026", "2", "28", "Day"));
		assertEquals(0, store.Get_Price_From_YearMonthDay("2026", "2", "29", "Day").length);
	}

	@Test
	public void editAggregateStoresTheDaysIncomeMinusExpense() {
		// Zero-based "2" builds March, the month the "2026-3" entries below belong to.
		new AggregateHelper(c).CreateAggregateTable("2026", "2", c);
		MainStore main = new MainStore(c);
		main.add("2026-3", "05", "3000", income, "給料", "0");
		main.add("2026-3", "05", "1200", expence, "食費", "0");
		main.add("2026-3", "06", "700", expence, "食費", "0");

		// Only day 05 is recomputed: 3000 income minus 1200 expense gives 1800. Day 06 is never
		// edited, so it still reads 0 despite its 700 expense.
		new AggregateHelper(c).EditAggregateTable("2026", "3", "05", c);

		AggregateStore store = new AggregateStore(c);
		assertArrayEquals(new Long[] { 1800L }, store.Get_Price_Data_From_YearMonthDay("2026", "3", "05"));
		assertArrayEquals(new Long[] { 0L }, store.Get_Price_Data_From_YearMonthDay("2026", "3", "06"));
	}

	@Test
	public void mainStoreReturnsRowsInTheOrderTheMonthListPairsByIndex() {
		MainStore main = new MainStore(c);
		main.add("2026-3", "05", "100", "収入", "給料", "0");
		main.add("2026-3", "12", "200", "支出", "食費", "0");
		main.add("2026-3", "05", "300", "支出", "衣服", "0");
		main.add("2026-4", "01", "999", "支出", "食費", "0");

		// In this example, ids follow insertion order 1 to 4. March comes back as 2, 3, 1: day 12
		// first, then the two day-05 rows with the higher id first. The 2026-4 row is not
		// returned.
		assertArrayEquals(new String[] { "2", "3", "1" }, main.Get_Primary_Key("2026-3"));
		// The column arrays come back in the same order as the keys, so index i of Price or Genre
		// belongs to key i.
		assertArrayEquals(new String[] { "200", "300", "100" }, main.Get_Regist_Data_From_YearMonth("2026-3", "Price"));
		assertArrayEquals(new String[] { "食費", "衣服", "給料" }, main.Get_Regist_Data_From_YearMonth("2026-3", "Genre"));
		assertArrayEquals(new String[] { "衣服" }, main.Get_Data_from_id("3", "Genre"));

		// Moving id 3 to day 20 and deleting id 1 leaves no day-05 row, and the order becomes 3
		// (day 20), then 2 (day 12).
		main.update(3, "2026-3", "20", "350", "支出", "衣服", "0");
		main.delete(1);
		assertArrayEquals(new String[] { "3", "2" }, main.Get_Primary_Key("2026-3"));
		assertArrayEquals(new String[] { "350", "200" }, main.Get_Regist_Data_From_YearMonth("2026-3", "Price"));
		// A day or id with no rows yields an empty array, not null.
		assertEquals(0, main.Get_Price_From_YearMonthDay("2026-3", "05", "Price").length);
		assertEquals(0, main.Get_Data_from_id("1", "Price").length);
	}

	@Test
	public void priceFormatGroupsThousands() {
		PriceFormat format = new PriceFormat(c);

		// Digits are grouped in threes from the right, and values under 1000 come back unchanged.
		assertEquals("1,234,567", format.change_format("1234567"));
		assertEquals("999", format.change_format("999"));
		// The Long variant handles a value beyond the int range and keeps the minus sign ahead of
		// the groups.
		assertEquals("-12,345,678,901", format.change_format_Long("-12345678901"));
	}

	@Test
	public void theSharedDatabaseClosesOnlyWhenTheLastHolderReleasesIt() {
		// Each getWritableDatabase call on the shared helper counts as one holder.
		DBOpenHelper helper = DBOpenHelper.getInstance(c);
		SQLiteDatabase first = helper.getWritableDatabase();
		SQLiteDatabase second = helper.getWritableDatabase();

		// Releasing the first holder must leave the database open for the second; only the last
		// release closes it.
		helper.closeWritableDatabase(first);
		assertTrue(second.isOpen());
		helper.closeWritableDatabase(second);
		assertFalse(second.isOpen());
	}
}
