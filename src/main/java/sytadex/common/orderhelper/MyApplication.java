/*
 * On start it stores a fixed string as the shared value, which getValue returns, and puts the
 * application context into the OH_MyResManager singleton. It then calls CrashHandler.getInstance
 * without keeping the result, so getCrashHandler returns a field that onCreate does not set.
 */
package sytadex.common.orderhelper;

import android.app.Application;

public class MyApplication extends Application{
	private static final String VALUE = "Alex";  
	private String value; 
	
	private CrashHandler crashHandler;
	
	public CrashHandler getCrashHandler() {
		return crashHandler;
	}
	
	@Override
	public void onCreate(){  
		super.onCreate();  
	
		setValue(VALUE);
		OH_MyResManager.getInstance().context=getApplicationContext();
		CrashHandler.getInstance();

	}
	
	/*
    * 通过Application全局传递数据
    * */
	public void setValue(String value) {  
	    this.value = value;  
	}  

	public String getValue() {  
	    return value;  
	    }  
	
}
