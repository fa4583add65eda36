/*
 * Appends fixed request parameters to a URL and converts names between separator-divided and
 * camel-case forms. The URL builders read the keys appName, controllerName, actionName, paramsJson
 * and access_token from the map and append them as they are, with no URL encoding. The caller must
 * pass a URL that already ends where the query starts, for example with "?". A missing key is
 * appended as the text "null".
 */
package com.obberia.ftrendpos.OnlineInterface.util;

import java.util.Locale;
import java.util.Map;

/**
 * 字符名称转化类
 *
 */
public class NameUtils {
	/**
	 * access_token is added only when it is non-null and non-empty. Otherwise the query stops
	 * after paramsJson.
	 */
	public static String urlFactory( String url, Map<String, String> params){

		String appName = params.get("appName");
		String controllerName = params.get("controllerName");
		String actionName = params.get("actionName");
		String paramsJson = params.get("paramsJson");
		String token = params.get("access_token");
		if(token != null && token.length() > 0){
			url += "appName=" + appName+"&controllerName="+controllerName+ "&actionName="+actionName+"&paramsJson="+paramsJson+"&access_token="+ token;
		}else{
			url += "appName=" + appName+"&controllerName="+controllerName+ "&actionName="+actionName+"&paramsJson="+paramsJson;
		}
		return url;
	}

	/**
	 * Same as urlFactory, but paramsJson is never appended, even when present in the map.
	 */
	public static String urlFactoryPost( String url, Map<String, String> params){

		String appName = params.get("appName");
		String controllerName = params.get("controllerName");
		String actionName = params.get("actionName");
		String token = params.get("access_token");
		if(token != null && token.length() > 0){
			url += "appName=" + appName+"&controllerName="+controllerName+ "&actionName="+actionName+"&access_token="+ token;
		}else{
			url += "appName=" + appName+"&controllerName="+controllerName + "&actionName="+actionName;
		}
		return url;
	}

	/**
	 * Values are cast to String, so a non-string value throws ClassCastException. No access_token
	 * is ever added.
	 */
	public static String urlFactoryObject( String url, Map<String, Object> params){

		String appName = (String) params.get("appName");
		String controllerName = (String) params.get("controllerName");
		String actionName = (String) params.get("actionName");
		String paramsJson = (String) params.get("paramsJson");
		url += "appName=" + appName+"&controllerName="+controllerName+ "&actionName="+actionName+"&paramsJson="+paramsJson;
		return url;
	}


	/**
	 * Turns "user-name" into "UserName" by capitalizing each piece and dropping the separator. A
	 * name without the separator only gets its first letter capitalized, so "name" becomes "Name".
	 * A null or blank name is returned unchanged.
	 */
	public static String getPropertyNameForLowerCaseHyphenSeparatedName(String name, String char_ ) {
		if( isBlank(name)) return name;

		if(isBlank(char_))
			char_ = "-";

		if(name.indexOf(char_) == -1) {
			name = name.substring(0, 1).toUpperCase() + name.substring(1);
		} else {
			StringBuilder buf = new StringBuilder();
			// split treats char_ as a regular expression, so separators such as "." or "|" match
			// more than the literal character.
			String[] tokens = name.split(char_);

			for(String token : tokens ) {
				// A doubled or leading separator gives empty tokens, which are skipped: "a--b"
				// becomes "AB".
				if(token != null && token.length() != 0) {
					buf.append(token.substring(0, 1).toUpperCase()).append(token.substring(1));
				}
			}

			name = buf.toString();
		}

		return name;
	}


	/**
	 * Drops any package-style prefix up to the last dot and lowercases the first letter, so
	 * "com.x.UserName" becomes "userName". A name starting with two capitals, such as "URL", is
	 * kept as it is.
	 */
	public static String getPropertyName(String name ) {
		int pos = name.lastIndexOf('.');
		if(pos != -1) {
			name = name.substring(pos + 1);
		}

		if(name.length() <= 1 || !Character.isUpperCase(name.charAt(0)) || !Character.isUpperCase(name.charAt(1))) {
			String propertyName = name.substring(0, 1).toLowerCase(Locale.ENGLISH) + name.substring(1);
			// Whitespace is stripped only if the name contains a plain space character.
			if(propertyName.indexOf(' ') > -1) {
				propertyName = propertyName.replaceAll("\\s", "");
			}

			name = propertyName;
		}

		return name;
	}


	/**
	 * Blank means null, or only characters that trim removes, such as spaces, tabs and newlines.
	 */
	public static boolean isBlank(String str) {
		return (str == null || str.trim().length() == 0);
	}
}
