/*
 * Edits one existing pocket-money record whose price, income/expense type, genre, date and primary
 * id arrive as intent extras. The user changes the price on a twelve-key pad, the genre from a
 * list dialog and the date from a picker; all of these edit shared fields that the save handlers
 * read. Saving deletes the old main-store row by its id, adds a new one, then re-aggregates the
 * new day and, if the date moved, the old day too. If the target month has no aggregate data yet,
 * a spinner is shown and a background Runnable first creates the month's aggregate table and then
 * does the same save. The two save buttons differ only in the next screen: the main screen, or the
 * add screen for entering another record.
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
 * The activity itself is the click listener for the ten digit keys and the clear and back keys.
 * The other buttons get their own anonymous listeners.
 */
public class EditActivity extends Activity implements View.OnClickListener {
	/**
	 * AHelper builds and recalculates the aggregate table, Mainstore holds the individual records,
	 * and SubStore is read only to learn whether a month already has aggregate data.
	 */
	private AggregateHelper AHelper;
	private MainStore Mainstore;
	private AggregateStore SubStore;

	private ProgressDialog progressDialog;
	private Button mRegistBtn, mBackBtn;
	private RadioButton mIncomeRadioBtn, mExpenceRadioBtn;
	private RadioGroup mRadioGroup;
	private TextView mPriceView;
	private Button mPriceBtn0, mPriceBtn1, mPriceBtn2, mPriceBtn3, mPriceBtn4;
	private Button mPriceBtn5, mPriceBtn6, mPriceBtn7, mPriceBtn8, mPriceBtn9;
	private Button mPriceBtnClear, mPriceBtnBack, mDateSetBtn, mGenreSetBtn;
	private Button mRegistContinueBtn;

	/**
	 * mRegistPrice is the price text as typed, and it may still hold commas from the incoming
	 * extra. It is the value that gets saved, after commas are stripped.
	 */
	private String mRegistRadioType = "", mRegistPrice = "", mRegistInComeExpence = "";
	private String mRegistGenre = "", mRegistDate = "";
	private String mAggregateYear = "", mAggregateMonth = "";
	/**
	 * mMonthValue is zero-based like Calendar.MONTH, so March is 2; every string built for storage
	 * or lookup adds 1. mPrimaryId is the id of the record being replaced.
	 */
	private int mYearValue, mMonthValue, mDayValue, mPrimaryId = 0;

	/**
	 * Used only in onCreate to turn the incoming date parts into the year, month and day fields.
	 */
	private final Calendar Cal = Calendar.getInstance();

	/**
	 * Integer form of mRegistPrice without commas. It is used only to format the display.
	 */
	private int mRegistPriceValue = 0;
	/**
	 * Date parts as they arrived, with the day padded. They are compared with the edited date to
	 * decide whether the old day's aggregate needs recalculating.
	 */
	private String[] mRegistDateArray;

