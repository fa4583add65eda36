/*
 * Carries response fields in a map whose keys are lower-cased and trimmed, plus a separate byte
 * array for signature data that is not part of the map.
 */
package com.evvinia.aipmis.evvinia.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ResponseData implements Serializable
{
	private static final long serialVersionUID = 1253417305176040411L;

	private byte[] elecSignData;// 签名数据
	private Map<String, String> response = new HashMap<String, String>();

	public byte[] getElecSignData()
	{
		return elecSignData;
	}

	public void setElecSignData(byte[] elecSignData)
	{
		this.elecSignData = elecSignData;
	}

	public Map<String, String> getResponse()
	{
		return response;
	}

	public String GetValue(String key)
	{
		key = key.toLowerCase().trim();
		String data = "";
		if (response.containsKey(key))
			data = response.get(key);
		return data;
	}

	public void PutValue(String key, String data)
	{
		// Keys are normalised the same way as in GetValue, so PutValue(" Code ", " x ") followed
		// by GetValue("code") returns "x".
		key = key.toLowerCase().trim();
		if (data == null)
			data = "";
		response.put(key, data.trim());
	}
}
