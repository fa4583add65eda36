/*
 * Reads and writes Java properties files. The generic helpers load a file path into a shared
 * static Properties object, merge entries into it and store it back. Two helpers read fixed-name
 * files from the app's assets, and two resolve a fixed file name through ClassPathResolver for a
 * given class. Two more write files in a settings folder on external storage. Each method other
 * than those two writers replaces the shared field, so its contents reflect only the last load.
 */
package com.evvinia.aipmis.evvinia.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;

public class Manager_PropertiesUtil
{
	private static String propPath;
	private static Properties properties = new Properties();
	private static String lastValue = "";
	
	public static Properties readProp(String filepath)
	{
		try
		{
			// Replaced before loading, so a missing or unreadable file returns an empty Properties
			// rather than the previous contents.
			properties = new Properties();
			properties.load(new FileInputStream(filepath));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return properties;
	}

	public static void writeProp(Properties pro, String filepath)
	{
		try {
			// Existing entries are loaded first and then overwritten by each key of pro, so keys
			// absent from pro survive; a file that does not exist yet is written with pro's
			// entries only.
			properties = readProp(filepath);
			Enumeration<?> keys = pro.propertyNames();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				String value = pro.getProperty(key);
				properties.setProperty(key, value);
			}
			properties.store(new FileOutputStream(filepath), "");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String readValue(String key, String filepath) {
		// Returns "" only when loading fails; a key missing from a readable file gives null from
		// getProperty.
		String value = "";
		try {
			properties = new Properties();
			properties.load(new FileInputStream(filepath));
			value = properties.getProperty(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	public static void writeValue(String key, String value, String filepath) {
		try {
			properties = readProp(filepath);
			properties.setProperty(key, value);
			properties.store(new FileOutputStream(filepath), "");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// path:assets/evvinia-system.properties
	public static String readSysData(String key, Context ctx) {
		String value = "";
		try {
			properties = new Properties();
            properties.load(ctx.getAssets().open("evvinia-system.properties"));
			value = properties.getProperty(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	// path:assets/evvinia-rejcode.properties
	public static String readRejCodeData(String key, Context ctx) {
		String value = "";
		try {
			properties = new Properties();
            properties.load(ctx.getAssets().open("evvinia-rejcode.properties"));
			value = properties.getProperty(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	// 读取system-properties文件，根据类获取文件路径
	public static String readSystemValue(String key, Class<?> cls) {
		propPath = ClassPathResolver.resolvePath(cls, "evvinia-system.properties");
		return readValue(key, propPath);
	}

	// 读取rejcode-properties文件，根据类获取文件路径
	public static String readRejcodeValue(String key, Class<?> cls) {
		propPath = ClassPathResolver.resolvePath(cls, "evvinia-rejcode.properties");
		
		String msg = "未知错误";
		try {
			lastValue = readValue(key, propPath);
			// A missing key gives null, so equals throws and the catch handles it like an empty
			// value; both return the fixed fallback message.
			if (lastValue.equals("")) {
				throw new Exception();
			}
		} catch (Exception e) {
			return msg;
		}
		return lastValue;
	}

	public static void storePorp(String key, String value, String filePath){
		String path = Environment.getExternalStorageDirectory().getPath();
		File file = new File(path + "/EVVINIA/settings/" + filePath);
		// Only an existing file is updated; if it is absent, nothing is created.
		if(file.exists()){
			Properties p = new Properties();
			try {
				p.load(new FileInputStream(file));
				p.setProperty(key, value);
				p.store(new FileOutputStream(file), "");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void storeProperties(Map<String, String> map){
		String path = Environment.getExternalStorageDirectory().getPath();
		File file = new File(path + "/EVVINIA/settings/bankcard-config.properties");
		File parentFile = file.getParentFile();
		parentFile.mkdirs();
		// The old file is deleted and rebuilt from scratch, so any keys not set below are lost.
		if(file.exists())
			file.delete();
		Properties properties = new Properties();

		
		// Each lower-case map key fills an upper-case property, with a default when the key is
		// absent or maps to null; an empty string is kept as given. A map holding only timeout=30
		// writes TIMEOUT=30, APPNAME=MIS, PAPERS=2 and the default print path.
		if(map.get("timeout")!=null)
			properties.setProperty("TIMEOUT", map.get("timeout"));
		else
			properties.setProperty("TIMEOUT", "60");
		if(map.get("appname")!=null)
			properties.setProperty("APPNAME", map.get("appname"));
		else
			properties.setProperty("APPNAME", "MIS");
		if(map.get("papers")!=null)
			properties.setProperty("PAPERS", map.get("papers"));
		else
			properties.setProperty("PAPERS", "2");
		if(map.get("printpath")!=null)
			properties.setProperty("PRINTPATH", map.get("printpath"));
		else
			properties.setProperty("PRINTPATH", "/EVVINIA/Print.txt");
		if(map.get("comport")!=null)
			properties.setProperty("COMPORT", map.get("comport"));
		else
			properties.setProperty("COMPORT", "/dev/ttyACM0");
		if(map.get("commrate")!=null)
			properties.setProperty("COMMRATE", map.get("commrate"));
		else
			properties.setProperty("COMMRATE", "9600");
		// These keys get fixed values whatever the map holds.
		properties.setProperty("POSTYPE", "SOFTPOS");
		properties.setProperty("SYSTEM", "WINDOWS");
		//结算属性
		properties.setProperty("SETTLEFLAG", "TRUE");
		properties.setProperty("SETTLETIME", "20151130");	
		properties.setProperty("ISSETTLE", "FALSE");
		
		try {
			properties.store(new FileOutputStream(new File(path + "/EVVINIA/settings/bankcard-config.properties")), "");
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
}
