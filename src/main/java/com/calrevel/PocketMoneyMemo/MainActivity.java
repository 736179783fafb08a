/*
 * Shows one month of a pocket-money book: that month's entries as a list, with income, expense and
 * balance totals, buttons to change the month, an ad banner and a feedback menu. onCreate and
 * onClick choose the month in Cal and look up its aggregate rows. If rows exist they call
 * Set_IncomeExpence directly; if not, a background thread first builds the aggregate table behind
 * a spinner while mPrevNextBtnFlg blocks further month changes. Set_IncomeExpence fills the list
 * from the per-entry store and the totals from the aggregate store, then installs an item handler
 * whose dialog steps through entries, opens the editor or deletes one and reloads. Cal, mViewYm
 * and mPrevViewYm are the shared state read by the reloads, the outgoing intents and the item
 * lookup.
 */
package com.calrevel.PocketMoneyMemo;

import adc.club.bookhelper.AggregateHelper;
import adc.club.bookhelper.AggregateStore;
import adc.club.bookhelper.MainStore;
import adc.club.bookhelper.PriceFormat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrevel.PocketMoneyMemo.list.CustomAdapter;
import com.calrevel.PocketMoneyMemo.list.CustomData;
import com.flurry.android.FlurryAgent;
import com.menue.adlibs.openxad.OpenXAdView;
import com.menue.adlibs.openxad.OpenXad;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Each month-change button reports here through onClick; the list item handler is installed
 * separately by every call to Set_IncomeExpence.
 */
public class MainActivity extends Activity implements View.OnClickListener
{
    
	private ListView mListView = null;
	
	private TextView mHeaderYear = null;
	private TextView mHeaderYearText = null;
	private TextView mHeaderMonth = null;
	private TextView mHeaderMonthText = null;
	private TextView mTotalBalance = null;
	private TextView mTotalIncome = null;
	private TextView mTotalExpence = null;
	private TextView mPrevBalance = null;
	private TextView mYearMonthTextView = null;
	private TextView mYearMonthTextView2 = null;
	private TextView mDialogDate = null;
	private TextView mDialogType = null;
	private TextView mDialogGenre = null;
	private TextView mDialogPrice = null;
	private TextView mDialogCount = null;
	
	private Button mPrevMonthBtn = null;
	private Button mNextMonthBtn = null;
	private Button mHomeBtn = null;
	
	private PriceFormat Pformat;
	private MainStore MainStore;
	private AggregateStore SubStore;
	private AggregateHelper AHelper;
	private OpenXad ad;
	
	/**
	 * Holds the aggregate rows for the shown month; only its length is checked, and zero length
	 * means the aggregate table still has to be built.
	 */
	private Long[] mAggregatePriceValue;
	
	/**
	 * Backing list for the adapter; Set_IncomeExpence clears and refills it on each reload, so
	 * rows never pile up across months.
	 */
	private List list = new ArrayList();
	private Dialog EditDialog;	
	private Dialog DeleteDialog;	
	
	/**
	 * These five arrays hold the columns of the entry open in the edit dialog, refetched by
	 * primary key each time the dialog moves to another entry.
	 */
	private String[] mListYearMonthEdit;
	private String[] mListTypeEdit;
	private String[] mListGenreEdit;
	private String[] mListPriceEdit;
	/**
	 * Primary keys of the shown month, in the order that list positions are mapped to, so position
	 * i edits or deletes mListPrimaryKey[i].
	 */
	private String[] mListPrimaryKey;
	private String[] mListDayEdit;
	private String[] mListDay;
	private String[] mListGenre;
	private String[] mListType;
	private String[] mListPrice;
	
	/**
	 * The shown month: set from the intent in onCreate, moved by onClick, and read by the
	 * background build, the item lookup and every outgoing intent.
	 */
	private Calendar Cal = Calendar.getInstance();

	/**
	 * After a reload this equals the number of entries in the month; it is the denominator of the
	 * dialog's "(n/total)" count and the upper bound for Next.
	 */
	private int mViewCount = 0;
	/**
	 * List position of the entry in the edit dialog; Prev and Next move it within 0 to
	 * mViewCount-1.
	 */
	private int mPositionId;
	/**
	 * Year and 1-based month joined by "-" with no zero padding, so March of year Y is "Y-3";
	 * mPrevViewYm subtracts one from the month only, so January yields "Y-0".
	 */
	private String mViewYm;
	private String mPrevViewYm;
	private ProgressDialog progressDialog;

	/**
	 * True while the background aggregate build runs; onClick ignores every button press until the
	 * runnable clears it again.
	 */
	boolean mPrevNextBtnFlg = false;
	
	/**
	 * Item ids matched in onOptionsItemSelected; the switch needs them as constant values.
	 */
	private final int MENU_ID1 = 0;
	private final int MENU_ID2 = 1;
	
