/*
 * Shows the household-book balance as a line chart: a month by day, a year by month, or a month by
 * week, with prev/next buttons to move through time. onCreate reads the start year and zero-based
 * month from the launching intent into two calendars, Cal and PrevCal (one month behind it), and
 * always draws the daily view. onClick moves those calendars, refreshes the cached year and month
 * fields, then calls one of the three SetGraph methods. Each of these rebuilds the whole layout,
 * queries AggregateStore, turns the amounts into a running balance and hands the points to
 * SetGraphData for AChartEngine to render. Flurry sessions follow onStart and onStop, and onPause
 * finishes the activity.
 */
package com.calrevel.PocketMoneyMemo;

import adc.club.bookhelper.AggregateStore;
import adc.club.bookhelper.GraphHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.menue.adlibs.openxad.OpenXAdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Each graph method registers this activity as the click listener of the two paging buttons and
 * three radio buttons, so one onClick handles both switching views and paging.
 */
public class GraphActivity extends Activity implements View.OnClickListener {
	private TextView mYearMonthTextView = null;
	private TextView mYearMonthTextView2 = null;
	private int mRegistYear;
	private int mRegistMonth;
	/**
	 * The period being shown; the daily and weekly views read its year and month, the monthly view
	 * only its year.
	 */
	private final Calendar Cal = Calendar.getInstance();
	/**
	 * Kept exactly one month behind Cal: it is set that way in onCreate and moved by the same
	 * amount as Cal on every page.
	 */
	private final Calendar PrevCal = Calendar.getInstance();
	/**
	 * Scratch calendar for SetGraphWeekly, walked across every day of the shown month to find each
	 * day's week.
	 */
	private final Calendar WeeklyCal = Calendar.getInstance();

	private Button mPrevMonthButton = null;
	private Button mNextMonthButton = null;
	private RadioButton mEverydayRadioBtn;
	private RadioButton mMonthlyRadioBtn;
	private RadioButton mWeeklyRadioBtn;

	/**
	 * One-based copies of Cal and PrevCal, refreshed after every move; the store queries receive
	 * them as strings, March as "3".
	 */
	private int mYearValue;
	private int mMonthValue;
	private int mPrevYearValue;
	private int mPrevMonthValue;
	private String mGraphViewType = null;
	/**
	 * Scratch arrays reused by SetGraphMonthly and SetGraphWeekly for each query's results;
	 * SetGraphEveryDay declares its own local of the same name instead.
	 */
	private Long[] mPrevPriceList;
	private Long[] mMonthlyBalance;
	private String[] mWeeklyPrice;

	private GraphHelper Ghelper;
	private AggregateStore SubStore;

	protected GraphicalView mChartView;
	private GraphicalView line_chart;
	private String mopubKey;
	/**
	 * Last view chosen by a radio button; it stays empty until one is tapped, so paging before any
	 * choice takes the daily branch of onClick.
	 */
	private String mViewGraphType = "";

	//Menu item ID
	private final int MENU_ID1 = 0;
	private final int MENU_ID2 = 1;			
	
	
	private final String Portal_Url = "http://portal.example/";
	
	// フィードバックアドレス
	private final String FeedBack_Address = "feedback@mail.example";


	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// title は表示させない
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Both are created before any graph is drawn, because SetGraphEveryDay at the end of
		// onCreate queries SubStore and SetGraphData uses Ghelper.
		Ghelper = new GraphHelper(this);
		SubStore = new AggregateStore(this);

		Intent intent = getIntent();
		// Missing extras default to year 0 and month 0.
		mRegistYear = intent.getIntExtra(getString(R.string.intent_year), 0);
		mRegistMonth = intent.getIntExtra(getString(R.string.intent_month), 0);
		mGraphViewType = intent.getStringExtra(getString(R.string.graph_pattern));

