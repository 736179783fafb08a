/*
 * Builds and refreshes a per-day balance table for a month. CreateAggregateTable seeds one zero
 * row per calendar day. EditAggregateTable recomputes one day from the main ledger's rows and
 * writes the result back. A new store object is opened on each call, and the shared Cal field
 * carries the date between the set calls and the loop.
 */
package adc.club.bookhelper;

import android.content.Context;

import com.xiaofei.jizhang.vcp.R;

import java.util.Calendar;

public class AggregateHelper {

	private Calendar Cal = Calendar.getInstance();
	private MainStore MainStore;
	private AggregateStore SubStore;

	public AggregateHelper(Context c) {

	}

	public void CreateAggregateTable(String Year, String Month, Context c) {

		SubStore = new AggregateStore(c);

		// 月の繰り上がりを防ぐため日を1日にする
		Cal.set(Calendar.DAY_OF_MONTH, 1);
		Cal.set(Calendar.YEAR, Integer.parseInt(Year));
		// Month goes straight into Calendar.MONTH, which counts from zero, so the caller passes
		// "0" for January; the loop below writes MONTH + 1, so "0" is stored as Month "1".
		Cal.set(Calendar.MONTH, Integer.parseInt(Month));

		// 月終了日を取得する
		int EndDayOfMonth = Cal.getActualMaximum(Calendar.DATE); // 月の最終日を取得

		// 月の最終日まで繰り返し
		for (int i = 1; i <= EndDayOfMonth; i++) {
			String mDayString = String.valueOf(i);
			// Days are zero-padded so that the TEXT Day column sorts correctly ("09" before "10").
			// Months are stored without padding.
			if (i < 10) {
				mDayString = "0" + i;
			}
			SubStore.add(String.valueOf(Cal.get(Calendar.YEAR)), String
					.valueOf(Cal.get(Calendar.MONTH) + 1),
					mDayString, 0);
		}

	}

	public void EditAggregateTable(String Year, String Month, String Day,
			Context c) {

		String mYearMonth = Year + "-" + Month;

		Long mRegistPrice = 0L;

		MainStore = new MainStore(c);
		SubStore = new AggregateStore(c);

		// Both queries use the same filter and the same "Regist_Day ASC, _id DESC" order, so index
		// i of the price list and of the type list refer to the same row.
		String mGetPriceList[] = MainStore.Get_Price_From_YearMonthDay(
				mYearMonth, Day, "Price");
		String mGetTypeList[] = MainStore.Get_Price_From_YearMonthDay(
				mYearMonth, Day, "Type");

		// Income adds and every other type subtracts. For example, income 3000 and expense 1200
		// give 1800; with no rows the stored value is 0. A non-numeric Price throws
		// NumberFormatException.
		for (int i = 0; i < mGetPriceList.length; i++) {
			if (mGetTypeList[i].equals(c
					.getString(R.string.main_calculation_type_Income))) {
				mRegistPrice = mRegistPrice + Integer.parseInt(mGetPriceList[i]);
			} else {
				mRegistPrice = mRegistPrice - Integer.parseInt(mGetPriceList[i]);
			}
		}

		// Only updates rows whose Year, Month and Day text equal these arguments exactly, so the
		// strings must match what CreateAggregateTable wrote; otherwise nothing changes.
		SubStore.update(Year, Month, Day, mRegistPrice);

	}
}
