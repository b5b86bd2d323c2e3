package com.quadetec.honghushop.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import com.quadetec.honghushop.R;

public class ShowPrice {
	
	
	/**
	 * Renders prefix + price + suffix. The last two characters of price are treated as the
	 * decimals. price and suffix must not be null. With prefix "¥", price "12" and suffix "起", the
	 * text is "¥12.00起": "¥" is small, "12." is big, and "00起" is small.
	 */
	public static void setTextRed(Context context, TextView tv, String prefix,
			String price,String suffix) {
		// A whole number gets ".00" added, so the two trailing characters are always cents.
		if(!price.contains(".")){
			 price = price+".00";
		}

		int start1 = prefix.length();
		
		// The big span stops before the two decimal digits and includes the dot. For "12.00" that
		// is 5-2=3 characters.
		int besonLen = price.length()-2;
		int end1 = start1+besonLen;
		
		int sigLen = suffix.length();
		// The span from end1 to end2 covers the two decimals plus the suffix, which runs to the
		// end of the text.
		int end2 = end1+2+sigLen;
		
		SpannableString ss = new SpannableString(prefix + price+suffix);
		ss.setSpan(new TextAppearanceSpan(context,
				R.style.price_red_small), 0, start1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new TextAppearanceSpan(context,
				R.style.price_red_big), start1, end1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new TextAppearanceSpan(context,
				R.style.price_red_small), end1, end2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(ss, TextView.BufferType.SPANNABLE);

	}
	
	/**
	 * 价格及结尾都是大字体
	 * @param context
	 * @param tv
	 * @param prefix
	 * @param price
	 * @param suffix
	 */
	public static void setTextRed1(Context context, TextView tv, String prefix,
			String price,String suffix) {
		// Same span layout as setTextRed, but the decimals and the suffix also use the big style.
		if(!price.contains(".")){
			 price = price+".00";
		}

		int start1 = prefix.length();
		
		int besonLen = price.length()-2;
		int end1 = start1+besonLen;
		
		int sigLen = suffix.length();
		int end2 = end1+2+sigLen;
		
		SpannableString ss = new SpannableString(prefix + price+suffix);
		ss.setSpan(new TextAppearanceSpan(context,
				R.style.price_red_small), 0, start1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new TextAppearanceSpan(context,
				R.style.price_red_big), start1, end1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new TextAppearanceSpan(context,
				R.style.price_red_big), end1, end2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(ss, TextView.BufferType.SPANNABLE);

	}
}
