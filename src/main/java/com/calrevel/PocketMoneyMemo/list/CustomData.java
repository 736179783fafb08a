/*
 * Holds one list row: an icon, three display strings and an income/expense label, filled through
 * setters and read back by CustomAdapter when it draws the row.
 */
package com.calrevel.PocketMoneyMemo.list;

import android.graphics.drawable.Drawable;

public class CustomData {

	// データ変数
	private Drawable draw;

	/**
	 * CustomAdapter compares this against the expense string resource to pick the text color.
	 */
	private String mIncomeExpence;

	private String text;
	private String text2;
	private String text3;


	// 以下、それぞれのデータのセッタゲッタ
	public void setDrawable(Drawable draw) {
		this.draw = draw;
	}

	public Drawable getDrawable() {
		return draw;
	}



	public void setIncomeExpence(String text) {
		mIncomeExpence = text;
	}

	public String getIncomeExpenceText() {
		return mIncomeExpence;
	}


	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setText2(String text) {
		this.text2 = text;
	}

	public String getText2() {
		return text2;
	}

	public void setText3(String text) {
		this.text3 = text;
	}

	public String getText3() {
		return text3;
	}

}