	/**
	 * Opened in a browser by the first menu item, and used as the recipient of the feedback mail
	 * from the second.
	 */
	private final String Portal_Url         = "http://portal.example/";
	private final String FeedBack_Address   = "support@mail.example";

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView; Android rejects the
        // request once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.main);
        
        Pformat = new PriceFormat(this);
        SubStore = new AggregateStore(this);
        AHelper = new AggregateHelper(this);
        
        mListView = (ListView)findViewById(R.id.listview);
        
        mTotalBalance = (TextView) findViewById(R.id.Total_Balance);
        mTotalIncome = (TextView) findViewById(R.id.Income_Barance);
        mTotalExpence = (TextView) findViewById(R.id.Expence_Barance);
        mPrevBalance = (TextView) findViewById(R.id.Prev_Balance);
        mPrevMonthBtn = (Button) findViewById(R.id.prevMonth);
        mPrevMonthBtn.setOnClickListener(this);
        mNextMonthBtn = (Button) findViewById(R.id.nextMonth);
        mNextMonthBtn.setOnClickListener(this);
        mHomeBtn = (Button) findViewById(R.id.Home);
        mHomeBtn.setOnClickListener(this);
        mYearMonthTextView = (TextView) findViewById(R.id.yearMonth);
        mYearMonthTextView2 = (TextView) findViewById(R.id.yearMonthText);  
  
        mHeaderYear = (TextView) findViewById(R.id.HeaderYear);
        mHeaderYearText = (TextView) findViewById(R.id.HeaderYearText);
        mHeaderMonth = (TextView) findViewById(R.id.HeaderMonth);
        mHeaderMonthText = (TextView) findViewById(R.id.HeaderMonthText);
        
        Intent intent = getIntent();

        // Both extras default to 0, so a missing month reads as January, but the month is only
        // applied when a year was also passed.
        int mYearValue = intent.getIntExtra(getString(R.string.intent_year), 0);
		int mMonthValue = intent.getIntExtra(getString(R.string.intent_month), 0);
        
		// A missing year is read as "no extra given", and the calendar then stays on today. Callers
		// pass Calendar.MONTH, which is 0-based, so a month of 0 is January.
		if(mYearValue != 0){
			// 月の繰り上がりを防ぐため日を1日にする
			Cal.set(Calendar.DAY_OF_MONTH, 1);
			Cal.set(Calendar.YEAR, mYearValue);
			Cal.set(Calendar.MONTH, mMonthValue);		
		}
        
        //ヘッダーの年月表示
		mHeaderYear.setText(String.valueOf(Cal.get(Calendar.YEAR)));
		mHeaderYearText.setText(getString(R.string.housekeeping_book_year));
		// Calendar months are 0-based, so 1 is added before ChangeMonth; for example MONTH 0 gives
		// 1 and the month_1 string.
		mHeaderMonth.setText(ChangeMonth(Cal.get(Calendar.MONTH)+1));
        mHeaderMonthText.setText(getString(R.string.housekeeping_book_month));
		
		//前月・次月データ表示用
        mViewYm = String.valueOf(Cal.get(Calendar.YEAR)) + "-" + String.valueOf(Cal.get(Calendar.MONTH)+1);
	    mPrevViewYm = String.valueOf(Cal.get(Calendar.YEAR)) + "-" + String.valueOf(Cal.get(Calendar.MONTH));
        
		//月収支年月自動表示＋月計収支データ入力画面表示
		mYearMonthTextView.setText(ChangeMonth(Cal.get(Calendar.MONTH)+1));
        mYearMonthTextView2.setText(getString(R.string.housekeeping_book_month));
	
		// The aggregate store is queried with the 1-based month as a string, matching the format
		// Set_IncomeExpence later passes to it.
		mAggregatePriceValue = SubStore.Get_Price_Data_From_YearMonth(String.valueOf(Cal.get(Calendar.YEAR)),String.valueOf(Cal.get(Calendar.MONTH)+1));

		// An empty aggregate result means no totals exist yet for this month. The table is built
		// in the background behind a cancelable spinner, and the totals show zero meanwhile.
		if(mAggregatePriceValue.length == 0){
			
			// The totals are zeroed before the spinner shows, so the screen has values in place
			// until the posted reload replaces them.
			SetInitialize();
			// Setting the flag before the thread starts makes sure no month press can slip in
			// before the build begins.
			mPrevNextBtnFlg = true;
	        progressDialog = new ProgressDialog(this);
	        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        progressDialog.setMessage(getString(R.string.main_save_massage));
	        progressDialog.setCancelable(true);
	        progressDialog.show();   
	        new Thread(runnable).start();	
		}
		else{
	        Set_IncomeExpence(mViewYm,mPrevViewYm);
		}

	    // The ad is started first, then its view is wrapped in a LinearLayout and added to the
	    // openxad container from the layout.
	    ad = new OpenXad(MainActivity.this);
	    ad.Start("com.calrevel.PocketMoneyMemo",MainActivity.this,33,false);

