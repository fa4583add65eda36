/*
 * Looks up one value in an INI-style text file. It reads lines, tracks whether the last [header]
 * line names the requested section, and returns the value of the first matching key there, or
 * defaultValue when none matches.
 */
package com.dralero.mid.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ConfigurationFile {
	
	public static String getProfileString(final String configFile, final String section, final String variable, final String defaultValue) 
			throws  IOException{
		BufferedReader bufferedReader = new BufferedReader(new FileReader(configFile));
		try {
			boolean isInSection = false;
			String strLine;
			while ((strLine = bufferedReader.readLine()) != null) {
				strLine = strLine.trim();
				Pattern p = Pattern.compile("\\[.*\\]");
				Matcher m = p.matcher(strLine);
				if (m.matches()) {
					// section is placed in the pattern unquoted, so regex characters in it act as
					// syntax.
					p = Pattern.compile("\\[" + section + "\\]");
					m = p.matcher(strLine);
					if (m.matches()) {
						isInSection = true;
					} else {
						isInSection = false;
					}
				}
				if (isInSection) {
					strLine = strLine.trim();
					// Keys compare case-insensitively. split drops trailing empties, so "key=" and
					// "key" both return "", and "url=a=b" keeps everything after the first '=',
					// giving "a=b".
					String[] strArray = strLine.split("=");
					if (strArray.length == 1) {
						String key = strArray[0].trim();
						if (key.equalsIgnoreCase(variable)) {
							return "";
						}
					} else if (strArray.length == 2) {
						String key = strArray[0].trim();
						if (key.equalsIgnoreCase(variable)) {
							String value = strArray[1].trim();
							return value;
						}
					} else if (strArray.length > 2) {
						String key = strArray[0].trim();
						if (key.equalsIgnoreCase(variable)) {
							String value = strLine.substring(strLine.indexOf("=") + 1).trim();
							return value;
						}
					}
				}
			}
		} finally {
			bufferedReader.close();
		}
		return defaultValue;
	}
	
}
