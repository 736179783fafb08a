/*
 * Lets the user enter one income or expense amount on a digit keypad, pick a date and a genre, and
 * store it as a record in MainStore while keeping the monthly aggregate table in step through
 * AggregateHelper. onCreate reads the preset type and date from the launching Intent. It wires the
 * keypad to onClick, which builds the amount in mRegistPrice, and wires the register,
 * continue-register, back, date and genre buttons. Registration first asks AggregateStore whether
 * the month already has aggregate rows; if not, a background Runnable creates the table before the
 * same insert-then-edit sequence runs. The fields are the shared state, so the date, type and
 * amount must be set before a register button reads them, and leaving the screen finishes it
 * through onPause.
 */
package com.calrevel.PocketMoneyMemo;

import adc.club.bookhelper.AggregateHelper;
import adc.club.bookhelper.AggregateStore;
import adc.club.bookhelper.MainStore;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.menue.adlibs.openxad.OpenXAdView;

import java.util.Calendar;

/**
 * The activity is also the click listener for the twelve keypad buttons: ten digits, clear and
 * backspace.
 */
public class AddActivity extends Activity implements OnClickListener {
	/**
	 * Type string from the launching Intent, compared against the Income and Expence resources to
	 * pick the initial radio button.
	 */
	private String mRegistRadioType = "";
	/**
	 * Amount as typed, a string of digit characters. Clear sets it to "0", a continued
	 * registration empties it, and commas are stripped from it just before it is stored.
	 */
	private String mRegistPrice = "";
	/**
	 * Income or expense resource string, set by the radio group listener and stored with each
	 * record.
	 */
	private String mRegistInComeExpence = "";
	private String mRegistGenre = "";
	/**
	 * Year and month handed to runnableAdd or runnableContinue for CreateAggregateTable; they are
	 * set on the UI thread just before the thread starts.
	 */
	private String mAggregateYear = "";
	private String mAggregateMonth = "";

	/**
	 * Numeric form of mRegistPrice, used to format the display.
	 */
	private int mRegistPriceValue = 0;
	private int mYearValue = 0;
	/**
	 * Month index is 0-based, as in Calendar and DatePicker; stored keys and displayed dates add
	 * 1, so index 11 shows and stores as 12.
	 */
	private int mMonthValue = 0;
	private int mDayValue = 0;

	
	private TextView mPriceView;
	
	private Button mPriceBtn1, mPriceBtn2, mPriceBtn3, mPriceBtn4, mPriceBtn5;
	private Button mPriceBtn6, mPriceBtn7, mPriceBtn8, mPriceBtn9, mPriceBtn0;
	private Button mPriceBtnClear;
	private Button mPriceBtnBack;
	private Button mRegistBtn, mRegistContinueBtn;
	private Button mBackBtn;
	private Button mDateSetBtn;
	private Button mGenreSetBtn;
	private RadioButton mIncomeRadioBtn, mExpenceRadioBtn;
	private RadioGroup mRadioGroup;
	/**
	 * Created anew each time a month without aggregate rows is registered, and dismissed by the
	 * runnable.
	 */
	private ProgressDialog progressDialog;

	/**
	 * All three store helpers are created in onCreate with this Activity as context, before any
	 * button handler can run.
	 */
	private AggregateHelper AHelper;
	private MainStore Mainstore;
	private AggregateStore SubStore;
	
	/**
	 * Set to true just before a registration thread starts, and set back to false by the runnable
	 * once the table is built.
	 */
	boolean mProcessingFlg = false;
	
    /**
     * Item IDs added in onCreateOptionsMenu and matched in onOptionsItemSelected.
     */
    private final int MENU_ID1 = 0; 	    //Portal
    private final int MENU_ID2 = 1; 	    //Feed
    private final String Portal_Url    = "http://portal.example/";
    private final String FeedBack_Address = "support@mail.example";
	