        LinearLayout openXAdlayout = new LinearLayout(this);
        openXAdlayout.addView(new OpenXAdView(MainActivity.this,null));
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.openxad);
        viewGroup.addView(openXAdlayout);
    }

    // 集計テーブルをバックグラウンドで作成
    private Runnable runnable = new Runnable() {
        public void run() {
        	
        	// Runs on a worker thread with the 0-based Calendar.MONTH, the same unshifted value
        	// that the AddActivity and GraphActivity extras carry.
        	AHelper.CreateAggregateTable(String.valueOf(Cal.get(Calendar.YEAR)),String.valueOf(Cal.get(Calendar.MONTH)),MainActivity.this);
        	// 作成後に一覧と合計を読み直す
        	runOnUiThread(new Runnable() {
        		public void run() {
        			Set_IncomeExpence(mViewYm,mPrevViewYm);
        		}
        	});
                progressDialog.dismiss();
                // Clearing the flag re-enables the previous, next and home buttons in onClick.
                mPrevNextBtnFlg = false;
        }
    };

	public void onClick(View v) {
	   if(!mPrevNextBtnFlg){ 
			// Moving to day 1 before adding a month keeps the shift from rolling over, as in
			// onCreate.
			Cal.set(Calendar.DAY_OF_MONTH, 1);
			if(v == mPrevMonthBtn)
			{
				Cal.add(Calendar.MONTH, -1);
			}
			else if(v == mNextMonthBtn)
			{
				Cal.add(Calendar.MONTH, 1);
			}
			else if(v == mHomeBtn)
			{
				// Home replaces Cal with a fresh instance on today; it does not go through the day
				// reset, but no month add follows it either.
				Cal = Calendar.getInstance();
			}
			
			mHeaderYear.setText(String.valueOf(Cal.get(Calendar.YEAR)));
			mHeaderYearText.setText(getString(R.string.housekeeping_book_year));
			mHeaderMonth.setText(ChangeMonth(Cal.get(Calendar.MONTH)+1));
	        mHeaderMonthText.setText(getString(R.string.housekeeping_book_month));
	
			mYearMonthTextView.setText(ChangeMonth(Cal.get(Calendar.MONTH)+1));
	        mYearMonthTextView2.setText(getString(R.string.housekeeping_book_month));

			// Any other view that reaches here leaves Cal as it is, so the screen is simply
			// redrawn for the same month.
			mAggregatePriceValue = SubStore.Get_Price_Data_From_YearMonth(String.valueOf(Cal.get(Calendar.YEAR)),String.valueOf(Cal.get(Calendar.MONTH)+1));
			
			// The view and previous year-month fields follow the shown month, so a later delete
			// reloads it with the right previous balance.
			mViewYm = String.valueOf(Cal.get(Calendar.YEAR)) + "-" + String.valueOf(Cal.get(Calendar.MONTH)+1);
			mPrevViewYm = String.valueOf(Cal.get(Calendar.YEAR)) + "-" + String.valueOf(Cal.get(Calendar.MONTH));

			// This uses the same empty-aggregate rule as onCreate, before the background build
			// starts.
			if(mAggregatePriceValue.length == 0){
				
				mPrevNextBtnFlg = true;
	
		        progressDialog = new ProgressDialog(this);
		        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		        progressDialog.setMessage(getString(R.string.main_save_massage));
		        progressDialog.setCancelable(true);
		        progressDialog.show();   
		        new Thread(runnable).start();	
			    
		        // This reload runs right away from the per-entry store; the posted reload in the
		        // runnable repeats it once the aggregate table exists.
		        Set_IncomeExpence(mViewYm,mPrevViewYm);
			}
			else{

		        Set_IncomeExpence(mViewYm,mPrevViewYm);
			}
	    }
	}

	/**
	 * Passes the year and the 0-based month as ints, the same form onCreate reads back from its
	 * own intent, plus the day string as the graph pattern.
	 */
	public void Graph_Check(View view){

		Intent intent = new Intent(getApplicationContext(), GraphActivity.class);
		intent.putExtra(getString(R.string.intent_year), Cal.get(Calendar.YEAR));
		intent.putExtra(getString(R.string.intent_month), Cal.get(Calendar.MONTH));
		intent.putExtra(getString(R.string.graph_pattern), getString(R.string.housekeeping_book_day) );
		startActivity(intent); 
	}

	/**
	 * Opens the add screen preset to income; the year and 0-based month go as strings and the day
	 * as "0".
	 */
	public void Income_Calculation(View view) {
		
		Intent intent = new Intent(getApplicationContext(), AddActivity.class);
		intent.putExtra(getString(R.string.main_calculation_type), getString(R.string.main_calculation_type_Income));
		intent.putExtra(getString(R.string.housekeeping_book_year), String.valueOf(Cal.get(Calendar.YEAR)));
		intent.putExtra(getString(R.string.housekeeping_book_month), String.valueOf(Cal.get(Calendar.MONTH)));
		intent.putExtra(getString(R.string.housekeeping_book_day), String.valueOf(0));
		startActivity(intent);
	}
	
	/**
	 * Same as Income_Calculation but preset to the expense type.
	 */
	public void Expence_Calculation(View view) {
		
		Intent intent = new Intent(getApplicationContext(), AddActivity.class);
		intent.putExtra(getString(R.string.main_calculation_type), getString(R.string.main_calculation_type_Expence));
		intent.putExtra(getString(R.string.housekeeping_book_year), String.valueOf(Cal.get(Calendar.YEAR)));
		intent.putExtra(getString(R.string.housekeeping_book_month), String.valueOf(Cal.get(Calendar.MONTH)));
		intent.putExtra(getString(R.string.housekeeping_book_day), String.valueOf(0));
		startActivity(intent);
	}

	/**
	 * ym must be "year-month" with a 1-based month; prev_ym is the same year with the month one
	 * lower, and a month of "0" is turned into December of the year before.
	 */
	public void Set_IncomeExpence(String ym,String prev_ym)
    {
		list.clear();
		long mTotalBalanceValue = 0;
		long mIncomeBalanceValue = 0;
		long mExpenceBalanceValue = 0;
		long mPrevBalanceValue = 0;
		// A new store is created on each reload; the item handler and delete code below use this
		// instance.
		MainStore = new MainStore(MainActivity.this);
		
		// The four columns are fetched separately for the same month and indexed in parallel, so
		// they must come back in the same order and length as mListDay.
		mListDay = MainStore.Get_Regist_Data_From_YearMonth(ym,getString(R.string.db_table_regist_day));
		mListGenre = MainStore.Get_Regist_Data_From_YearMonth(ym,getString(R.string.db_table_genre));
		mListPrice = MainStore.Get_Regist_Data_From_YearMonth(ym,getString(R.string.db_table_price));
		mListType = MainStore.Get_Regist_Data_From_YearMonth(ym,getString(R.string.db_table_type));
		
		mViewCount = 0;

		while (mViewCount < mListDay.length) {
			CustomData data = new CustomData();
			data.setText(mListDay[mViewCount] + getString(R.string.housekeeping_book_day));
			
			// Only an exact match with the income type string counts as income; every other type
			// value is treated as an expense.
			if(mListType[mViewCount].equals(getString(R.string.main_calculation_type_Income))){
			    data.setDrawable(getResources().getDrawable(R.drawable.icon_plaus));
			    data.setIncomeExpence(getString(R.string.main_calculation_type_Income));
			    // Prices are parsed as long; with one income of 1000 and one expense of 300,
			    // income shows 1000 and expense 300.
			    mIncomeBalanceValue = mIncomeBalanceValue + Long.parseLong(mListPrice[mViewCount]);
			    mTotalBalanceValue = mTotalBalanceValue + Long.parseLong(mListPrice[mViewCount]);
			}
			else{
			    data.setDrawable(getResources().getDrawable(R.drawable.icon_minus));
			    data.setIncomeExpence(getString(R.string.main_calculation_type_Expence));
			    mExpenceBalanceValue = mExpenceBalanceValue + Long.parseLong(mListPrice[mViewCount]);
				mTotalBalanceValue = mTotalBalanceValue - Long.parseLong(mListPrice[mViewCount]);
			}
			
			data.setText2(mListGenre[mViewCount]);
			data.setText3(Pformat.change_format(mListPrice[mViewCount]));
			list.add(data);
			mViewCount = mViewCount + 1;
		}

		CustomAdapter customAdapter = new CustomAdapter(this, 0, list);
		mListView.setAdapter(customAdapter);
			
		// The split always gives two parts because both callers build prev_ym as year, "-" and
		// month.
		String[] mPrevYearMonth = prev_ym.split("-"); 
		
		// For January of year Y, prev_ym is "Y-0", which becomes year Y-1 and month "12" before
		// the lookup.
		if(mPrevYearMonth[1].equals("0")){
			mPrevYearMonth[0] = String.valueOf(Integer.valueOf(mPrevYearMonth[0]) - 1);
			mPrevYearMonth[1] = "12";
		}
		
		Long[] mPrevPriceList = SubStore.Get_Price_Data_From_YearMonth(mPrevYearMonth[0], mPrevYearMonth[1]);
		
		// The previous balance is the sum of the previous month's aggregate values; for rows 500
		// and -200 it shows 300.
		for(int i=0;i<mPrevPriceList.length;i++)
        {
			mPrevBalanceValue = mPrevBalanceValue + mPrevPriceList[i];
        }
		
		long mAggregateBalanceValue = 0;
		
		String[] mYearMonth = ym.split("-"); 
		
		// The shown balance is the sum of the aggregate rows for ym, while income and expense come
		// from the entry loop above.
		Long[] mPriceList = SubStore.Get_Price_Data_From_YearMonth(mYearMonth[0], mYearMonth[1]);
		
		for(int i=0;i<mPriceList.length;i++)
        {
			mAggregateBalanceValue = mAggregateBalanceValue + mPriceList[i];
        }
		
		
		mTotalBalance.setText(Pformat.change_format_Long(String.valueOf(mAggregateBalanceValue)));
		// ChangeTextColor gives the expense colour for a negative sum and the income colour
		// otherwise, including zero.
		mTotalBalance.setTextColor(ChangeTextColor(mAggregateBalanceValue));
		mTotalIncome.setText(Pformat.change_format_Long(String.valueOf(mIncomeBalanceValue)));
		mTotalExpence.setText(Pformat.change_format_Long(String.valueOf(mExpenceBalanceValue)));
		mPrevBalance.setText("("+getString(R.string.main_prev_balance)+" : "+Pformat.change_format_Long(String.valueOf(mPrevBalanceValue))+")");

		// A new handler is set on each reload, so it always reads the stores and Cal of the latest
		// load.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
            {   
            	mPositionId = position; 
            	// Keys are looked up for Cal's month, which must be the month the list was loaded
            	// for, so that the clicked position indexes the right key.
            	mListPrimaryKey = MainStore.Get_Primary_Key(String.valueOf(Cal.get(Calendar.YEAR))+"-"+String.valueOf(Cal.get(Calendar.MONTH)+1));
            	mListPriceEdit = MainStore.Get_Data_from_id(mListPrimaryKey[mPositionId], getString(R.string.db_table_price));
      		    mListGenreEdit = MainStore.Get_Data_from_id(mListPrimaryKey[mPositionId], getString(R.string.db_table_genre));
    			mListTypeEdit =  MainStore.Get_Data_from_id(mListPrimaryKey[mPositionId], getString(R.string.db_table_type));
    			mListDayEdit = MainStore.Get_Data_from_id(mListPrimaryKey[mPositionId], getString(R.string.db_table_regist_day));	        		    
    			mListYearMonthEdit = MainStore.Get_Data_from_id(mListPrimaryKey[mPositionId], getString(R.string.db_table_yearmonth));	        		
            	// The dialog is built once per row that Get_Data_from_id returns, and the field
            	// keeps the last one built; with one row per key this is a single dialog.
            	for(int i=0;i<mListPriceEdit.length;i++)
            	{
        			EditDialog = new Dialog(MainActivity.this, R.style.Theme_Dialog);
        			EditDialog.setContentView(R.layout.edit_dialog);
        			mDialogDate = (TextView) EditDialog.findViewById(R.id.Date);
        			mDialogType = (TextView) EditDialog.findViewById(R.id.Type);
        			mDialogGenre = (TextView) EditDialog.findViewById(R.id.Genre);
        			// The stored year-month uses "-"; replacing it with "/" and adding the day
        			// gives a year/month/day date line.
        			mDialogDate.setText(mListYearMonthEdit[i].replace("-", "/") + "/"+ mListDayEdit[i]);
        		    mDialogGenre.setText(mListGenreEdit[i]);
        		    mDialogPrice = (TextView) EditDialog.findViewById(R.id.Price);
        		    mDialogPrice.setText(Pformat.change_format(mListPriceEdit[i]));
        		    mDialogCount = (TextView) EditDialog.findViewById(R.id.Count);
        		    // Counts from 1 for display; the third of five entries shows "(3/5)".
        		    mDialogCount.setText("("+(mPositionId+1)+"/"+mViewCount+")");
        		    mDialogType.setText(mListTypeEdit[i]);
					// Income gets the "(＋)" flag and the income colour on type, flag and price;
					// everything else gets "(－)" and the expense colour.
					if (mListTypeEdit[i].equals(getString(R.string.main_calculation_type_Income))) {
						TextView typeflg = (TextView) EditDialog.findViewById(R.id.TypeFlg);
						typeflg.setText("(＋)");
						mDialogType.setTextColor(0xff0077cb);
						typeflg.setTextColor(0xff0077cb);
						mDialogPrice.setTextColor(0xff0077cb);
					} else {
						TextView typeflg = (TextView) EditDialog.findViewById(R.id.TypeFlg);
						typeflg.setText("(－)");
						mDialogType.setTextColor(0xffed2b10);
						typeflg.setTextColor(0xffed2b10);
						mDialogPrice.setTextColor(0xffed2b10);
					}
        		    		
                    Button mEdit = (Button) EditDialog.findViewById(R.id.Edit);           	
                    mEdit.setOnClickListener(new View.OnClickListener() {			
                		@Override
                		public void onClick(View v) {
                			// The edit dialog closes before the editor starts; the key and columns
                			// read next are those of the entry shown at the moment of the click,
                			// even after Prev or Next.
                			EditDialog.cancel();
                			Intent intent = new Intent(getApplicationContext(), EditActivity.class);
                			intent.putExtra(getString(R.string.main_calculation_id), mListPrimaryKey[mPositionId]);
                			if(mListTypeEdit[0].equals(getString(R.string.main_calculation_type_Income))){
                				intent.putExtra(getString(R.string.main_calculation_type),getString(R.string.main_calculation_type_Income) );
                			}else{
                				intent.putExtra(getString(R.string.main_calculation_type), getString(R.string.main_calculation_type_Expence));
                			}
                			// The price goes out already formatted by PriceFormat, and the key
                			// goes both as the raw string and as an int.
                			intent.putExtra(getString(R.string.main_calculation_price), Pformat.change_format(mListPriceEdit[0]));
                			intent.putExtra(getString(R.string.main_calculation_primary_id), Integer.parseInt(mListPrimaryKey[mPositionId]));
                			intent.putExtra(getString(R.string.main_calculation_genre), mListGenreEdit[0]);
                			
                			// A day that starts with the zero text has that text removed before
                			// the date is built for the editor.
                			if(mListDayEdit[0].startsWith(getString(R.string.calculation_0))){
                				mListDayEdit[0] = mListDayEdit[0].replace(getString(R.string.calculation_0), "");
                			}
                			intent.putExtra(getString(R.string.main_calculation_date), mListYearMonthEdit[0].replace("-", "/") + "/"+ mListDayEdit[0]);
                			startActivity(intent);
                			}
                			}
                	  );
                    
                    Button mDelete = (Button) EditDialog.findViewById(R.id.Delete);                 		
                    mDelete.setOnClickListener(new View.OnClickListener() {			
                		@Override
                		public void onClick(View v) {             	

            	        	DeleteDialog = new Dialog(MainActivity.this, R.style.Theme_DeleteDialog);
            	        	DeleteDialog.setContentView(R.layout.edit_dialog_delete);
            	        	
                            Button mDelPositive = (Button) DeleteDialog.findViewById(R.id.delete_positive);           	
                            mDelPositive.setOnClickListener(new View.OnClickListener() {			
                        		@Override
                        		public void onClick(View v) {
                        			// The entry is deleted first, then its day is recomputed in
                        			// the aggregate table, then the screen reloads, so the totals
                        			// read the updated aggregate rows.
                        			MainStore.delete(Integer.parseInt(mListPrimaryKey[mPositionId]));
                        			String[] mUpdateYearMonth = mListYearMonthEdit[0].split("-");
                        			AHelper.EditAggregateTable(mUpdateYearMonth[0], mUpdateYearMonth[1], mListDayEdit[0], MainActivity.this);
                        			// Reloads the deleted entry's own year-month with the shown
                        			// month's previous-month value, which matches the shown month
                        			// because onClick keeps mPrevViewYm in step.
                        			Set_IncomeExpence(mListYearMonthEdit[0],mPrevViewYm);
                        			Toast.makeText(MainActivity.this,getString(R.string.dialog_delete_complete), Toast.LENGTH_SHORT).show();
                        			// Both dialogs close, because the entry the edit dialog showed
                        			// no longer exists.
                        			DeleteDialog.cancel();
                        			EditDialog.cancel();
                        			}
                        			}
                            );
                            
                            Button  mDelNegative = (Button) DeleteDialog.findViewById(R.id.delete_negative);           	
                            mDelNegative.setOnClickListener(new View.OnClickListener() {			
                        		@Override
                        		public void onClick(View v) {
                        			// Cancel only closes the confirmation, leaving the edit dialog
                        			// open on the same entry.
                        			DeleteDialog.cancel();
                        			}
                        			}
                            );
                            
                            DeleteDialog.show();
                			}
                			}
                	  );
                    
                    Button mClose = (Button) EditDialog.findViewById(R.id.Close);
         
                    mClose.setOnClickListener(new View.OnClickListener() {			
                		@Override
                		public void onClick(View v) {
                			EditDialog.cancel();
                			}
               		}
                	  );

            	}
            	
                // Prev and Next are wired only after show, and they update the shown dialog's
                // views in place instead of building a new dialog.
                EditDialog.show();
                Button mPrev = (Button) EditDialog.findViewById(R.id.Prev);

                mPrev.setOnClickListener(new View.OnClickListener() {			
                	@Override
                	public void onClick(View v) {
                		// At the first entry Prev does nothing, so the position never goes below
                		// 0.
                		if(mPositionId < 1){
                		
                		}else{
                			mPositionId = mPositionId - 1;
            	            // Only the columns are refetched; the key array from the click is
            	            // reused, so the position indexes the same month's keys.
            	            mListPriceEdit = MainStore.Get_Data_from_id(mListPrimaryKey[mPositionId], getString(R.string.db_table_price));
            			    mListGenreEdit = MainStore.Get_Data_from_id(mListPrimaryKey[mPositionId], getString(R.string.db_table_genre));
            				mListTypeEdit =  MainStore.Get_Data_from_id(mListPrimaryKey[mPositionId], getString(R.string.db_table_type));
            				mListDayEdit = MainStore.Get_Data_from_id(mListPrimaryKey[mPositionId], getString(R.string.db_table_regist_day));	        		    
            				mListYearMonthEdit = MainStore.Get_Data_from_id(mListPrimaryKey[mPositionId], getString(R.string.db_table_yearmonth));	        		
                        	for(int i=0;i<mListPriceEdit.length;i++)
                        	{
                    			mDialogDate = (TextView) EditDialog.findViewById(R.id.Date);
                    			mDialogType = (TextView) EditDialog.findViewById(R.id.Type);
                    			mDialogGenre = (TextView) EditDialog.findViewById(R.id.Genre);
                    			mDialogDate.setText(mListYearMonthEdit[i].replace("-", "/") + "/"+ mListDayEdit[i]);
                    		    mDialogGenre.setText(mListGenreEdit[i]);
                    		    mDialogPrice = (TextView) EditDialog.findViewById(R.id.Price);
                    		    mDialogPrice.setText(Pformat.change_format(mListPriceEdit[i]));
                    		    // mDialogCount is not looked up again here; it still points at the
                    		    // view found when the dialog was built.
                    		    mDialogCount.setText("("+(mPositionId+1)+"/"+mViewCount+")");
                    		    mDialogType.setText(mListTypeEdit[i]);
            					if (mListTypeEdit[i].equals(getString(R.string.main_calculation_type_Income))) {
            							TextView typeflg = (TextView) EditDialog.findViewById(R.id.TypeFlg);
            								typeflg.setText("(＋)");
            								mDialogType.setTextColor(0xff0077cb);
            								typeflg.setTextColor(0xff0077cb);
            								mDialogPrice.setTextColor(0xff0077cb);
            						} else {
            								TextView typeflg = (TextView) EditDialog.findViewById(R.id.TypeFlg);
            								typeflg.setText("(－)");
            								mDialogType.setTextColor(0xffed2b10);
            								typeflg.setTextColor(0xffed2b10);
            								mDialogPrice.setTextColor(0xffed2b10);
            						}
                        	}
                		}

        			}
        			}
                	);
                
                Button mNext = (Button) EditDialog.findViewById(R.id.Next); 	               	
                mNext.setOnClickListener(new View.OnClickListener() {			
                		@Override
                		public void onClick(View v) {
        	         		// Next stops at the last entry, mViewCount-1, so the key index stays
        	         		// inside the month's list.
        	         		if(mPositionId < mViewCount-1){
        	         			mPositionId = mPositionId + 1;
        	         			mListPriceEdit = MainStore.Get_Data_from_id(mListPrimaryKey[mPositionId], getString(R.string.db_table_price));
        	        		    mListGenreEdit = MainStore.Get_Data_from_id(mListPrimaryKey[mPositionId], getString(R.string.db_table_genre));
        	    					mListTypeEdit =  MainStore.Get_Data_from_id(mListPrimaryKey[mPositionId], getString(R.string.db_table_type));
        	    					mListDayEdit = MainStore.Get_Data_from_id(mListPrimaryKey[mPositionId], getString(R.string.db_table_regist_day));	        		    
        	    					mListYearMonthEdit = MainStore.Get_Data_from_id(mListPrimaryKey[mPositionId], getString(R.string.db_table_yearmonth));	        		
        	                		for(int i=0;i<mListPriceEdit.length;i++)
        	                    	{
        	        		        	mDialogDate = (TextView) EditDialog.findViewById(R.id.Date);
        	        		    		mDialogType = (TextView) EditDialog.findViewById(R.id.Type);
        	        		    		mDialogGenre = (TextView) EditDialog.findViewById(R.id.Genre);
        	        		    		mDialogDate.setText(mListYearMonthEdit[i].replace("-", "/") + "/"+ mListDayEdit[i]);
        	        		        	mDialogGenre.setText(mListGenreEdit[i]);
        	        		            mDialogPrice = (TextView) EditDialog.findViewById(R.id.Price);
        	        		            mDialogPrice.setText(Pformat.change_format(mListPriceEdit[i]));
        	        		            mDialogCount.setText("("+(mPositionId+1)+"/"+mViewCount+")");
        	        		            mDialogType.setText(mListTypeEdit[i]);
        	        					if (mListTypeEdit[i].equals(getString(R.string.main_calculation_type_Income))) {
        	        							TextView typeflg = (TextView) EditDialog.findViewById(R.id.TypeFlg);
        	        								typeflg.setText("(＋)");
        	        								mDialogType.setTextColor(0xff0077cb);
        	        								typeflg.setTextColor(0xff0077cb);
        	        								mDialogPrice.setTextColor(0xff0077cb);
        	        						} else {
        	        								TextView typeflg = (TextView) EditDialog.findViewById(R.id.TypeFlg);
        	        								typeflg.setText("(－)");
        	        								mDialogType.setTextColor(0xffed2b10);
        	        								typeflg.setTextColor(0xffed2b10);
        	        								mDialogPrice.setTextColor(0xffed2b10);
        	        						}
        	                    	}
        	         		}
			}
			    }
                );
        	}
        });
    }
	
	/**
	 * Shows the zero text in every total while the aggregate build runs; the balance gets its own
	 * colour and the previous balance the income colour.
	 */
	public void SetInitialize(){
		mTotalBalance.setText(getString(R.string.calculation_0));
		mTotalBalance.setTextColor(0xffff0000);
		mTotalIncome.setText(getString(R.string.calculation_0));
		mTotalExpence.setText(getString(R.string.calculation_0));
		mPrevBalance.setText("("+getString(R.string.main_prev_balance)+" : "+getString(R.string.calculation_0)+")");
		mPrevBalance.setTextColor(0xff0077cb);
	}
	
	/**
	 * Any value of zero or above gets the income colour; only negatives get the expense colour.
	 */
	public int ChangeTextColor(long value){
	    int ret = 0xff0077cb;
    	if(value < 0){
    		ret = 0xffed2b10;
	    }
	    return ret;
	}

    /**
     * Maps a 1-based month from 1 to 12 to its resource string; any other value returns an empty
     * string.
     */
    public String ChangeMonth(int month){
    	String ret = "";
    	if(month == 1){
    		ret = getString(R.string.month_1);
    	}
    	else if(month == 2){
    		ret = getString(R.string.month_2);
    	}
    	else if(month == 3){
    		ret = getString(R.string.month_3);
    	}
    	else if(month == 4){
    		ret = getString(R.string.month_4);
    	}
    	else if(month == 5){
    		ret = getString(R.string.month_5);
    	}
    	else if(month == 6){
    		ret = getString(R.string.month_6);
    	}
    	else if(month == 7){
    		ret = getString(R.string.month_7);
    	}
    	else if(month == 8){
    		ret = getString(R.string.month_8);
    	}
    	else if(month == 9){
    		ret = getString(R.string.month_9);
    	}
    	else if(month == 10){
    		ret = getString(R.string.month_10);
    	}
    	else if(month == 11){
    		ret = getString(R.string.month_11);
    	}
    	else if(month == 12){
    		ret = getString(R.string.month_12);
    	}
    	return ret;

    }
    

	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each session opened here is closed in onStop, keeping the analytics sessions paired with
		// the visible period of the activity.
		FlurryAgent.onStartSession(this, getString(R.string.flurryCode));
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Both items share group 0 and order 0, so they appear in the order they are added.
		menu.add(0, MENU_ID1, 0, R.string.menu_portal).setIcon(R.drawable.ic_tab_more_apps);
		menu.add(0, MENU_ID2, 0, R.string.menu_feed).setIcon(R.drawable.ic_tab_feed);
		return true;
	}
	
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
        return true;
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Both known items return true to mark the selection handled; unknown ids fall through to
		// the superclass.
		boolean ret = true;
		switch (item.getItemId()) {
		case MENU_ID1:
			// ACTION_VIEW with an http URI lets the system choose an app such as a browser to open
			// the portal page.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Portal_Url));
			startActivity(intent);
			break;

		case MENU_ID2:
			
		    // Confirms first; only the positive button sends mail, and the negative button just
		    // closes the dialog.
		    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		    alertDialogBuilder.setTitle(R.string.feed_title);  
		    alertDialogBuilder.setMessage(R.string.feed_message);  
		    
		    alertDialogBuilder.setPositiveButton(R.string.feed_positive, new DialogInterface.OnClickListener() {    
		        public void onClick(DialogInterface dialog, int which) {  
		            // A mailto URI with ACTION_SENDTO limits the choice to mail apps, and the
		            // subject carries the app name so replies can be sorted.
		            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", FeedBack_Address, null)); 
		            sendIntent.putExtra(Intent.EXTRA_TEXT, ""); 
		            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "[" + getString(R.string.app_name) + "]Support"); 
		            startActivity(sendIntent); 
		        }  
		    });

		    alertDialogBuilder.setNegativeButton(R.string.feed_negative, new DialogInterface.OnClickListener() {    
		        public void onClick(DialogInterface dialog, int which) {  	        
		        }  
		    });  
		    alertDialogBuilder.setCancelable(true);  
		    AlertDialog alertDialog = alertDialogBuilder.create();  
		    alertDialog.show(); 
			break;

		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

   public void onDestroy() {
       super.onDestroy();
   }

}
