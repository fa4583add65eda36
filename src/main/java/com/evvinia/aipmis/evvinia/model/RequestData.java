/*
 * Holds request fields in a map whose keys are lower-cased and trimmed on both put and get, so
 * lookups ignore case and surrounding spaces.
 */
package com.evvinia.aipmis.evvinia.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RequestData implements Serializable
{
	private static final long serialVersionUID = 546881365299706653L;

	private Map<String, String> request = new HashMap<String, String>();

	public Map<String, String> getRequest()
	{
		return request;
	}

	public String GetValue(String key)
	{
		key = key.toLowerCase().trim();
		// A missing key yields an empty string rather than null.
		String data = "";
		if (request.containsKey(key))
			data = request.get(key);
		return data;
	}

	public void PutValue(String key, String data)
	{
		key = key.toLowerCase().trim();
		if (data == null)
			data = "";
		request.put(key, data.trim());
	}
}
