package com.quadetec.honghushop.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import com.quadetec.honghushop.R;

public class ShowPrice {
	
	
	/**
	 * Renders str1 + str2 + str4 as a price. The last two characters of str2 are treated as the
	 * decimals. str2 and str4 must not be null. With str1 "¥", str2 "12" and str4 "起", the text is
	 * "¥12.00起": "¥" is small, "12." is big, and "00起" is small.
	 */
	public static void setTextRed(Context context, TextView tv, String str1,
			String str2,String str4) {
		// A whole number gets ".00" added, so the two trailing characters are always cents.
		if(!str2.contains(".")){
			 str2 = str2+".00";
		}

		int start1 = str1.length();
		
		// The big span stops before the two decimal digits and includes the dot. For "12.00" that
		// is 5-2=3 characters.
		int besonLen = str2.length()-2;
		int end1 = start1+besonLen;
		
		int sigLen = str4.length();
		// The span from end1 to end2 covers the two decimals plus the suffix, which runs to the
		// end of the text.
		int end2 = end1+2+sigLen;
		
		SpannableString ss = new SpannableString(str1 + str2+str4);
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
	 * @param str1
	 * @param str2
	 * @param str4
	 */
	public static void setTextRed1(Context context, TextView tv, String str1,
			String str2,String str4) {
		// Same span layout as setTextRed, but the decimals and the suffix also use the big style.
		if(!str2.contains(".")){
			 str2 = str2+".00";
		}

		int start1 = str1.length();
		
		int besonLen = str2.length()-2;
		int end1 = start1+besonLen;
		
		int sigLen = str4.length();
		int end2 = end1+2+sigLen;
		
		SpannableString ss = new SpannableString(str1 + str2+str4);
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
