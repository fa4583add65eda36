/*
 * Builds Spannable text whose whole length is enlarged, coloured and optionally bold. The three
 * helpers all use bold at 1.1 times size, with blue, red or a caller colour.
 */
package com.dralero.mid.util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

public class TextFormatUtil {
	
	
	public static Spannable toImportantStyle(String text){
		return formatString(text, true, 1.1f, Color.BLUE);
	}
	
	public static Spannable toErrorStyle(String text){
		return formatString(text, true, 1.1f, Color.RED);
	}
	
	public static Spannable toSuccessStyle(String text,int color){
		return formatString(text, true, 1.1f, color);
	}
	
	/**
	 * 格式化字符串。
	 * 
	 * @param text
	 *            原备绘制字符串
	 * @param bize
	 *            是否加粗
	 * @param proportion
	 *            文字放大的倍数
	 * @param color
	 *            新颜色
	 * @return 变换后字符串
	 */
	public static Spannable formatString(String text, boolean bize,
			float proportion, int color) {
		// Null text is shown as the four letters "null" rather than failing on length().
		if (text == null)
			text = "null";
		Spannable wordtoSpan = new SpannableString(text);
		// 改变字体的大小和颜色属性
		wordtoSpan.setSpan(new RelativeSizeSpan(proportion), 0, text.length(),33);
		wordtoSpan
				.setSpan(new ForegroundColorSpan(color), 0, text.length(), 33);
		// 设置粗体
		if (bize) {
			wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(),
					33);
		}
		return wordtoSpan;
	}
}