    /* スレッドオブジェクト */
	/*************************
	 * 追加ボタン登録用ランナブル
	 *************************/
	private Runnable runnableAdd = new Runnable() {
		// Runs on a background thread that the register button starts when the month has no
		// aggregate rows. It builds the table first so EditAggregateTable has rows to update, then
		// performs the same insert as the synchronous path, and finally returns to MainActivity.
		public void run() {
			// 集計テーブル更新
			//集計テーブル有無確認→自動生成
			AHelper.CreateAggregateTable(mAggregateYear, mAggregateMonth, AddActivity.this);
			// Dismissed as soon as the table exists, before the insert runs.
			progressDialog.dismiss();
			mProcessingFlg = false;
			//購入記録をDBに登録
			String regist_yearMonth = String.valueOf(mYearValue) + "-"
					+ String.valueOf(mMonthValue + 1);
			//置き換えはこのタイミングで行う
			mRegistPrice = mRegistPrice.replace(",", "");
			// Day padded to two digits: day 5 is stored as "05" and day 15 stays "15". The month
			// in regist_yearMonth is not padded, so month index 2 gives "-3".
			String mDayString = String.valueOf(mDayValue);
			if (mDayValue < 10) {
				mDayString = "0" + mDayString;
			}
			// The insert must come before EditAggregateTable, which is passed the same year,
			// 1-based month and padded day to refresh the totals.
			Mainstore.add(regist_yearMonth, mDayString, mRegistPrice,
					mRegistInComeExpence, mRegistGenre, "0");
			// 項目を更新する
			AHelper.EditAggregateTable(String.valueOf(mYearValue), 
									   String.valueOf(mMonthValue+1), mDayString, AddActivity.this);
			//登録が終わってから集計画面へ
			Intent intent_back = new Intent(getApplicationContext(),MainActivity.class);
			// MainActivity receives the 0-based month, not the +1 form used for storage.
			intent_back.putExtra(getString(R.string.intent_year), mYearValue);
			intent_back.putExtra(getString(R.string.intent_month), mMonthValue);
			startActivity(intent_back);
		}
	};
	
