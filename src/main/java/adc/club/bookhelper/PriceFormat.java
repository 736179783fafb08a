/*
 * Turns a numeric price string into display text with thousands separators, using an int or a long
 * parser. Values of up to three characters come back unchanged. For example, "1234567" gives
 * "1,234,567", while "999" stays "999". Non-numeric input throws NumberFormatException.
 */
package adc.club.bookhelper;

import android.content.Context;

public class PriceFormat {

	public PriceFormat(Context c){
		
	}
	
	public String change_format(String Price){
		
		int PriceValue = Integer.parseInt(Price);

		// The length includes a minus sign, so "-123" takes this branch; it formats as "-123"
		// anyway.
		if(String.valueOf(PriceValue).length() > 3){
			Price = String.format("%1$,3d", PriceValue);
			return Price;
		}else{
			return String.valueOf(PriceValue);
		}
	}
	
public String change_format_Long(String Price){
		
		// The long version handles totals above the int range, such as 3000000000, which
		// change_format cannot parse.
		long PriceValue = Long.parseLong(Price);

		if(String.valueOf(PriceValue).length() > 3){
			Price = String.format("%1$,3d", PriceValue);
			return Price;
		}else{
			return String.valueOf(PriceValue);
		}
	}
}
