/*
 * Reads and writes HousekeepingBook_Main, the ledger of individual entries. Each entry has
 * Regist_YearMonth, Regist_Day, Price, Type, Genre and Flg, all stored as text. Each instance
 * takes a writable handle from the shared DBOpenHelper when it is built. Each query filters,
 * sorts, copies one chosen column into a String array and closes the cursor. AggregateHelper uses
 * its per-day query to total a day's income and spending.
 */
package adc.club.bookhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class MainStore {

	private DBOpenHelper m_helper;
	private SQLiteDatabase m_db;
	private static final String TBL_NAME = "HousekeepingBook_Main";

	// コンストラクタ
	public MainStore(Context context) {
		m_helper = DBOpenHelper.getInstance(context);
		if (m_helper != null) {
			m_db = m_helper.getWritableDatabase();
		} else {
			m_db = null;
		}
	}

	// DBのクローズ
	public void close() {
		// Closes the shared database object directly, which affects every store that holds it.
		m_db.close();
	}

	// ********** データの登録 *******************
	// *************************************
	public void add(String r_yearmonth, String r_day, String price,
			String type, String genre, String flg) {

		// Price goes in as text, so readers must parse it; AggregateHelper uses Integer.parseInt.
		ContentValues val = new ContentValues();

		val.put("Regist_YearMonth", r_yearmonth);
		val.put("Regist_Day", r_day);
		val.put("Price", price);
		val.put("Type", type);
		val.put("Genre", genre);
		val.put("Flg", flg);

		m_db.insert(TBL_NAME, null, val);
	}

	// ********** データの削除 *******************
	// *************************************
	public void delete(int id) {
		m_db.delete(TBL_NAME, "_id=?", new String[] { Integer.toString(id) });
	}

	// ********** データの更新 *******************
	// *************************************
	public void update(int id, String YM, String D, String price, String type,
			String genre, String Flg) {

		ContentValues val = new ContentValues();

		val.put("Regist_YearMonth", YM);
		val.put("Regist_Day", D);
		val.put("Price", price);
		val.put("Type", type);
		val.put("Genre", genre);
		val.put("Flg", Flg);

		// Matches on the primary key, so at most one row changes. An unknown id changes nothing.
		m_db.update(TBL_NAME, val, "_id=?",
				new String[] { Integer.toString(id) });
	}

	// データの取得
	// *************** プライマリーキーの取得 ****************
	// ******************************************************
	public String[] Get_Primary_Key(String Y_M) {
		String Result[] = null;

		if (m_db != null) {
			// Regist_YearMonth must match exactly. AggregateHelper builds it as Year + "-" +
			// Month, so a padded and an unpadded month are different keys.
			Cursor c = m_db.query(TBL_NAME, new String[] { "_id",
					"Regist_YearMonth" }, "Regist_YearMonth = ?",
					new String[] { Y_M }, null, null,
					"Regist_Day DESC, _id DESC");
			int numRows = c.getCount();

			c.moveToFirst();

			Result = new String[numRows];

			for (int i = 0; i < numRows; i++) {
				Result[i] = c.getString(0);
				c.moveToNext();
			}
			c.close();
			return Result;
		}
		return Result;
	}

	// ********** データの取得 *******************
	// *****************************************************
	public String[] Get_Regist_Data_From_YearMonth(String Y_M, String Column) {

		String Result[] = null;
		if (m_db != null) {

			Cursor c = m_db
					.query(TBL_NAME, new String[] { "_id",
							"Regist_YearMonth", Column },
							"Regist_YearMonth = ?", new String[] { Y_M }, null,
							null, "Regist_Day DESC, _id DESC");

			int numRows = c.getCount();

			c.moveToFirst();

			Result = new String[numRows];

			for (int i = 0; i < numRows; i++) {
				// Index 2 is the caller-chosen Column. Because the projection and sort match
				// Get_Primary_Key, index i here belongs to the same entry as key i there.
				Result[i] = c.getString(2);
				c.moveToNext();
			}
			c.close();
			return Result;
		}
		return Result;
	}
	
	public String[] Get_Regist_Data(String Y_M, String Column)
	{		
		String Result[] = null;
		if (m_db != null) {
			

			Cursor c = m_db
					.query(TBL_NAME, new String[] { "_id",
							"Regist_YearMonth", Column },
							"Regist_YearMonth = ?", new String[] { Y_M }, null,
							null, "Regist_Day ASC");
			
			int numRows = c.getCount();

			c.moveToFirst();

			Result = new String[numRows];

			for (int i = 0; i < numRows; i++) {
				Result[i] = c.getString(2);
				c.moveToNext();
			}

			c.close();
			return Result;
		}
		return Result;
	}
	
	// *******************  種別ごとの金額データの取得  ****************
	// *******************************************************
	public String[] Get_All_Price_Data(String Income_Or_Expence) {

		String Result[] = null;
		if (m_db != null) {
			// This filter is on Type alone, across all months. Because the sort key is Regist_Day,
			// which is only the day part, entries from different months are mixed together by day.
			Cursor c = m_db.query(TBL_NAME, new String[] { "_id",
					"Regist_YearMonth", "Regist_Day", "Price" }, "Type = ?",
					new String[] { Income_Or_Expence }, null, null,
					"Regist_Day DESC, _id DESC");
			int numRows = c.getCount();

			c.moveToFirst();

			Result = new String[numRows];

			for (int i = 0; i < numRows; i++) {
				// Index 3 is Price.
				Result[i] = c.getString(3);
				c.moveToNext();
			}
			c.close();
			return Result;
		}
		return Result;
	}
	
	public String[] Get_Data_from_id(String id, String get_val)
	{
		String Result[] = null;
		if (m_db != null) {
			// _id is the primary key, so the result has length 0 or 1.
			Cursor c = m_db.query(TBL_NAME, new String[] { "_id",
					"Regist_YearMonth", "Regist_Day", get_val }, "_id = ?",
					new String[] { id }, null, null,
					"Regist_Day DESC, _id DESC");
			int numRows = c.getCount();
			

			c.moveToFirst();

			Result = new String[numRows];

			for (int i = 0; i < numRows; i++) {
				// Index 3 is get_val, the column the caller named.
				Result[i] = c.getString(3);
				c.moveToNext();
			}
			c.close();
			return Result;
		}
		return Result;
	}
	
	public String[] Get_Price_From_YearMonthDay(String YearMonth, String Day, String Column){
		
		if (m_db != null){
			
			// The ledger splits the date into Regist_YearMonth and Regist_Day, so both must match.
			// Column is the fourth projected column, which is why index 3 is read below.
			Cursor c = m_db.query(TBL_NAME, new String[] { "_id", "Regist_YearMonth",
					"Regist_Day", Column }, "Regist_YearMonth = ? and Regist_Day = ?", new String[] { YearMonth,
							Day }, null, null, "Regist_Day ASC, _id DESC");
			int numRows = c.getCount();

			c.moveToFirst();

			String Result[] = new String[numRows];

			for (int i = 0; i < numRows; i++) {
				Result[i] = c.getString(3);
				c.moveToNext();
			}
			c.close();
			return Result;
		}
		return null;
	}
}