	/*************************
	 * 続1　ボタン登録用ランナブル
	 *************************/
	private Runnable runnableContinue = new Runnable() {
		// Same create-insert-edit sequence as runnableAdd, but it stays on this screen and clears
		// mRegistPrice at the end so the next entry starts empty.
		public void run() {
			// 集計テーブル更新
			//集計テーブル有無確認→自動生成
			AHelper.CreateAggregateTable(mAggregateYear, mAggregateMonth, AddActivity.this);
			progressDialog.dismiss();
			mProcessingFlg = false;
			//購入記録をDBに登録
			String regist_yearMonth = String.valueOf(mYearValue) + "-"
					+ String.valueOf(mMonthValue + 1);

			//置き換えはこのタイミングで行う
			mRegistPrice = mRegistPrice.replace(",", "");
			
			String mDayString = String.valueOf(mDayValue);
			if (mDayValue < 10) {
				mDayString = "0" + mDayString;
			}
			Mainstore.add(regist_yearMonth, mDayString, mRegistPrice,
					mRegistInComeExpence, mRegistGenre, "0");
			// 項目を更新する
			AHelper.EditAggregateTable(String.valueOf(mYearValue), 
									   String.valueOf(mMonthValue+1), mDayString, AddActivity.this);
			// Cleared here rather than in the click handler, because that handler returns while
			// this thread still has to read the amount.
			mRegistPrice = "";
		}
	};
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar has to be turned off before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.calculation);

		//ＤＢのヘルパーオープン
		//新規DB生成用
		AHelper = new AggregateHelper(AddActivity.this);
		//メイン処理用
		Mainstore = new MainStore(AddActivity.this);
		//集計処理用
		SubStore = new AggregateStore(AddActivity.this);

		// 値の取得
		Intent intent = this.getIntent();
		// All three date extras must be numeric strings: Integer.parseInt throws
		// NumberFormatException on null or non-digit text, so onCreate fails if one is missing.
		mRegistRadioType = intent.getStringExtra(getString(R.string.main_calculation_type));
		mYearValue = Integer.parseInt(intent.getStringExtra(getString(R.string.housekeeping_book_year)));
		mMonthValue = Integer.parseInt(intent.getStringExtra(getString(R.string.housekeeping_book_month)));
		mDayValue = Integer.parseInt(intent.getStringExtra(getString(R.string.housekeeping_book_day)));
		// A day of 0 means no day was given. Today's day is used when the month matches the
		// current calendar month, otherwise the 1st. Only the month is compared, not the year.
		if (mDayValue == 0) {
			Calendar Cal = Calendar.getInstance();
			if(Cal.get(Calendar.MONTH) == mMonthValue){
				mDayValue = Cal.get(Calendar.DAY_OF_MONTH);
			}else{
				mDayValue = 1;
			}
		}

		// 画面コンポーネントの設定
		mPriceView = (TextView) findViewById(R.id.Calculation);
		// The display starts at the zero text while mRegistPrice starts empty; the register checks
		// treat both as no amount.
		mPriceView.setText(getString(R.string.calculation_0));

		mIncomeRadioBtn = (RadioButton) findViewById(R.id.Radiobutton_Income);
		mExpenceRadioBtn = (RadioButton) findViewById(R.id.Radiobutton_Expence);

		mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					// 選択したものに応じて各処理を行う
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Reads the Income button rather than checkedId, so any other checked
						// state maps to the expense string.
						if (mIncomeRadioBtn.isChecked()) {
							mRegistInComeExpence = getString(R.string.main_calculation_type_Income);
						} else {
							mRegistInComeExpence = getString(R.string.main_calculation_type_Expence);
						}
					}
				});

		// Checking a button here fires the listener above, which sets mRegistInComeExpence, so
		// that listener has to be attached before this step or no type would be recorded.
		if (mRegistRadioType.equals(getString(R.string.main_calculation_type_Income))) {
			mIncomeRadioBtn.setChecked(true);
		} else if (mRegistRadioType.equals(getString(R.string.main_calculation_type_Expence))) {
			mExpenceRadioBtn.setChecked(true);
		} else {
			// ERROR処理
			Toast.makeText(this,getString(R.string.calculation_regist_err2),Toast.LENGTH_SHORT).show();
			// For an unknown type this shows a toast and jumps to MainActivity, but the setup
			// below still runs; onPause finishes this screen once MainActivity covers it.
			Intent intent_err1 = new Intent(getApplicationContext(),
					MainActivity.class);
			// 画面遷移する
			startActivity(intent_err1);
		}

		mRegistBtn = (Button) findViewById(R.id.Colculation_Regist);
		mBackBtn = (Button) findViewById(R.id.Main_Back);
		mPriceBtn1 = (Button) findViewById(R.id.Calculation_1);
		mPriceBtn1.setOnClickListener(this);
		mPriceBtn2 = (Button) findViewById(R.id.Calculation_2);
		mPriceBtn2.setOnClickListener(this);
		mPriceBtn3 = (Button) findViewById(R.id.Calculation_3);
		mPriceBtn3.setOnClickListener(this);
		mPriceBtn4 = (Button) findViewById(R.id.Calculation_4);
		mPriceBtn4.setOnClickListener(this);
		mPriceBtn5 = (Button) findViewById(R.id.Calculation_5);
		mPriceBtn5.setOnClickListener(this);
		mPriceBtn6 = (Button) findViewById(R.id.Calculation_6);
		mPriceBtn6.setOnClickListener(this);
		mPriceBtn7 = (Button) findViewById(R.id.Calculation_7);
		mPriceBtn7.setOnClickListener(this);
		mPriceBtn8 = (Button) findViewById(R.id.Calculation_8);
		mPriceBtn8.setOnClickListener(this);
		mPriceBtn9 = (Button) findViewById(R.id.Calculation_9);
		mPriceBtn9.setOnClickListener(this);
		mPriceBtn0 = (Button) findViewById(R.id.Calculation_0);
		mPriceBtn0.setOnClickListener(this);
		mPriceBtnClear = (Button) findViewById(R.id.Calculation_C);
		mPriceBtnClear.setOnClickListener(this);
		mPriceBtnBack = (Button) findViewById(R.id.Calculation_B);
		mPriceBtnBack.setOnClickListener(this);

		mDateSetBtn = (Button) findViewById(R.id.Date);
		mRegistContinueBtn = (Button) findViewById(R.id.Regist_Continue);
		// Shown as year/month/day with the month +1 and no padding; for month index 0 and day 7
		// the text ends in "/1/7".
		mDateSetBtn.setText(String.valueOf(mYearValue) + "/"
				+ String.valueOf(mMonthValue+1) + "/"
				+ String.valueOf(mDayValue));

		mGenreSetBtn = (Button) findViewById(R.id.Genre);
		// The default genre is the 13th and last entry of the dialog list below.
		mRegistGenre = getString(R.string.calculation_genre_13);
		mGenreSetBtn.setText(mRegistGenre);

		
		//ジャンルボタン
		mGenreSetBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The list is rebuilt from resources on each click; the tapped index selects both
				// the stored genre and the button label.
				final CharSequence[] items = { 
						getString(R.string.calculation_genre_1), 
						getString(R.string.calculation_genre_2),
						getString(R.string.calculation_genre_3), 
						getString(R.string.calculation_genre_4),
						getString(R.string.calculation_genre_5),
						getString(R.string.calculation_genre_6),
						getString(R.string.calculation_genre_7),
						getString(R.string.calculation_genre_8),
						getString(R.string.calculation_genre_9),
						getString(R.string.calculation_genre_10),
						getString(R.string.calculation_genre_11),
						getString(R.string.calculation_genre_12),
						getString(R.string.calculation_genre_13) };
				AlertDialog.Builder builder = new AlertDialog.Builder(
						AddActivity.this);
				builder.setTitle(getString(R.string.calculation_genre));
				builder.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// 処理
						mRegistGenre = String.valueOf(items[item]);
						mGenreSetBtn.setText(String.valueOf(items[item]));
					}
				});

				AlertDialog alert = builder.create();
				// 表示
				alert.show();
			}
		});

		//日付ボタン
		mDateSetBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens on the date currently held. Its listener stores the month as
				// the 0-based value the picker delivers and displays it +1.
				DatePickerDialog datePickerDialog = new DatePickerDialog(
						AddActivity.this,
						new DatePickerDialog.OnDateSetListener() {
							public void onDateSet(DatePicker view, int Year,
									int monthOfYear, int dayOfMonth) {
								// 日付が設定された時の動作をここに記述。今回はテキストビューに設定された日付を表示させ、日付を保持。
								mDateSetBtn.setText(String.valueOf(Year)
										+ "/"
										+ String.valueOf(monthOfYear + 1)
										+ "/"
										+ String.valueOf(dayOfMonth));
								mYearValue = Year;
								mMonthValue = monthOfYear;
								mDayValue = dayOfMonth;
							}
						}, mYearValue, mMonthValue, mDayValue);
				datePickerDialog.show();
			}
		});

		
		//登録ボタン
		mRegistBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving is refused when nothing was typed (empty) or when the amount is the zero
				// text left by clear or a full backspace.
				if (!(mRegistPrice.equals(getString(R.string.calculation_0))) && mRegistPrice.length() != 0) {
					// 集計テーブルの確認
					Long[] mAggregatePriceValue = SubStore
							.Get_Price_Data_From_YearMonth(
									String.valueOf(mYearValue),
									String.valueOf(mMonthValue+1));
					if (mAggregatePriceValue.length == 0) { // 存在しない
						
						//メッセージと同期処理連携
						mAggregateYear = String.valueOf(mYearValue);
						// Passed as the 0-based index held in mMonthValue.
						mAggregateMonth = String.valueOf(mMonthValue);
						
						//処理中フラグを立てる
						mProcessingFlg = true;
						//プログレスダイアログ表示
						progressDialog = new ProgressDialog(AddActivity.this);
						progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progressDialog.setMessage(getString(R.string.main_save_massage));
						// Cancelable, so the user can dismiss the spinner; the runnable dismisses
						// it when the table is built.
						progressDialog.setCancelable(true);
						progressDialog.show();	
						
						new Thread(runnableAdd).start();
						// 集計画面へは runnableAdd が登録の後で移る
						return;
					}else{
						// 購入記録をDBに登録
						String regist_yearMonth = String.valueOf(mYearValue) + "-"
							+ String.valueOf(mMonthValue + 1);
						//置き換えはこのタイミングで行う
						mRegistPrice = mRegistPrice.replace(",", "");
						
						// The same insert as in the runnables, run without a thread because the
						// month's aggregate rows already exist.
						String mDayString = String.valueOf(mDayValue);
						if (mDayValue < 10) {
							mDayString = "0" + mDayString;
						}
						Mainstore.add(regist_yearMonth, mDayString,	mRegistPrice, 
									  mRegistInComeExpence, mRegistGenre, "0" );
	
						// 集計テーブルを更新する
						AHelper.EditAggregateTable(String.valueOf(mYearValue),
								String.valueOf(mMonthValue+1), mDayString, AddActivity.this);
					}

					//集計画面へ
					Intent intent_back = new Intent(getApplicationContext(),MainActivity.class);
					intent_back.putExtra(getString(R.string.intent_year), mYearValue);
					intent_back.putExtra(getString(R.string.intent_month), mMonthValue);
					startActivity(intent_back);

				} else {
					Toast.makeText(AddActivity.this,getString(R.string.calculation_regist_err),Toast.LENGTH_SHORT).show();
				}
			}
		});

		//連続登録
		mRegistContinueBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same amount check as the register button.
				if (!(mRegistPrice.equals(getString(R.string.calculation_0))) && mRegistPrice.length() != 0) {

					// 集計テーブルの確認
					Long[] mAggregatePriceValue = SubStore
							.Get_Price_Data_From_YearMonth(
									String.valueOf(mYearValue),
									String.valueOf(mMonthValue+1));
					if (mAggregatePriceValue.length == 0) { // 存在しない
						
						//メッセージと同期処理連携
						mAggregateYear = String.valueOf(mYearValue);
						mAggregateMonth = String.valueOf(mMonthValue);
						
						//処理中フラグを立てる
						mProcessingFlg = true;
						//プログレスダイアログ表示
						progressDialog = new ProgressDialog(AddActivity.this);
						progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progressDialog.setMessage(getString(R.string.main_save_massage));
						progressDialog.setCancelable(true);
						progressDialog.show();	
						
						// Unlike the register path there is no return here, so the reset and toast
						// below run at once while the thread is still working.
						new Thread(runnableContinue).start();
					}else{
						// 購入記録をDBに登録
						String regist_yearMonth = String.valueOf(mYearValue) + "-"
							+ String.valueOf(mMonthValue + 1);
						
						//置き換えはこのタイミングで行う
						mRegistPrice = mRegistPrice.replace(",", "");
						
						String mDayString = String.valueOf(mDayValue);
						if (mDayValue < 10) {
							mDayString = "0" + mDayString;
						}
						Mainstore.add(regist_yearMonth, mDayString,	mRegistPrice,
									  mRegistInComeExpence, mRegistGenre, "0");
						
						// 集計テーブルを更新する
						AHelper.EditAggregateTable(String.valueOf(mYearValue),
								String.valueOf(mMonthValue+1), mDayString, AddActivity.this);
						// Cleared only on this synchronous path; on the threaded path
						// runnableContinue clears it.
						mRegistPrice = "";
					}

					// 項目の初期化
					mPriceView.setText(getString(R.string.calculation_0));
					//ラジオボタンの初期化
					if (mRegistInComeExpence.equals(getString(R.string.main_calculation_type_Income))) {
						// Re-checks the type already selected, so the radio group and
						// mRegistInComeExpence keep their value for the next entry.
						mIncomeRadioBtn.setChecked(true);
					} else if (mRegistInComeExpence.equals(getString(R.string.main_calculation_type_Expence))) {
						mExpenceRadioBtn.setChecked(true);
					}
					// After the toast the date text is redrawn from the kept fields, so the next
					// entry reuses the same date.
					Toast.makeText(AddActivity.this,getString(R.string.calculation_regist_continue),Toast.LENGTH_SHORT).show();
				} else {
					// ERROR処理
					Toast.makeText(AddActivity.this,getString(R.string.calculation_regist_err),Toast.LENGTH_SHORT).show();
				}
				// 日付の初期化
				mDateSetBtn.setText(String.valueOf(mYearValue) + "/"
						+ String.valueOf(mMonthValue+1) + "/"
						+ String.valueOf(mDayValue));
			}
		});

		// 戻るボタン
		mBackBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 家計簿一覧画面に遷移する
				Intent intent_back = new Intent(getApplicationContext(),MainActivity.class);
				// Returns to the list on the held year and 0-based month; onPause then finishes
				// this activity.
				intent_back.putExtra(getString(R.string.intent_year), mYearValue);
				intent_back.putExtra(getString(R.string.intent_month), mMonthValue);
				startActivity(intent_back);
			}
		});
		// OpenXAdViewの組み込み
		LinearLayout openXAdlayout = new LinearLayout(this);
		// The ad view is wrapped in its own LinearLayout and placed in the openxad container from
		// the layout.
		OpenXAdView ad = new OpenXAdView(this, null);
		openXAdlayout.addView(ad);
		ViewGroup openXAdLayout = (ViewGroup) findViewById(R.id.openxad);
		openXAdLayout.addView(openXAdlayout);  

	}

	/**
	 * Handles the digit, clear and backspace buttons. The amount stays an unformatted digit string
	 * in mRegistPrice and is reparsed into mRegistPriceValue for the display after each change.
	 */
	public void onClick(View v) {
		// When the amount begins with the zero text, every "0" character is removed, not only the
		// first. This turns the "0" left by clear or backspace back into an empty string before a
		// digit is appended.
		if (mRegistPrice.startsWith(getString(R.string.calculation_0))) {
			mRegistPrice = mRegistPrice.replace("0", "");
		}
			
		// 入力は9桁まで
		if(mRegistPrice.length()<=8){
			if (v == mPriceBtn1) {
				mRegistPrice = mRegistPrice + getString(R.string.calculation_1);
				mRegistPriceValue = Integer.parseInt(mRegistPrice.replace(",", ""));
			} else if (v == mPriceBtn2) {
				mRegistPrice = mRegistPrice + getString(R.string.calculation_2);
				mRegistPriceValue = Integer.parseInt(mRegistPrice.replace(",", ""));
			} else if (v == mPriceBtn3) {
				mRegistPrice = mRegistPrice + getString(R.string.calculation_3);
				mRegistPriceValue = Integer.parseInt(mRegistPrice.replace(",", ""));
			} else if (v == mPriceBtn4) {
				mRegistPrice = mRegistPrice + getString(R.string.calculation_4);
				mRegistPriceValue = Integer.parseInt(mRegistPrice.replace(",", ""));
			} else if (v == mPriceBtn5) {
				mRegistPrice = mRegistPrice + getString(R.string.calculation_5);
				mRegistPriceValue = Integer.parseInt(mRegistPrice.replace(",", ""));
			} else if (v == mPriceBtn6) {
				mRegistPrice = mRegistPrice + getString(R.string.calculation_6);
				mRegistPriceValue = Integer.parseInt(mRegistPrice.replace(",", ""));
			} else if (v == mPriceBtn7) {
				mRegistPrice = mRegistPrice + getString(R.string.calculation_7);
				mRegistPriceValue = Integer.parseInt(mRegistPrice.replace(",", ""));
			} else if (v == mPriceBtn8) {
				mRegistPrice = mRegistPrice + getString(R.string.calculation_8);
				mRegistPriceValue = Integer.parseInt(mRegistPrice.replace(",", ""));
			} else if (v == mPriceBtn9) {
				mRegistPrice = mRegistPrice + getString(R.string.calculation_9);
				mRegistPriceValue = Integer.parseInt(mRegistPrice.replace(",", ""));
			} else if (v == mPriceBtn0) {
				mRegistPrice = mRegistPrice + getString(R.string.calculation_0);
				mRegistPriceValue = Integer.parseInt(mRegistPrice.replace(",", ""));
			}
			// "%1$,3d" groups thousands with the locale's separator and pads to width 3, so
			// 1234567 shows as 1,234,567 and 5 gets two leading spaces. This also runs for clear
			// or backspace on a short amount, but the branches below overwrite the text.
			mPriceView.setText(String.format("%1$,3d", mRegistPriceValue));
			
		}
		
		// Clear and backspace sit outside the length check, so they still work at 9 digits.
		if (v == mPriceBtnClear) {
			mRegistPrice = "0";
			mPriceView.setText(mRegistPrice);
		} else if (v == mPriceBtnBack) {
			// A single digit falls back to "0" instead of empty; a longer amount loses its last
			// digit and is reformatted, so "1234" becomes "123".
			if (!(mRegistPrice.equals(getString(R.string.calculation_0))) && mRegistPrice.length() > 0) {
		if (mRegistPrice.length() == 1) {
				mRegistPrice = "0";
				mPriceView.setText(mRegistPrice);
		} else {			
				mRegistPrice = mRegistPrice.substring(0,
					mRegistPrice.length() - 1);
				mRegistPriceValue = Integer.parseInt(mRegistPrice.replace(",", ""));
				mPriceView.setText(String.format("%1$,3d", mRegistPriceValue));

		}
	} else {
			// 戻す値がない
			mPriceView.setText(getString(R.string.calculation_0));
		}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Finishes whenever the activity leaves the foreground, including when it starts
		// MainActivity, the portal link or the mail app, so it is not kept on the back stack.
		finish();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// The analytics session opened here is closed in onStop, so each start is paired with a
		// stop.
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

 	/**
     * メニューが押された時に最初に一度だけ呼び出されるコールバック
     * 
     */
    @Override
 	public boolean onCreateOptionsMenu(Menu menu) {
 		// Two items in group 0, both with order value 0; their IDs match the cases in
 		// onOptionsItemSelected.
 		menu.add(0, MENU_ID1, 0, R.string.menu_portal).
         setIcon(R.drawable.ic_tab_more_apps);
 		menu.add(0, MENU_ID2, 0, R.string.menu_feed).
         setIcon(R.drawable.ic_tab_feed);
 		
 		return true;	
 	}
 	
 	/**
     * メニューが表示される毎に必ず呼ばれるコールバック
     */
 	@Override
     public boolean onPrepareOptionsMenu(Menu menu){
     	super.onPrepareOptionsMenu(menu);
    	return true;
    }
 	
 	@Override
 	public boolean onOptionsItemSelected(MenuItem item) {
 		switch (item.getItemId()) {
 		case MENU_ID1://Portal
 			// Hands the portal URL to whichever app handles ACTION_VIEW.
 			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Portal_Url));
 			startActivity(intent);
 			break;
 		case MENU_ID2://FeedBack
 			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
 			alertDialogBuilder.setTitle(R.string.feed_title);
 			alertDialogBuilder.setMessage(R.string.feed_message);
 			alertDialogBuilder.setPositiveButton(R.string.feed_positive, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
		            // The mailto URI carries the feedback address; the subject is the app name in
		            // brackets followed by "Support", and the body is empty.
		            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", FeedBack_Address, null));
		            sendIntent.putExtra(Intent.EXTRA_TEXT, "");
		            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "[" + getString(R.string.app_name) + "]Support");
		            startActivity(sendIntent);
				}
			});
 			// The negative button does nothing beyond closing the dialog.
 			alertDialogBuilder.setNegativeButton(R.string.feed_negative, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
 			alertDialogBuilder.setCancelable(true);
 			AlertDialog alertDialog = alertDialogBuilder.create();
 			alertDialog.show();
 			break;
 		default:
 			// Unknown IDs go to the superclass and its result is returned directly; the two
 			// handled cases reach the final return true.
 			return super.onOptionsItemSelected(item);
 		}
 		return true;
 	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}

}
