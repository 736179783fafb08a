/*
 * Opens the graph screen on a chosen month and reads the plotted series and y-axis range from the
 * chart view's private fields by reflection. Each test seeds entries with addEntry, then checks
 * the daily, weekly and monthly points, switched by radio buttons, and how prev and home move
 * between periods. In every series checked, the x values run 1, 2, 3 and so on, and fill builds
 * each expected y array by repeating its last given value to the end.
 */
package com.calrevel.PocketMoneyMemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.Locale;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GraphActivityTest extends AppTestSupport {


	/** Opens the month screen on the given month, as AddActivity returns to it, then its graph. */
	private GraphActivity openGraph(int year, int month0) throws Exception {
		// The month goes into the extras zero-based, the same as Calendar.MONTH.
		Intent intent = new Intent(c, MainActivity.class)
				.putExtra(c.getString(R.string.intent_year), year)
				.putExtra(c.getString(R.string.intent_month), month0);
		MainActivity main = start(MainActivity.class, intent);
		clickText(main, "グラフ");
		return follow(main, GraphActivity.class);
	}

	/**
	 * Reads a private GraphicalView field. The chart view must be the first child of chart_area.
	 */
	private static Object chartField(GraphActivity graph, String name) throws Exception {
		ViewGroup area = (ViewGroup) graph.findViewById(R.id.chart_area);
		Field f = GraphicalView.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(area.getChildAt(0));
	}

	private static double[] points(GraphActivity graph) throws Exception {
		XYSeries series = ((XYMultipleSeriesDataset) chartField(graph, "mDataset")).getSeriesAt(0);
		double[] y = new double[series.getItemCount()];
		for (int i = 0; i < y.length; i++) {
			// Each point's x must equal its one-based index.
			assertEquals(i + 1, series.getX(i), 0);
			y[i] = series.getY(i);
		}
		return y;
	}

	private static double[] yRange(GraphActivity graph) throws Exception {
		XYMultipleSeriesRenderer r = (XYMultipleSeriesRenderer) chartField(graph, "mRenderer");
		return new double[] { r.getYAxisMin(), r.getYAxisMax() };
	}

	/**
	 * Example: fill(5, 0, 300) gives [0, 300, 300, 300, 300]. head must not be empty.
	 */
	private static double[] fill(int length, double... head) {
		double[] a = new double[length];
		for (int i = 0; i < length; i++) {
			a[i] = head[Math.min(i, head.length - 1)];
		}
		return a;
	}

	@Test
	public void graphShowsTheRunningBalanceByDayWeekAndMonth() throws Exception {
		// Zero-based 6 is July: 1000 income in July, then 500 income on August 2 and a 200 expense
		// on August 5.
		addEntry(c, 2026, 6, 10, "1000", income);
		addEntry(c, 2026, 7, 2, "500", income);
		addEntry(c, 2026, 7, 5, "200", expence);
		GraphActivity graph = openGraph(2026, 7);

		// The daily view's header shows only the one-based month.
		assertEquals("8", text(graph, R.id.yearMonth));
		// Daily points start from July's 1000, rise to 1500 on day 2, and drop to 1300 from day 5
		// through day 31.
		assertArrayEquals(fill(31, 1000, 1500, 1500, 1500, 1300), points(graph), 0);
		// With points between 1000 and 1500, the expected axis runs from -1100 to 1650; 1650 is
		// the 1500 peak plus a tenth.
		assertArrayEquals(new double[] { -1100, 1650 }, yRange(graph), 0);

		// 2026年8月1日は土曜日なので、第1週は1日だけ
		click(graph.findViewById(R.id.Radiobutton_Weekly));
		// Week 1 holds only August 1, which has no entry, so it shows 0. Week 2 takes both August
		// entries, 500 - 200 = 300, and later weeks carry 300. July's 1000 is not included, unlike
		// in the daily view.
		assertArrayEquals(fill(6, 0, 300), points(graph), 0);

		click(graph.findViewById(R.id.Radiobutton_Monthly));
		assertEquals("2026", text(graph, R.id.yearMonth));
		// The monthly view's header shows the year. July ends at 1000 and August at 1300, and
		// later months keep 1300.
		assertArrayEquals(fill(12, 0, 0, 0, 0, 0, 0, 1000, 1300), points(graph), 0);
		click(graph.findViewById(R.id.prevMonth));
		assertEquals("2025", text(graph, R.id.yearMonth));
		// 2025 has no entries, so all twelve months show 0.
		assertArrayEquals(fill(12, 0), points(graph), 0);
	}

	@Test
	public void weeksAreCountedFromTheShownMonthsFirstDay() throws Exception {
		// The old default is restored in finally so the changed locale cannot leak into other
		// tests.
		Locale locale = Locale.getDefault();
		// 月曜始まりで、4日未満の最初の週を第0週と数えるロケール
		Locale.setDefault(Locale.GERMANY);
		try {
			addEntry(c, 2026, 6, 20, "50", income);
			addEntry(c, 2026, 7, 1, "100", income);
			GraphActivity graph = openGraph(2026, 7);
			click(graph.findViewById(R.id.Radiobutton_Weekly));
			// August 1 falls in the first point, so all six weekly points show 100. July's 50 is
			// not carried in.
			assertArrayEquals(fill(6, 100), points(graph), 0);

			// 5週の7月は、最後の点まで残高を引き継ぐ
			click(graph.findViewById(R.id.prevMonth));
			// With weeks starting on Monday, July 2026 runs Wed 1 to Sun 5, and then July 20 opens
			// the fourth week. The 50 appears from the fourth point and carries through the sixth,
			// although July has five weeks.
			assertArrayEquals(fill(6, 0, 0, 0, 50), points(graph), 0);
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void homeReturnsToTheGraphsOwnMonth() throws Exception {
		// Zero-based 11 is December. Home must bring MainActivity back to December 2026, not to
		// the current month.
		GraphActivity graph = openGraph(2026, 11);
		clickText(graph, "ホーム");
		Intent home = shadowOf(graph).getNextStartedActivity();
		MainActivity main = start(MainActivity.class, home);

		assertEquals("2026", text(main, R.id.HeaderYear));
		assertEquals("12", text(main, R.id.HeaderMonth));
	}

	@Test
	public void theYAxisIsPaddedOutwardBelowTheMinimum() throws Exception {
		addEntry(c, 2026, 7, 3, "5000", expence);
		GraphActivity graph = openGraph(2026, 7);

		// A single 5000 expense gives a minimum of -5000, which the axis pads to -5500.
		assertArrayEquals(new double[] { -5500, 1100 }, yRange(graph), 0);
	}

	@Test
	public void theMonthlyChartInJanuaryStartsFromTheYearBefore() throws Exception {
		addEntry(c, 2026, 7, 3, "500", income);
		// The monthly view of January 2027 must carry the August 2026 income, so every month of
		// 2027 shows 500.
		GraphActivity graph = openGraph(2027, 0);
		click(graph.findViewById(R.id.Radiobutton_Monthly));

		assertArrayEquals(fill(12, 500), points(graph), 0);
	}
}
