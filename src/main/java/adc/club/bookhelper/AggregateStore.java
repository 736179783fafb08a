/*
 * Reads and writes the HousekeepingBook_Aggregate table, which holds one Price per Year/Month/Day.
 * Each instance takes a writable handle from the shared DBOpenHelper when it is constructed. Its
 * queries share one pattern: filter on the date parts, sort, copy one column into an array, then
 * close the cursor. A query method returns null when no database handle was obtained, and an empty
 * array when nothing matches.
 */
package adc.club.bookhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class AggregateStore {

	private DBOpenHelper m_helper;
	private SQLiteDatabase m_db;
	private static final String TBL_NAME = "HousekeepingBook_Aggregate";

	/**
	 * Each construction calls getWritableDatabase, which raises the helper's handle count by one.
	 */
	public AggregateStore(Context context) {
		m_helper = DBOpenHelper.getInstance(context);
		if (m_helper != null) {
			m_db = m_helper.getWritableDatabase();
		} else {
			m_db = null;
		}
	}

	/**
	 * Closes the database object directly, not through closeWritableDatabase, and that object
	 * comes from the shared helper that other stores also use.
	 */
	public void close() {
		m_db.close();
	}

	// ********** データの登録 *******************
	// *************************************
	public void add(String Year, String Month,
			String Day, long Price) {

		ContentValues val = new ContentValues();

		val.put("Year", Year);
		val.put("Month", Month);
		val.put("Day", Day);
		val.put("Price", Price);

		// Insert does not check for an existing row, so calling add twice for the same date leaves
		// two rows that a later update changes together.
		m_db.insert(TBL_NAME, null, val);
	}

	// ********** データの削除 *******************
	// *************************************
	public void delete(int id) {
		m_db.delete(TBL_NAME, "_id=?", new String[] { Integer.toString(id) });
	}

	// ********** データの更新 *******************
	// *************************************
	public void update(String Year, String Month,
			String Day, long Price) {

		ContentValues val = new ContentValues();
		val.put("Year", Year);
		val.put("Month", Month);
		val.put("Day", Day);
		val.put("Price", Price);

		// Rewrites every row that matches the date; if none match, no row is created.
		m_db.update(TBL_NAME, val, "Year=? and Month=? and Day=?",
				new String[] { Year, Month, Day });
	}

	// データの取得
	// *************** プライマリーキーの取得 ****************
	// ******************************************************
	public String[] Get_Primary_Key(String Year) {

		String Result[] = null;
		if (m_db != null) {
			// Day is TEXT, so "Day DESC" sorts by characters. Zero-padded days such as "31", "10",
			// "09" come out in calendar order, but an unpadded "9" would sort above "31".
			Cursor c = m_db.query(TBL_NAME, new String[] { "_id", "Year" },
					"Year = ?", new String[] { Year }, null, null,
					"Day DESC, _id DESC");
			int numRows = c.getCount();

			c.moveToFirst();

			Result = new String[numRows];

			for (int i = 0; i < numRows; i++) {
				// Column 0 is _id, returned as a string.
				Result[i] = c.getString(0);
				c.moveToNext();
			}
			c.close();
			return Result;
		}
		return Result;
	}

	// *************** 金額データの取得 ****************
	// ******************************************************
	public Long[] Get_Price_Data_From_YearMonth(String Year, String Month) {

		Long Result[] = null;
		if (m_db != null) {
			Cursor c = m_db.query(TBL_NAME, new String[] { "_id", "Year",
					"Price" }, "Year = ? and Month = ?", new String[] { Year,
					Month }, null, null, "Day ASC, _id DESC");
			int numRows = c.getCount();

			c.moveToFirst();

			Result = new Long[numRows];

			for (int i = 0; i < numRows; i++) {
				// Index 2 is Price in the projection _id, Year, Price.
				Result[i] = c.getLong(2);
				c.moveToNext();
			}
			c.close();
			return Result;
		}
		return Result;
	}
	
	// *************** 金額データの取得 ****************
	// ******************************************************
	public Long[] Get_Price_Data_From_YearMonthDay(String Year, String Month, String Day) {


		if (m_db != null) {
			Cursor c = m_db.query(TBL_NAME, new String[] { "_id", "Year",
					"Price" }, "Year = ? and Month = ? and Day = ?", new String[] { Year,
					Month, Day }, null, null, "Day ASC, _id DESC");
			
			int numRows = c.getCount();

			c.moveToFirst();

			// Unlike the month query, this one has no pre-declared result, so it returns null
			// directly when there is no database.
			Long Result[] = new Long[numRows];

			for (int i = 0; i < numRows; i++) {
				Result[i] = c.getLong(2);
				c.moveToNext();
			}
			c.close();
			return Result;
		}
		return null;
	}

	// ********** データの取得 *******************
	// *****************************************************
	public String[] Get_Data_From_YearMonth(String Year,
			String Month) {

		String Result[] = null;
		if (m_db != null) {
			Cursor c = m_db.query(TBL_NAME, new String[] { "_id", "Year",
					"Price" }, "Year = ? and Month = ?", new String[] { Year,
					Month }, null, null, "Day DESC, _id DESC");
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
	
	/**
	 * Column is placed into the projection, not bound as a value, so it must name a column of this
	 * table.
	 */
	public String[] Get_Price_From_YearMonthDay(String Year, String Month, String Day, String Column){
		
		if (m_db != null){
			
			Cursor c = m_db.query(TBL_NAME, new String[] { "_id", "Year",
					Column }, "Year = ? and Month = ? and Day = ?", new String[] { Year,
					Month, Day }, null, null, "Day ASC, _id DESC");
			
			int numRows = c.getCount();

			c.moveToFirst();

			String Result[] = new String[numRows];

			for (int i = 0; i < numRows; i++) {
				// Index 2 is whichever column the caller named, read as a string.
				Result[i] = c.getString(2);
				c.moveToNext();
			}
			c.close();
			return Result;
		}
		return null;
	}
	
	// ********** データの取得 *******************
	// *****************************************************
	public Long[] Get_Price_From_YearMonth(String Year,
			String Month, String Column) {
		
		if (m_db != null) {
			
			
			// Column is placed in the projection rather than bound as an argument, so it must name
			// a column of this table.
			Cursor c = m_db.query(TBL_NAME, new String[] { "_id", "Year", Column },
							"Year = ? and Month = ?", new String[] { Year,
									Month }, null, null, "Day ASC, _id DESC");
			int numRows = c.getCount();

			c.moveToFirst();

			Long Result[] = new Long[numRows];

			for (int i = 0; i < numRows; i++) {
				// Reads the named column as a long, with one entry per row in ascending day order.
				Result[i] = c.getLong(2);
				c.moveToNext();
			}
			c.close();
			return Result;
		}
		return null;
	}

}
