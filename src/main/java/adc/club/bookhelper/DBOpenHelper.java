/*
 * Owns the single SQLite database file that holds both the main ledger table and the aggregate
 * table. getInstance keeps one helper built from the application context. getWritableDatabase
 * counts handed-out handles, and closeWritableDatabase closes the database only when the last
 * holder returns its handle. onCreate defines both tables.
 */
package adc.club.bookhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
	//データベース名
	private static final String DB_MAIN_NAME = "HousekeepingBook_Main.db";
	private static final int DB_VERSION = 1;
	private static DBOpenHelper m_instance = null;
	/**
	 * Counts outstanding writable handles and is guarded by the synchronized methods.
	 */
	private int m_writableDatabaseCount = 0;
	
	//コンストラクタ
	public DBOpenHelper(Context context) {
		super(context, DB_MAIN_NAME, null, DB_VERSION);
	}
	
	//DBヘルパのインスタンスを取得する
	public static synchronized DBOpenHelper getInstance(Context context) {
		if (null == m_instance) {
			m_instance = new DBOpenHelper(context.getApplicationContext());
		}
		return m_instance;
	}
	
	//写込み可能なデータベースインスタンス取得
	public synchronized SQLiteDatabase getWritableDatabase() {
		SQLiteDatabase db = super.getWritableDatabase();
		if (null != db) {
			//写込み可能DB取得カウンタを１カウントアップ
			m_writableDatabaseCount++;
		}
		return db;
	}
	
	//データベースを閉じる
	public synchronized void closeWritableDatabase(SQLiteDatabase db) {
		// When the count is already zero or db is null, the call does nothing, so extra calls
		// cannot make the count negative.
		if ((m_writableDatabaseCount > 0) && (null != db)) {
			//写込み可能DB取得カウンタを１カウントダウン
			m_writableDatabaseCount--;
			// 最後の利用者が返したときだけ閉じる
			if (m_writableDatabaseCount == 0) {
				db.close();
			}
		}
	}
	
	//DBが作成されていない場合に呼ばれる
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 家計簿テーブル
		db.execSQL("CREATE TABLE " + "IF NOT EXISTS "
				+ "HousekeepingBook_Main" + " ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" + ", "
				+ "Regist_YearMonth TEXT" + ", " + "Regist_Day TEXT" + ", "
				+ "Price TEXT" + ", " + "Type TEXT" + ", " + "Genre TEXT" + ", "
				+ "Flg TEXT" + " " + " " + ")");

		// 集計用テーブル

		db.execSQL("CREATE TABLE " + "IF NOT EXISTS "
				+ "HousekeepingBook_Aggregate" + " ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" + ", "
				+ "Year TEXT" + ", " + "Month TEXT" + ", " + "Day TEXT" + ", "
				+ "Price LONG" + " " + ")");		
	}
	//DBのバージョンが上がった場合に呼ばれる
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
}
