/*
 * Returns a fixed name list only for an 18-character code starting with "18" and returns null
 * otherwise; first characters that are not digits throw NumberFormatException.
 */
package com.vellara;

public class Dpcode {
	public static String getcodename(String code) {
		int codeinfoleng = code.length();
		int thecode=Integer.parseInt(code.substring(0, 2));
		if (thecode== 18 && codeinfoleng == 18)
			return "大众点评,A;京东钱包,B";
		else
			return null;
	}
}
