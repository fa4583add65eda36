/*
 * Opens the cash box through one static CashBox instance shared by every caller.
 */
package com.melmerio.trans.api;

import com.landetia.sdk.CashBox;

public class CashBoxApi {
	static CashBox cashbox=new CashBox();
	public static void Open_api()
	{
		cashbox.open();
	}

}
