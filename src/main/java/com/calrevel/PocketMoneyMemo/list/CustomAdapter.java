/*
 * Renders each CustomData item into a row inflated from the list_data layout. The row background
 * alternates by position, and the genre and price text are colored by whether the item's
 * income/expense string matches the expense resource string. getView reuses a recycled row when
 * one is passed in, then sets every text, image and color on each call, so values left in a
 * recycled row are always overwritten.
 */
package com.calrevel.PocketMoneyMemo.list;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrevel.PocketMoneyMemo.R;

import java.util.List;

public class CustomAdapter extends ArrayAdapter{

	private LayoutInflater layoutInflater_;

	private Context mContext;


	public CustomAdapter(Context context, int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);

		layoutInflater_ = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
	}

	/**
	 * getView()をオーバーライド
	 *
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast assumes every object given to the constructor is a CustomData; any other type
		// throws ClassCastException here.
		CustomData item = (CustomData)getItem(position);

		if(convertView == null){
			convertView = layoutInflater_.inflate(R.layout.list_data, null);
		}

		//背景色変更
		LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.linearlayout);

		// The shade follows the row position: even rows are light blue, odd rows white.
		if(position % 2 == 0){
			layout.setBackgroundColor(0xFFE4F6FF);
		}else {
			layout.setBackgroundColor(Color.WHITE);
		}

		TextView textView = (TextView) convertView.findViewById(R.id.list_data);
		textView.setText(item.getText());

		// imageviewのデータを設定する
		ImageView img = (ImageView) convertView.findViewById(R.id.list_type);
		img.setImageDrawable(item.getDrawable());

		TextView textView2 = (TextView) convertView.findViewById(R.id.list_genre);
		textView2.setText(item.getText2());
		// Genre and price share one color: an expense item shows red text, anything else blue.
		textView2.setTextColor(ChangeTextColor(item.getIncomeExpenceText()));

		TextView textView3 = (TextView) convertView.findViewById(R.id.list_price);
		textView3.setText(item.getText3());
		textView3.setTextColor(ChangeTextColor(item.getIncomeExpenceText()));

		return convertView;
	}


	/**
	 * 【関数】ChangeTextColor:支出，収入の色を決める．
	 */
	public int ChangeTextColor(String type){
		int color;
		// Compares against a string resource, so the stored type must come from that same
		// resource; a null type throws NullPointerException.
		if(type.equals(mContext.getString(R.string.main_calculation_type_Expence))){
			color = 0xFFFF0066; //Red
		}else{
			color = 0xFF0077CB; //Blue
		}
		return color;
	}


}