		// mRegistMonth is used as Calendar's zero-based month; mMonthValue below is one-based.
		// 月の繰り上がりを防ぐため日を1日にする
		Cal.set(Calendar.DAY_OF_MONTH, 1);
		PrevCal.set(Calendar.DAY_OF_MONTH, 1);
		Cal.set(Calendar.YEAR, mRegistYear);
		Cal.set(Calendar.MONTH, mRegistMonth);
		PrevCal.set(Calendar.YEAR, mRegistYear);
		// Setting month minus one lets the lenient Calendar roll back the year: for January (0),
		// PrevCal becomes December of the previous year.
		PrevCal.set(Calendar.MONTH, mRegistMonth - 1);

		// いまの年と月を取得
		mYearValue = Cal.get(Calendar.YEAR);
		mMonthValue = Cal.get(Calendar.MONTH) + 1;
		mPrevYearValue = PrevCal.get(Calendar.YEAR);
		mPrevMonthValue = PrevCal.get(Calendar.MONTH) + 1;

		if(mGraphViewType.equals(getString(R.string.housekeeping_book_graph_month))) {
			SetGraphEveryDay();
		} else if(mGraphViewType.equals(getString(R.string.housekeeping_book_graph_week))) {
			SetGraphEveryDay();
		} else {
			SetGraphEveryDay();
		}
	}

	public void onClick(View v) {
		// Radio buttons only record the chosen view; the prev and next buttons leave
		// mViewGraphType as it is, so they page by that view's unit.
		if(v == mEverydayRadioBtn) {
			mViewGraphType =  getString(R.string.housekeeping_book_graph_day);
		} else if(v == mMonthlyRadioBtn) {
			mViewGraphType =  getString(R.string.housekeeping_book_graph_month);
		} else if(v == mWeeklyRadioBtn){
			mViewGraphType =  getString(R.string.housekeeping_book_graph_week);
		}

		// Yearly view: each page moves both calendars by a whole year, keeping PrevCal one month
		// behind Cal.
		if(mViewGraphType.equals(getString(R.string.housekeeping_book_graph_month))) {
			if (v == mPrevMonthButton) {
				//前年のこと
				Cal.add(Calendar.YEAR, -1);
				PrevCal.add(Calendar.YEAR, -1);
			} else if (v == mNextMonthButton) {
				//次年のこと
				Cal.add(Calendar.YEAR, 1);
				PrevCal.add(Calendar.YEAR, 1);
			}

			mYearValue = Cal.get(Calendar.YEAR);
			mMonthValue = Cal.get(Calendar.MONTH) + 1;
			// Taken from Cal minus one, so the monthly graph's opening balance is always the
			// calendar year before the shown one, year N-1 for year N.
			mPrevYearValue = Cal.get(Calendar.YEAR) - 1;
			mPrevMonthValue = PrevCal.get(Calendar.MONTH) + 1;
			SetGraphMonthly();
		} else if(mViewGraphType.equals(getString(R.string.housekeeping_book_graph_week))) {
			if (v == mPrevMonthButton) {
				//前月のこと
				Cal.add(Calendar.MONTH, -1);
				PrevCal.add(Calendar.MONTH, -1);
			} else if (v == mNextMonthButton) {
				//次月のこと
				Cal.add(Calendar.MONTH, 1);
				PrevCal.add(Calendar.MONTH, 1);
			}

			mYearValue = Cal.get(Calendar.YEAR);
			mMonthValue = Cal.get(Calendar.MONTH) + 1;
			mPrevYearValue = PrevCal.get(Calendar.YEAR);
			mPrevMonthValue = PrevCal.get(Calendar.MONTH) + 1;
			SetGraphWeekly();
		} else {
			// Daily view, which is also the path when no radio button has been tapped yet: each
			// page moves both calendars by one month.
			if(v == mPrevMonthButton) {
				//前月のこと
				Cal.add(Calendar.MONTH, -1);
				PrevCal.add(Calendar.MONTH, -1);
			}else if(v == mNextMonthButton){
				//次月のこと
				Cal.add(Calendar.MONTH, 1);
				PrevCal.add(Calendar.MONTH, 1);
			}

			mYearValue = Cal.get(Calendar.YEAR);
			mMonthValue = Cal.get(Calendar.MONTH) + 1;
			mPrevYearValue = PrevCal.get(Calendar.YEAR);
			mPrevMonthValue = PrevCal.get(Calendar.MONTH) + 1;
			SetGraphEveryDay();
		}
	}

	/**
	 * グラフ日毎表示
	 */
	public void SetGraphEveryDay() {
		// The axis bounds start at plus and minus 1000, so the y range never shrinks below that
		// even when every balance is small; larger balances widen it.
		double mMaxPrice			= 1000;
		double mMinPrice			= -1000;
		// There are 33 slots: one per day of a 31-day month, plus room for the writes at loop + 1
		// after the last day.
		double[] mGraphView			= {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
		Long mPrevPrice				= 0L;

		// ContentView を変更
		setContentView(R.layout.graph_everyday);

		// OPENX表示
		LinearLayout openXAdlayout = new LinearLayout(this);
		OpenXAdView adview = new OpenXAdView(this, null);
		openXAdlayout.addView(adview);
		ViewGroup frameLayout = (ViewGroup)findViewById(R.id.openxad);
		frameLayout.addView(openXAdlayout);

		// setContentView above replaces the whole view tree, so the buttons and radio buttons are
		// looked up and given this listener again on every redraw.
		mPrevMonthButton = (Button)findViewById(R.id.prevMonth);
		mPrevMonthButton.setOnClickListener(this);
		mNextMonthButton = (Button)findViewById(R.id.nextMonth);
		mNextMonthButton.setOnClickListener(this);
		mYearMonthTextView = (TextView)findViewById(R.id.yearMonth);
		mYearMonthTextView2 = (TextView)findViewById(R.id.yearMonthText);
		mYearMonthTextView.setText(ChangeMonth(mMonthValue));
		mYearMonthTextView2.setText(getString(R.string.housekeeping_book_month));
		mEverydayRadioBtn = (RadioButton)findViewById(R.id.Radiobutton_Everyday);
		mEverydayRadioBtn.setOnClickListener(this);
		mMonthlyRadioBtn= (RadioButton)findViewById(R.id.Radiobutton_Monthly);
		mMonthlyRadioBtn.setOnClickListener(this);
		mWeeklyRadioBtn = (RadioButton)findViewById(R.id.Radiobutton_Weekly);
		mWeeklyRadioBtn.setOnClickListener(this);

		mEverydayRadioBtn.setChecked(true);

		// The previous month's amounts are only summed into a single opening balance; the current
		// month's list gives one point per entry.
		Long[] mPrevPriceList = SubStore.Get_Price_Data_From_YearMonth(String.valueOf(mPrevYearValue),String.valueOf(mPrevMonthValue));
		Long[] mPriceList = SubStore.Get_Price_Data_From_YearMonth(String.valueOf(mYearValue),String.valueOf(mMonthValue));

		for(int i=0; i < mPrevPriceList.length; i++) {
			mPrevPrice += mPrevPriceList[i];
		}

		mGraphView[0] = mPrevPrice;

		// Running balance: each slot adds its own amount to the carried total, then copies that
		// total forward to every later slot, so the next iteration starts from it. With an opening
		// 500 and amounts 100, -50, 0, the slots become 600, 550, 550.
		int loop = 0;
		for(loop = 0; loop < mPriceList.length; loop++) {
			mGraphView[loop] += mPriceList[loop];

			for(int i=loop; i < mPriceList.length; i++) {
				mGraphView[i] = mGraphView[loop];
			}

			// Tracks the extremes of the running balance, not of single amounts, for the y axis.
			if(mMaxPrice < mGraphView[loop]) {
				mMaxPrice = mGraphView[loop];
			}

			if(mMinPrice > mGraphView[loop]) {
				mMinPrice = mGraphView[loop];
			}

			// For lists shorter than 31, the carried total is also written one slot past the inner
			// loop's range.
			if(mPriceList.length < 31) {
				mGraphView[loop + 1] = mGraphView[loop];
			}
		}

		// After the loop, loop equals the list length, so this copies one slot further; with 31
		// entries it writes slot 32, which the 33-slot array holds.
		mGraphView[loop + 1] = mGraphView[loop];

		List<double[]> x = new ArrayList<double[]>();
		x.add(new double[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31});
		// Days 1 to 31 are the x coordinates; 15.5 and 15 are what SetGraphData receives as the x
		// bound and the x label count.
		SetGraphData(mGraphView,mMaxPrice, mMinPrice, mPriceList, x, getString(R.string.housekeeping_book_graph_day), 15.5, 15);
	}

	/**
	 * グラフ月毎表示
	 */
	public void SetGraphMonthly() {
		double mMaxPrice				= 1000;
		double mMinPrice				= -1000;
		double[] mGraphView				= {0,0,0,0,0,0,0,0,0,0,0,0,0};
		// All zeros; it is used only for its length of 12, as the forward-copy bound and the pan
		// limit.
		Long[] mPriceList				= {0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L};
		Long mPrevPrice					= 0L;

		// ContentView を変更
		setContentView(R.layout.graph_monthly);

		// OPENX表示
		LinearLayout openXAdlayout = new LinearLayout(this);
		OpenXAdView adview = new OpenXAdView(this, null);
		openXAdlayout.addView(adview);
		ViewGroup frameLayout = (ViewGroup)findViewById(R.id.openxad);
		frameLayout.addView(openXAdlayout);

		mPrevMonthButton = (Button)findViewById(R.id.prevMonth);
		mPrevMonthButton.setOnClickListener(this);
		mNextMonthButton = (Button)findViewById(R.id.nextMonth);
		mNextMonthButton.setOnClickListener(this);
		mYearMonthTextView = (TextView)findViewById(R.id.yearMonth);
		mYearMonthTextView2 = (TextView)findViewById(R.id.yearMonthText);
		mYearMonthTextView.setText(String.valueOf(mYearValue));
		mYearMonthTextView2.setText(getString(R.string.housekeeping_book_year));
		mEverydayRadioBtn = (RadioButton)findViewById(R.id.Radiobutton_Everyday);
		mEverydayRadioBtn.setOnClickListener(this);
		mMonthlyRadioBtn= (RadioButton)findViewById(R.id.Radiobutton_Monthly);
		mMonthlyRadioBtn.setOnClickListener(this);
		mWeeklyRadioBtn = (RadioButton)findViewById(R.id.Radiobutton_Weekly);
		mWeeklyRadioBtn.setOnClickListener(this);

		mMonthlyRadioBtn.setChecked(true);

		// The opening balance is the sum of every month of the previous year, with one store query
		// per month.
		for(int i=0; i<12; i++) {
			mPrevPriceList = SubStore.Get_Price_From_YearMonth(String.valueOf(mPrevYearValue),String.valueOf(i + 1),"Price");

			for(int j=0; j < mPrevPriceList.length; j++) {
				mPrevPrice += mPrevPriceList[j];
			}
		}

		mGraphView[0] = mPrevPrice;


		// Same running balance as the daily view, over months: an opening 1000, January +200 and
		// February -300 give 1200 and then 900, and 900 is carried through December.
		for(int i=0; i<12; i++) {
			mMonthlyBalance = SubStore.Get_Price_From_YearMonth(String.valueOf(mYearValue),String.valueOf(i + 1),"Price");

			for(int j=0; j < mMonthlyBalance.length; j++) {
				mGraphView[i] += mMonthlyBalance[j];
			}

			for(int j=i; j < mPriceList.length; j++) {
				mGraphView[j] = mGraphView[i];
			}

			if(mMaxPrice < mGraphView[i]) {
				mMaxPrice = mGraphView[i];
			}

			if(mMinPrice > mGraphView[i]) {
				mMinPrice = mGraphView[i];
			}
		}

		List<double[]> x = new ArrayList<double[]>();
		x.add(new double[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 });
		SetGraphData(mGraphView, mMaxPrice, mMinPrice, mPriceList, x, getString(R.string.housekeeping_book_graph_month), 12.5, 12);
	}

	/**
	 * グラフ週毎表示
	 */
	public void SetGraphWeekly() {
		double mMaxPrice				= 1000;
		double mMinPrice				= -1000;
		double[] mGraphView				= {0,0,0,0,0,0};
		// One slot per week; six covers any month, since with a one-day minimal first week a
		// 31-day month touches at most six weeks.
		Long[] mPriceList				= {0L, 0L, 0L, 0L, 0L, 0L};
		// Stays 0: unlike the other views, the weekly graph starts from zero rather than from a
		// previous period's total.
		Long mPrevPrice					= 0L;

		// ContentView を変更
		setContentView(R.layout.graph_weekly);

		// OPENX表示
		LinearLayout openXAdlayout = new LinearLayout(this);
		OpenXAdView adview = new OpenXAdView(this, null);
		openXAdlayout.addView(adview);
		ViewGroup frameLayout = (ViewGroup)findViewById(R.id.openxad);
		frameLayout.addView(openXAdlayout);

		mPrevMonthButton = (Button)findViewById(R.id.prevMonth);
		mPrevMonthButton.setOnClickListener(this);
		mNextMonthButton = (Button)findViewById(R.id.nextMonth);
		mNextMonthButton.setOnClickListener(this);
		mYearMonthTextView = (TextView)findViewById(R.id.yearMonth);
		mYearMonthTextView2 = (TextView)findViewById(R.id.yearMonthText);
		mYearMonthTextView.setText(ChangeMonth(mMonthValue));
		mYearMonthTextView2.setText(getString(R.string.housekeeping_book_month));
		mEverydayRadioBtn = (RadioButton)findViewById(R.id.Radiobutton_Everyday);
		mEverydayRadioBtn.setOnClickListener(this);
		mMonthlyRadioBtn= (RadioButton)findViewById(R.id.Radiobutton_Monthly);
		mMonthlyRadioBtn.setOnClickListener(this);
		mWeeklyRadioBtn = (RadioButton)findViewById(R.id.Radiobutton_Weekly);
		mWeeklyRadioBtn.setOnClickListener(this);
		mWeeklyRadioBtn.setChecked(true);

		// 週は月の1日を含む週を第1週と数える
		WeeklyCal.setMinimalDaysInFirstWeek(1);
		WeeklyCal.set(Calendar.YEAR, mYearValue);
		// Calendar の月は 0 始まり
		WeeklyCal.set(Calendar.MONTH, mMonthValue - 1);
		String mDayString = "";

		// Each day of the month is queried separately; setting DAY_OF_MONTH moves WeeklyCal, so
		// WEEK_OF_MONTH gives that day's slot, which depends on the calendar's first day of the
		// week.
		for(int i=0; i < WeeklyCal.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
			WeeklyCal.set(Calendar.DAY_OF_MONTH, i + 1);
			mDayString = String.valueOf(i + 1);
			// Days are passed as two digits, "05" for the 5th, while month and year are passed
			// unpadded.
			if(i + 1 < 10) {
				mDayString = "0" + (i + 1);
			}

			mWeeklyPrice = SubStore.Get_Price_From_YearMonthDay(String.valueOf(mYearValue),String.valueOf(mMonthValue),mDayString,"Price");

			for(int j=0; j < mWeeklyPrice.length; j++) {
				// The store returns amounts as strings here; each is parsed and added to its day's
				// week, and a non-numeric string throws NumberFormatException out of the method.
				mPriceList[WeeklyCal.get(Calendar.WEEK_OF_MONTH) - 1] += Long.parseLong(mWeeklyPrice[j]);
			}
		}

		mGraphView[0] = mPrevPrice;

		// The day loop leaves WeeklyCal on the month's last day, so WEEK_OF_MONTH here is the
		// number of weeks the month touches, and only those slots are summed. The balance is carried
		// on to the last slot.
		for(int i=0; i < WeeklyCal.get(Calendar.WEEK_OF_MONTH); i++) {
			mGraphView[i] += mPriceList[i];

			for(int j=i; j < mPriceList.length; j++) {
				mGraphView[j] = mGraphView[i];
			}

			if(mMaxPrice < mGraphView[i]) {
				mMaxPrice = mGraphView[i];
			}

			if(mMinPrice > mGraphView[i]) {
				mMinPrice = mGraphView[i];
			}
		}

		List<double[]> x = new ArrayList<double[]>();
		x.add(new double[] {1, 2, 3, 4, 5, 6});
		// 6.5 and 6 give the x bound and the label count for six weeks.
		SetGraphData(mGraphView, mMaxPrice, mMinPrice, mPriceList, x, getString(R.string.housekeeping_book_graph_week), 6.5, 6);
	}

	/**
	 * グラフ描画表示
	 */
	public void SetGraphData(double[] mGraphView, double mMaxPrice, double mMinPrice, Long[] mPriceList, List<double[]> x, String xTitle, double xLine, int xLineVal) {
		// chart_area comes from whichever layout the caller just set, so this must run after
		// setContentView.
		LinearLayout chart_area = (LinearLayout) findViewById(R.id.chart_area);
		String[] titles = new String[] { getString(R.string.graph_line) };
		List<double[]> values = new ArrayList<double[]>();
		values.add(mGraphView);
		int[] colors = new int[] { Color.rgb(0, 114, 255) };
		PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE,
				PointStyle.DIAMOND, PointStyle.TRIANGLE, PointStyle.SQUARE };
		XYMultipleSeriesRenderer renderer = Ghelper.buildRenderer(colors, styles);
		int length = renderer.getSeriesRendererCount();
		// Every series renderer gets filled point markers.
		for (int i = 0; i < length; i++) {
			((XYSeriesRenderer) renderer.getSeriesRendererAt(i)).setFillPoints(true);
		}
		// Pads the y range outward by a tenth at each end: a max of 2000 and a min of -1000 give
		// an axis from -1100 to 2200. The minimum is negative, so its tenth is added.
		double mMaxAssignment = mMaxPrice / 10;
		double mMinAssignment = mMinPrice / 10;
		Ghelper.setChartSettings(renderer, "", xTitle, "",
				0.5, xLine, mMinPrice + mMinAssignment, mMaxPrice + mMaxAssignment,
				Color.LTGRAY, Color.LTGRAY);
		// Label counts: xLineVal on the x axis, taken from the caller, and ten on the y axis.
		renderer.setXLabels(xLineVal);
		renderer.setYLabels(10);
		renderer.setShowGrid(true);
		renderer.setXLabelsAlign(Paint.Align.RIGHT);
		// Below, panning is limited to x from 1 to the length of mPriceList (12 monthly, 6 weekly,
		// the entry count daily) and to the padded y range.
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		//表示の位置補正
		renderer.setPanLimits(new double[] { 1, mPriceList.length, mMinPrice + mMinAssignment, mMaxPrice + mMaxAssignment });

		renderer.setApplyBackgroundColor(true);
		renderer.setAxesColor(0xfffadee6);
		renderer.setMarginsColor(0xfffadee6);
		renderer.setBackgroundColor(Color.WHITE); //全体の背景
		renderer.setLabelsColor(0xff59493f); //軸の文字色

		// The chart is built with the application context and appended to chart_area; because the
		// layout is fresh on each call, no earlier chart remains there.
		line_chart = ChartFactory.getLineChartView(getApplicationContext(),
				Ghelper.buildDataset(titles, x, values), renderer);
		chart_area.addView(line_chart);

	}

	/**
	 * Homeボタンが押された場合
	 * @param view
	 */
	public void HomeBack(View view) {
		// Starting MainActivity triggers onPause, which finishes this activity.
		Intent intent_start = new Intent(getApplicationContext(), MainActivity.class);
		// PrevCal's year with mPrevMonthValue is the graph's own year and 0-based month.
		intent_start.putExtra(getString(R.string.intent_year), PrevCal.get(Calendar.YEAR));
		intent_start.putExtra(getString(R.string.intent_month), mPrevMonthValue);
		startActivity(intent_start);
	}

	/**
	 * 月の数値を表示用の文字列に変換する
	 * @param month 月 (1～12)
	 * @return 月の文字列、範囲外なら空文字
	 */
	public String ChangeMonth(int month) {
		// Callers pass mMonthValue, which is Calendar's month plus one and so always 1 to 12.
		String ret = "";
		if(month == 1) {
			ret = getString(R.string.month_1);
		} else if(month == 2){
			ret = getString(R.string.month_2);
		} else if(month == 3){
			ret = getString(R.string.month_3);
		} else if(month == 4){
			ret = getString(R.string.month_4);
		} else if(month == 5){
			ret = getString(R.string.month_5);
		} else if(month == 6){
			ret = getString(R.string.month_6);
		} else if(month == 7){
			ret = getString(R.string.month_7);
		} else if(month == 8){
			ret = getString(R.string.month_8);
		} else if(month == 9){
			ret = getString(R.string.month_9);
		} else if(month == 10){
			ret = getString(R.string.month_10);
		} else if(month == 11){
			ret = getString(R.string.month_11);
		} else if(month == 12) {
			ret = getString(R.string.month_12);
		}
		return ret;
	}


	// 画面を表示しなくなったとき
	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on every pause means that leaving the screen, including for the portal or the
		// mail app, closes the graph, and returning needs a new launch.
		finish();
	}

	// 画面が再び表示したときの処理
	@Override
	protected void onResume() {
		super.onResume();
	}

	// 表示の開始時、
	@Override
	protected void onStart() {
		super.onStart();

		// Flurry Analytics
		FlurryAgent.onStartSession(this, getString(R.string.flurryCode));
	}

	// 表示を終了するとき
	@Override
	protected void onStop() {
		super.onStop();

		// Ends the Flurry session started in onStart, so each visible period is one session.
		FlurryAgent.onEndSession(this);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}



	//------------------------------------------------------------
	//Menuからの処理指定
	//------------------------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Both items are in group 0 and use the IDs that onOptionsItemSelected switches on.
		menu.add(0, MENU_ID1, 0, R.string.menu_portal).setIcon(R.drawable.ic_tab_more_apps);
		menu.add(0, MENU_ID2, 0, R.string.menu_feed).setIcon(R.drawable.ic_tab_feed);
		return true;
	}

	@Override 
	public boolean onPrepareOptionsMenu(Menu menu){
		super.onPrepareOptionsMenu(menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menu) {
		boolean result = true;
		switch(menu.getItemId()){
		// Opens the portal address in whatever app handles ACTION_VIEW for it.
		case MENU_ID1:
			// ポータルへ
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Portal_Url));
			startActivity(intent);
			break;
		case MENU_ID2:
			// フィードバック
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(GraphActivity.this);

			// タイトル
			alertDialogBuilder.setTitle(R.string.feed_title);

			// メッセージ
			alertDialogBuilder.setMessage(R.string.feed_message);

			// The positive button opens a mail composer addressed to FeedBack_Address, with a
			// subject of the app name in brackets followed by Support and an empty body.
			alertDialogBuilder.setPositiveButton(R.string.feed_positive, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					// フィードバックに飛ぶ
					Intent sendIntent = new Intent(Intent.ACTION_SENDTO,
												   Uri.fromParts("mailto",FeedBack_Address, null));
					
					sendIntent.putExtra(Intent.EXTRA_TEXT, "");
					sendIntent.putExtra(Intent.EXTRA_SUBJECT, "["  + getString(R.string.app_name) + "]" + "Support");
					startActivity(sendIntent);


				}
			});
			// ダイアログはキャンセルされる
			alertDialogBuilder.setNegativeButton(R.string.feed_negative, new DialogInterface.OnClickListener() {
				// Returning without any action lets the dialog close.
				public void onClick(DialogInterface dialog, int which) {

					// 特に何もしない

				}
			});

			// The back key also dismisses the dialog.
			alertDialogBuilder.setCancelable(true);
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();

			break;
		default:
			// Unknown IDs go to the framework's default handling.
			result = super.onOptionsItemSelected(menu);
			break;
		}
		return result;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