	private final int MENU_ID1 = 0;
	private final int MENU_ID2 = 1;
	/**
	 * The menu targets for the portal page and the feedback mail.
	 */
	private final String Portal_Url = "http://portal.example/";
	private final String FeedBack_Address = "support@mail.example";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// タイトルを消す
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.calculation);

		// 家計簿データベース操作ヘルパー
		AHelper = new AggregateHelper(this);
		Mainstore = new MainStore(this);
		SubStore = new AggregateStore(this);

		final Intent intent = getIntent();
		mRegistRadioType = intent
				.getStringExtra(getString(R.string.main_calculation_type));
		mRegistPrice = intent
				.getStringExtra(getString(R.string.main_calculation_price));
		// Prices longer than three characters may carry grouping commas, so "1,200" becomes 1200;
		// shorter ones like "500" are parsed directly.
		if (mRegistPrice.length() > 3) {
			mRegistPriceValue = Integer.parseInt(mRegistPrice.replace(",", ""));
		} else {
			mRegistPriceValue = Integer.parseInt(mRegistPrice);
		}
		mRegistGenre = intent
				.getStringExtra(getString(R.string.main_calculation_genre));
		mRegistDate = intent
				.getStringExtra(getString(R.string.main_calculation_date));
		mPrimaryId = intent.getIntExtra(
				getString(R.string.main_calculation_primary_id), 0);
		// An id of 0 is the default when the extra is missing. The main screen is started, and
		// onPause then finishes this activity.
		if (mPrimaryId == 0) {
			Toast.makeText(this, getString(R.string.calculation_regist_err2),
					Toast.LENGTH_SHORT).show();
			final Intent intent_err1 = new Intent(getApplicationContext(),
					MainActivity.class);
			startActivity(intent_err1);
		}
		// The date extra is split on "/", so "2012/3/5" gives ["2012","3","5"]. These original
		// parts are kept to find the old date when saving, with the day padded to two digits
		// ("05") as the aggregate rows store it.
		mRegistDateArray = mRegistDate.split("/");
		if (mRegistDateArray[2].length() == 1) {
			mRegistDateArray[2] = "0" + mRegistDateArray[2];
		}
		// Calendar months are zero-based, so "3" is stored as 2. Reading the parts back gives the
		// zero-based month that the date picker expects.
		Cal.set(Calendar.YEAR, Integer.parseInt(mRegistDateArray[0]));
		Cal.set(Calendar.MONTH, Integer.parseInt(mRegistDateArray[1]) - 1);
		Cal.set(Calendar.DATE, Integer.parseInt(mRegistDateArray[2]));

		mYearValue = Cal.get(Calendar.YEAR);
		mMonthValue = Cal.get(Calendar.MONTH);
		mDayValue = Cal.get(Calendar.DATE);
		// 入力金額
		mPriceView = (TextView) findViewById(R.id.Calculation);
		// Shows the price text exactly as received, commas included, until the first key press
		// reformats it.
		mPriceView.setText(mRegistPrice);

		// 収入、支出選択ボタン
		mIncomeRadioBtn = (RadioButton) findViewById(R.id.Radiobutton_Income);
		mExpenceRadioBtn = (RadioButton) findViewById(R.id.Radiobutton_Expence);
		mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		// The listener is attached before a button is checked below, so that a check change made
		// there also sets mRegistInComeExpence from the incoming type.
		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (mIncomeRadioBtn.isChecked()) {
							mRegistInComeExpence = getString(R.string.main_calculation_type_Income);
						} else {
							mRegistInComeExpence = getString(R.string.main_calculation_type_Expence);
						}
					}
				});
		if (mRegistRadioType.equals(getString(R.string.main_calculation_type_Income))) {
			mIncomeRadioBtn.setChecked(true);
		} else if (mRegistRadioType
				.equals(getString(R.string.main_calculation_type_Expence))) {
			mExpenceRadioBtn.setChecked(true);
		} else {
			Toast.makeText(this, getString(R.string.calculation_regist_err2),
					Toast.LENGTH_SHORT).show();
			final Intent intent_err1 = new Intent(getApplicationContext(),
					MainActivity.class);
			startActivity(intent_err1);
		}

		// 登録、戻るボタン
		mRegistBtn = (Button) findViewById(R.id.Colculation_Regist);
		mBackBtn = (Button) findViewById(R.id.Main_Back);

		// ボタン0～9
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

		// 日付設定ボタン
		mDateSetBtn = (Button) findViewById(R.id.Date);
		mRegistContinueBtn = (Button) findViewById(R.id.Regist_Continue);
		mDateSetBtn.setText(mRegistDate);

		// ジャンル設定ボタン
		mGenreSetBtn = (Button) findViewById(R.id.Genre);
		mGenreSetBtn.setText(mRegistGenre);
		mGenreSetBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The thirteen genre labels come from resources; the chosen index picks the label
				// that becomes both the stored genre and the button text.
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
				final AlertDialog.Builder builder = new AlertDialog.Builder(
						EditActivity.this);
				builder.setTitle(getString(R.string.calculation_genre));
				builder.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						mRegistGenre = String.valueOf(items[item]);
						mGenreSetBtn.setText(String.valueOf(items[item]));
					}
				});
				final AlertDialog alert = builder.create();
				alert.show();
			}
		});

		// 日付選択ボタン
		mDateSetBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// 編集中の日付を初期値にする
				final DatePickerDialog datePickerDialog = new DatePickerDialog(
						EditActivity.this,
						new DatePickerDialog.OnDateSetListener() {
							// 日付選択された時に発動する処理
							public void onDateSet(final DatePicker view,
									final int Year, final int monthOfYear,
									final int dayOfMonth) {
								// monthOfYear is zero-based, so picking 5 March 2012 gives 2 and
								// the text "2012/3/5", the same unpadded form as the incoming
								// extra.
								mDateSetBtn.setText(String.valueOf(Year)
										+ "/" + String.valueOf(monthOfYear + 1)
										+ "/" + String.valueOf(dayOfMonth));
								mYearValue = Year;
								mMonthValue = monthOfYear;
								mDayValue = dayOfMonth;
							}
						}, // ここまでがListener
						mYearValue, mMonthValue, mDayValue);
				datePickerDialog.show();
			}
		});

		// 登録ボタン
		mRegistBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View view) {
				// A price that equals the zero string or is empty is rejected with a toast, and
				// nothing is saved.
				if (mRegistPrice.equals(getString(R.string.calculation_0))
						|| mRegistPrice.length() == 0) {
					Toast.makeText(EditActivity.this,
							getString(R.string.calculation_regist_err),
							Toast.LENGTH_SHORT).show();
				}else{
					// The lookup uses the one-based month. An empty result means the month has no
					// aggregate rows yet, and they must be created first.
					final Long mAggregatePriceValue[] = SubStore
							.Get_Price_Data_From_YearMonth(
									String.valueOf(mYearValue),
									String.valueOf(mMonthValue + 1));
					// 集計データ(データがあるかどうか)
					if (mAggregatePriceValue.length == 0) //集計表にデータがないよ
					{
						// These fields are set before the thread starts because runnableAdd reads
						// them. mAggregateMonth keeps the zero-based month.
						mAggregateYear = String.valueOf(mYearValue);
						mAggregateMonth = String.valueOf(mMonthValue);
						progressDialog = new ProgressDialog(
								EditActivity.this);
						progressDialog
								.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progressDialog
								.setMessage(getString(R.string.main_save_massage));
						progressDialog.setCancelable(true);
						progressDialog.show();
						new Thread(runnableAdd).start(); // データベース登録は別スレッデイング

					} else { //集計表にデータがあるよ
						// Stored keys are "year-month" with an unpadded month, such as "2012-3",
						// and a two-digit day, such as "09" for day 9.
						String regist_yearMonth = String
								.valueOf(mYearValue)
								+ "-"
								+ String.valueOf(mMonthValue + 1);
						mRegistPrice = mRegistPrice.replace(",", "");
						String mDayString = String.valueOf(mDayValue);
						if (mDayValue < 10) {
							mDayString = "0" + mDayString;
						}
						// The old row is removed and a replacement is added, instead of being
						// updated in place. The new row always carries "0" as its last argument.
						Mainstore.delete(mPrimaryId);
						Mainstore
								.add(regist_yearMonth, mDayString,
										mRegistPrice, mRegistInComeExpence,
										mRegistGenre, "0");
						// The new day's aggregate is recalculated after the main rows change.
						// Moving 2012/3/5 to 2012/3/9 gives "09" against "05", so day 05 is
						// recalculated as well.
						AHelper.EditAggregateTable(String.valueOf(mYearValue),
								String.valueOf(mMonthValue + 1),
								mDayString, EditActivity.this);
						// The new date parts are compared as strings with the parts from the
						// original extra. When they differ, the aggregate for the original date is
						// edited too.
						if(!String.valueOf(mYearValue).equals(mRegistDateArray[0]) ||
						   !String.valueOf(mMonthValue + 1).equals(mRegistDateArray[1]) ||
						   !mDayString.equals(mRegistDateArray[2]) )
						{
							AHelper.EditAggregateTable(
									mRegistDateArray[0],
									mRegistDateArray[1],
									mRegistDateArray[2],
									EditActivity.this);
						}

						// The month extra is the zero-based int, while the year is the full year.
						final Intent intent_back = new Intent(
								getApplicationContext(),
								MainActivity.class);
						intent_back
								.putExtra(
										getString(R.string.intent_year),
										mYearValue);
						intent_back
								.putExtra(
										getString(R.string.intent_month),
										mMonthValue);
						startActivity(intent_back);
					}
				}
			}
		});

		// 登録後継続ボタン
		mRegistContinueBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (mRegistPrice.equals(getString(R.string.calculation_0))
						|| mRegistPrice.length() == 0) {
					Toast.makeText(EditActivity.this,
							getString(R.string.calculation_regist_err),
							Toast.LENGTH_SHORT).show();
				} else {
					// Same check as the register button; only the screen opened afterwards
					// differs.
					final Long mAggregatePriceValue[] = SubStore
							.Get_Price_Data_From_YearMonth(
									String.valueOf(mYearValue),
									String.valueOf(mMonthValue + 1));
					// 集計データあるかどうか
					if (mAggregatePriceValue.length == 0) {
						mAggregateYear = String.valueOf(mYearValue);
						mAggregateMonth = String.valueOf(mMonthValue);
						progressDialog = new ProgressDialog(
								EditActivity.this);
						progressDialog
								.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progressDialog
								.setMessage(getString(R.string.main_save_massage));
						progressDialog.setCancelable(true);
						progressDialog.show();
						new Thread(runnableContinue).start();
					} else {
						String regist_yearMonth = String
								.valueOf(mYearValue)
								+ "-"
								+ String.valueOf(mMonthValue + 1);
						// From here the save matches the register button, except that the new row
						// is added before the old one is deleted.
						mRegistPrice = mRegistPrice.replace(",", "");
						String mDayString = String.valueOf(mDayValue);
						if (mDayValue < 10) {
							mDayString = "0" + mDayString;
						}
						// 新しくデータ登録
						Mainstore
								.add(regist_yearMonth, mDayString,
										mRegistPrice, mRegistInComeExpence,
										mRegistGenre, "0");
						// 編集前のデータは削除
						Mainstore.delete(mPrimaryId);
						AHelper.EditAggregateTable(String.valueOf(mYearValue),
								String.valueOf(mMonthValue + 1),
								mDayString, EditActivity.this);
						if(!String.valueOf(mYearValue).equals(mRegistDateArray[0]) ||
						   !String.valueOf(mMonthValue + 1).equals(mRegistDateArray[1]) ||
						   !mDayString.equals(mRegistDateArray[2]) )
						{
							AHelper.EditAggregateTable(
									mRegistDateArray[0],
									mRegistDateArray[1],
									mRegistDateArray[2],
									EditActivity.this);
						}
						Toast.makeText(
								EditActivity.this,
								getString(R.string.calculation_regist_continue),
								Toast.LENGTH_SHORT).show();

						// The add screen always opens on the income type, whatever this record
						// was. Year, zero-based month and padded day are passed as strings, so the
						// next entry starts on the same date.
						final Intent intent = new Intent(
								getApplicationContext(), AddActivity.class);
						intent.putExtra(
								getString(R.string.main_calculation_type),
								getString(R.string.main_calculation_type_Income));
						intent.putExtra(
								getString(R.string.housekeeping_book_year),
								String.valueOf(mYearValue));
						intent.putExtra(
								getString(R.string.housekeeping_book_month),
								String.valueOf(mMonthValue));
						intent.putExtra(
								getString(R.string.housekeeping_book_day),
								mDayString);
						startActivity(intent);
					}
				}
			}
		});

		// 戻るボタン
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				final Intent intent_back = new Intent(getApplicationContext(),
						MainActivity.class);
				startActivity(intent_back);
			}
		});

		// OpenX広告
		final LinearLayout openXAdlayout = new LinearLayout(this);
		openXAdlayout.addView(new OpenXAdView(this, null));
		((ViewGroup) findViewById(R.id.openxad)).addView(openXAdlayout);
	}

	// 押したボタンの数字をテキスト表示させる
	public void onClick(View v) {
		// After Clear the text is "0", so pressing a digit drops the zero instead of giving "05".
		// replace removes every "0" character, not only the leading one.
		if (mRegistPrice.startsWith(getString(R.string.calculation_0))) {
			mRegistPrice = mRegistPrice.replace("0", "");
		}

		// Digits are appended only while the text has at most 8 characters. "12345678" can grow to
		// 123456789, which still fits an int, and then stops; commas kept from the extra count
		// toward the limit.
		if (mRegistPrice.length() <= 8) {
			if (v == mPriceBtn1) {
				mRegistPrice += getString(R.string.calculation_1);
				mRegistPriceValue = Integer.parseInt(mRegistPrice.replace(",",
						""));
			} else if (v == mPriceBtn2) {
				mRegistPrice += getString(R.string.calculation_2);
				mRegistPriceValue = Integer.parseInt(mRegistPrice.replace(",",
						""));
			} else if (v == mPriceBtn3) {
				mRegistPrice += getString(R.string.calculation_3);
				mRegistPriceValue = Integer.parseInt(mRegistPrice.replace(",",
						""));
			} else if (v == mPriceBtn4) {
				mRegistPrice += getString(R.string.calculation_4);
				mRegistPriceValue = Integer.parseInt(mRegistPrice.replace(",",
						""));
			} else if (v == mPriceBtn5) {
				mRegistPrice += getString(R.string.calculation_5);
				mRegistPriceValue = Integer.parseInt(mRegistPrice.replace(",",
						""));
			} else if (v == mPriceBtn6) {
				mRegistPrice += getString(R.string.calculation_6);
				mRegistPriceValue = Integer.parseInt(mRegistPrice.replace(",",
						""));
			} else if (v == mPriceBtn7) {
				mRegistPrice += getString(R.string.calculation_7);
				mRegistPriceValue = Integer.parseInt(mRegistPrice.replace(",",
						""));
			} else if (v == mPriceBtn8) {
				mRegistPrice += getString(R.string.calculation_8);
				mRegistPriceValue = Integer.parseInt(mRegistPrice.replace(",",
						""));
			} else if (v == mPriceBtn9) {
				mRegistPrice += getString(R.string.calculation_9);
				mRegistPriceValue = Integer.parseInt(mRegistPrice.replace(",",
						""));
			} else if (v == mPriceBtn0) {
				mRegistPrice += getString(R.string.calculation_0);
				mRegistPriceValue = Integer.parseInt(mRegistPrice.replace(",",
						""));
			}
			// The ",3d" format adds grouping separators and a minimum width of 3, so 1234 shows as
			// "1,234" and 5 as "  5". This also runs for the clear and back keys, whose own
			// branches below then overwrite the text.
			mPriceView.setText(String.format("%1$,3d", mRegistPriceValue));
		}

		// Clear resets only the text, to "0". mRegistPriceValue keeps its last number.
		if (v == mPriceBtnClear) {
			mRegistPrice = "0";
			mPriceView.setText(mRegistPrice);
		}

		else if (v == mPriceBtnBack) {
			// Back on "0" or an empty text only redisplays zero. A single character becomes "0"
			// instead of an empty string.
			if (mRegistPrice.equals(getString(R.string.calculation_0))
					|| mRegistPrice.length() <= 0) {
				// 戻す値がない
				mPriceView.setText(getString(R.string.calculation_0));
			} else {
				if (mRegistPrice.length() == 1) {
					mRegistPrice = "0";
					mPriceView.setText(mRegistPrice);
				} else {
					// Dropping the last character can leave a trailing comma, as when "1,200"
					// becomes "1,20". Stripping commas before parsing still gives 120.
					mRegistPrice = mRegistPrice.substring(0,
							mRegistPrice.length() - 1);
					mRegistPriceValue = Integer.parseInt(mRegistPrice.replace(
							",", ""));
					mPriceView.setText(String.format("%1$,3d",
							mRegistPriceValue));
				}
			}
		}
	}

	// 集計データベースデータ作成用スレッド
	private final Runnable runnableAdd = new Runnable() {
		// Runs on the thread started by the register button when the month had no aggregate data.
		// It reads the fields the UI thread set before starting it.
		public void run() {
			// The month's aggregate table is created first, so the edit calls below have rows to
			// update. The spinner is closed as soon as this step ends.
			AHelper.CreateAggregateTable(mAggregateYear, mAggregateMonth,
					EditActivity.this);
			progressDialog.dismiss();
			final String regist_yearMonth = String.valueOf(mYearValue) + "-"
					+ String.valueOf(mMonthValue + 1);
			mRegistPrice = mRegistPrice.replace(",", "");
			String mDayString = String.valueOf(mDayValue);
			if (mDayValue < 10) {
				mDayString = "0" + mDayString;
			}
			// Unlike the direct register path, the new row is added before the old one is deleted,
			// and the new day is re-aggregated between the two steps.
			Mainstore.add(regist_yearMonth, mDayString, mRegistPrice,
					mRegistInComeExpence, mRegistGenre, "0");
			AHelper.EditAggregateTable(String.valueOf(mYearValue),
					String.valueOf(mMonthValue + 1), mDayString,
					EditActivity.this);
			// 編集前のデータは削除
			Mainstore.delete(mPrimaryId);
			if(!String.valueOf(mYearValue).equals(mRegistDateArray[0]) ||
			   !String.valueOf(mMonthValue + 1).equals(mRegistDateArray[1]) ||
			   !mDayString.equals(mRegistDateArray[2]) )
			{
				AHelper.EditAggregateTable(mRegistDateArray[0],
						mRegistDateArray[1],
						mRegistDateArray[2], EditActivity.this);
			}

			// intent(インテント)? 別の画面に引数を渡す処理
			final Intent intent_back = new Intent(getApplicationContext(),
					MainActivity.class);
			intent_back.putExtra(
					getString(R.string.intent_year), mYearValue);
			intent_back.putExtra(
					getString(R.string.intent_month), mMonthValue);
			startActivity(intent_back);
		}
	};

	// 集計データベースデータ作成用スレッド
	private final Runnable runnableContinue = new Runnable() {
		// Same steps as runnableAdd, but it ends on the add screen with the edited date, as the
		// continue button's direct path does.
		public void run() {
			AHelper.CreateAggregateTable(mAggregateYear, mAggregateMonth,
					EditActivity.this);
			progressDialog.dismiss();
			final String regist_yearMonth = String.valueOf(mYearValue) + "-"
					+ String.valueOf(mMonthValue + 1);
			mRegistPrice = mRegistPrice.replace(",", "");
			String mDayString = String.valueOf(mDayValue);
			if (mDayValue < 10) {
				mDayString = "0" + mDayString;
			}
			Mainstore.add(regist_yearMonth, mDayString, mRegistPrice,
					mRegistInComeExpence, mRegistGenre, "0");
			AHelper.EditAggregateTable(String.valueOf(mYearValue),
					String.valueOf(mMonthValue + 1), mDayString,
					EditActivity.this);
			// 編集前のデータは削除
			Mainstore.delete(mPrimaryId);
			if(!String.valueOf(mYearValue).equals(mRegistDateArray[0]) ||
			   !String.valueOf(mMonthValue + 1).equals(mRegistDateArray[1]) ||
			   !mDayString.equals(mRegistDateArray[2]) )
			{
				AHelper.EditAggregateTable(mRegistDateArray[0],
						mRegistDateArray[1],
						mRegistDateArray[2], EditActivity.this);
			}

			// intent(インテント)? 別の画面に引数を渡す処理
			final Intent intent = new Intent(getApplicationContext(),
					AddActivity.class);
			// Same extras as the continue button's direct path: fixed income type, year,
			// zero-based month and padded day.
			intent.putExtra(getString(R.string.main_calculation_type),
					getString(R.string.main_calculation_type_Income));
			intent.putExtra(getString(R.string.housekeeping_book_year),
					String.valueOf(mYearValue));
			intent.putExtra(getString(R.string.housekeeping_book_month),
					String.valueOf(mMonthValue));
			intent.putExtra(getString(R.string.housekeeping_book_day),
					mDayString);
			startActivity(intent);
		}
	};

	@Override
	 protected void onPause() {
		 super.onPause();
		 // Any pause finishes the activity, including the pause caused by starting the main or add
		 // screen. Going back therefore never returns to this edit screen.
		 this.finish();
		}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * onStart and onStop bracket a Flurry session, so each period this screen is visible is
	 * reported as one session.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// flurryでセッションを開始する。
        FlurryAgent.onStartSession(this, getString(R.string.flurryCode));
	}

	@Override
	protected void onStop() {
		super.onStop();
		// flurryでセッションが終了したことを送る。
        FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}



	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {

		// [1]:アイテムメニュー生成
		menu.add(Menu.NONE, MENU_ID1, Menu.NONE, R.string.menu_portal)
				.setIcon(R.drawable.ic_tab_more_apps);
		// Item ids MENU_ID1 and MENU_ID2 are the values onOptionsItemSelected switches on.
		menu.add(Menu.NONE, MENU_ID2, Menu.NONE, R.string.menu_feed).setIcon(
				R.drawable.ic_tab_feed);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case MENU_ID1:
			// ACTION_VIEW hands the portal address to whichever app handles it, usually a browser.
			final Intent intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse(Portal_Url));
			startActivity(intent);
			break;
		case MENU_ID2:
			final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					this);
			alertDialogBuilder.setTitle(R.string.feed_title);
			alertDialogBuilder.setMessage(R.string.feed_message);
			alertDialogBuilder.setPositiveButton(R.string.feed_positive,
					new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog,
								final int which) {
							// A mailto ACTION_SENDTO intent limits the choice to mail apps, with
							// the support address filled in as the recipient.
							final Intent sendIntent = new Intent(
									Intent.ACTION_SENDTO, Uri.fromParts(
											"mailto", FeedBack_Address,
											null));
							sendIntent.putExtra(Intent.EXTRA_TEXT, "");
							// The subject is the app name in brackets followed by "Support"; the
							// body is empty.
							sendIntent.putExtra(Intent.EXTRA_SUBJECT, "["
									+ getString(R.string.app_name)
									+ "]Support");
							startActivity(sendIntent);
						}
					});
			alertDialogBuilder.setNegativeButton(R.string.feed_negative,
					new DialogInterface.OnClickListener() {
						// An empty handler is enough here, because an AlertDialog closes itself
						// when one of its buttons is pressed.
						public void onClick(final DialogInterface dialog,
								final int which) {
						}
					});
			// 表示
			alertDialogBuilder.setCancelable(true);
			final AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
			break;
		default:
			// Any other item id goes to the framework's default handling, and its result is
			// returned.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
