/*
 * Sends HTTP GET, form POST and multipart file-upload requests with Apache HttpClient and returns
 * the response body as a string. The public overloads choose a timeout and charset and pass them
 * to _doGet or _doPost. Those add the token through PosApi.putToken, run executeRequest, and when
 * PosApi.tokenOverdue matches the error message or the body, they call PosApi.refreshToken and
 * repeat the same request. Each request and its result are written to the LogHandler file, the
 * Android log and java.util.logging.
 */
package com.obberia.ftrendpos.OnlineInterface.util;

import android.util.Log;

import com.obberia.ftrendpos.LogOper.LogHandler;
import com.obberia.ftrendpos.OnlineInterface.PosApi;
import com.obberia.ftrendpos.OnlineInterface.PosConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * web应用的工具类
 *
 */
public class PosWebUtils {
	private static Logger log = Logger.getLogger(PosWebUtils.class.toString());

	private final static String DEFAULT_CHARSET = "UTF-8";


	/**
	 * Because && binds tighter than ||, the URL checks apply whatever acn is. For example,
	 * acn=initUserCard or a URL containing "wxpay" gets a 3000 ms timeout, and anything else gets
	 * PosConfig.timeout.
	 */
	public static String doPost(String url, Map<String, String> params) throws Exception {
		if(params.get("acn") != null && (params.get("acn").equals("verifyUserCard") || params.get("acn").equals("initUserCard")) || url.contains("qryVipById") || url.contains("uploadVipGlide") || url.contains("wxpay")){
			return doPost(url,params,3000);
		}else{
			return doPost(url, params,PosConfig.timeout.intValue());
		}
	}

	public static String doPost(String url, Map<String, String> params, int timeout) throws Exception {
		return doPost(url, params, DEFAULT_CHARSET, timeout);
	}
	/**
	 * Unlike the two-argument overload, this always uses PosConfig.timeout, with no 3000 ms
	 * special cases.
	 */
	public static String doPost( String url, Map<String, String> params, String charset) throws Exception {
		return doPost(url, params, charset, PosConfig.timeout.intValue());
	}

	public static  String doPost(String url, Map<String, String> params, String charset, int timeout) throws Exception {
		return _doPost(url, params, charset,timeout);
	}

	public static String doPost(String uri, Map<String, String> params, File file) throws Exception {
		// Timeout 0 is passed through to HttpClient, which treats zero as no timeout, so uploads
		// can wait indefinitely.
		return _doPost(uri, params, file, DEFAULT_CHARSET, 0);
	}


	/**
	 * 上传文件
	 * @param uri
	 * @param params
	 * @param file
	 * @param charset
	 * @param timeout
	 * @return
	 * @throws Exception
	 */
	private static String _doPost(String uri, Map<String, String> params , File file, String charset, int timeout) throws Exception {
		// The token is added to params before the parts are built, so it is sent as one of the
		// text parts.
		PosApi.putToken(params);
		String rsp = null;

		try {
			HttpPost hp = new HttpPost(uri);
			MultipartEntity me = new MultipartEntity();
			FileBody fb = new FileBody(file);
			// The file goes in the part named "file", and every map entry follows as a text/plain
			// part in the given charset.
			me.addPart("file", fb);
			if(params != null && !params.isEmpty()) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					StringBody sb = new StringBody(e.getValue(), "text/plain", Charset.forName(charset));
					me.addPart(e.getKey(), sb);
				}
			}
			hp.setEntity(me);
			rsp = executeRequest(hp, charset, timeout);
		} catch (Exception e) {
			// Any exception is examined here, not just IOException. When its message shows an
			// expired token, the upload is repeated with the same arguments after the refresh.
			if(PosApi.tokenOverdue(e.getMessage())){
				PosApi.refreshToken();
				rsp = _doPost(uri, params, file, charset,timeout);
			}else {
				throw e;
			}
		}
		return rsp;
	}


	private static String _doPost(String url, Map<String, String> params, String charset, int timeout) throws Exception {
		try {
			// The parameters are logged before putToken runs, so the logged map has no token added
			// by this call.
			LogHandler.getInstance().saveLogInfo2File("访问参数:"+params.toString());
		}catch (Exception e){
			e.printStackTrace();
		}
		String ctype = "application/x-www-form-urlencoded;charset=" + charset;
		String rsp = null;
		PosApi.putToken(params);
		try{
			// Params are not put in the URL here (null is passed). They travel only in the form
			// body.
			HttpPost hp = new HttpPost(uriBuilder(url, null, charset));
			hp.setHeader("Content-Type", ctype);
			if(params != null) {
				List<NameValuePair> nvps = new ArrayList<>();
				for (Map.Entry<String, String> e : params.entrySet()) {
					nvps.add(new BasicNameValuePair(e.getKey(), e.getValue()));
				}
				UrlEncodedFormEntity ue = new UrlEncodedFormEntity(nvps, charset);
				hp.setEntity(ue);
			}
			rsp = executeRequest(hp, charset, timeout);
		} catch(IOException e) {
			if(PosApi.tokenOverdue(e.getMessage())){
				PosApi.refreshToken();
				rsp = _doPost(url, params, charset,timeout);
				return rsp;
			}else {
				throw e;
			}
		}
		// An expired token can also arrive as a normal response body. It is detected here and the
		// whole POST is sent again.
		if(PosApi.tokenOverdue(rsp)){
			PosApi.refreshToken();
			rsp = _doPost(url, params, charset,timeout);
		}
		return rsp;
	}
	
	/**
	 * Takes the charset from a Content-Type value, e.g. "text/html; charset=GBK" gives "GBK". It
	 * stops at the first parameter starting with "charset" and keeps the default when that
	 * parameter has no value.
	 */
	private static String getResponseCharset(String ctype, String defaultCharset) {
		String charset = defaultCharset;
		if(!NameUtils.isBlank(ctype)) {
			String[] params = ctype.split(";");

			for(String param1 : params) {
				String param = param1.trim();
				if(param.startsWith("charset")) {
					String[] pair = param.split("=", 2);
					if(pair.length == 2 && !NameUtils.isBlank(pair[1])) {
						charset = pair[1].trim();
					}
					break;
				}
			}
		}

		return charset;
	}

	private static String getStreamAsString(InputStream stream, String charset) throws IOException {
		StringBuilder response = new StringBuilder();
		try {
			Reader reader = new InputStreamReader(stream,charset);
			char[] buff = new char[1024];
			Runtime.getRuntime().gc();
			// Reads 1024 characters at a time until read returns -1. The finally block closes the
			// stream even if decoding fails.
			for(int read = -1; (read = reader.read(buff)) > 0; ) {
				response.append(buff, 0, read);
			}
		} finally {
			if(stream != null) {
				stream.close();
			}

		}

		return response.toString();
	}

	public static String doGet(String url, Map<String, String> params) throws Exception {
		return doGet(url, params, DEFAULT_CHARSET);
	}

	public static String doGet(String url, Map<String, String> params, int timeout) throws Exception {
		return doGet(url, params, DEFAULT_CHARSET, timeout);

	}

	/**
	 * Timeout is 3000 ms for the card actions and for URLs naming VIP, score or refund endpoints,
	 * and 7000 ms for scan-pay, umpay query or client_id URLs. Anything else gets
	 * PosConfig.timeout.
	 */
	public static String doGet(String url, Map<String, String> params, String charset) throws Exception {
		if (params.get("acn") != null && (params.get("acn").equals("verifyUserCard") || params.get("acn").equals("initUserCard"))
				|| url.contains("qryVipById") || url.contains("uploadVipGlide") || url.contains("limitDate") || url.contains("addVipScore") || url.contains("refundCard")
		)
		{
			return doGet(url, params, charset, 3000);
		}else if(url.contains("passiveScancodePay") || url.contains("umpayQuery") || url.contains("client_id")){
			return doGet(url, params, charset, 7000);
		}
		else {
			return doGet(url, params, charset, PosConfig.timeout.intValue());
		}
	}


	public static String doGet(String url, Map<String, String> params, String charset, int timeout) throws Exception {

		return _doGet(url, params, charset, timeout);
	}

	private static String _doGet(String url, Map<String, String> params, String charset, int timeout) throws Exception {
		String ctype = "application/x-www-form-urlencoded;charset=" + charset;
		String rsp = null;
		// The token is added before the URI is built, so it ends up in the query string.
		PosApi.putToken(params);
		try {
			HttpGet hp = new HttpGet(uriBuilder(url, params, charset));
			hp.setHeader("Content-Type", ctype);
			rsp = executeRequest(hp, charset, timeout);
		} catch (IOException e) {
			if (PosApi.tokenOverdue(e.getMessage())) {
				PosApi.refreshToken();
				rsp = _doGet(url, params, charset,timeout);
				return rsp;
			} else {
				throw e;
			}
		}

		if (PosApi.tokenOverdue(rsp)) {
			PosApi.refreshToken();
			// This retry goes through the public three-argument doGet, so the timeout is chosen
			// again from the URL rather than reusing the one passed in.
			rsp = doGet(url, params, charset);
		}
		return rsp;
	}

	/**
	 * Building the URI also checks the syntax, so characters that are illegal in a URI throw
	 * URISyntaxException here.
	 */
	private static URI uriBuilder(String urlStr, Map<String, String> params, String charset) throws URISyntaxException, IOException {
		String encodeQuery = buildQuery(params, charset);
		URL url = buildGetUrl(urlStr, encodeQuery);
		return url.toURI();
	}
	
	private static String executeRequest(HttpUriRequest hp, String charset, int timeout) throws Exception {
		// A new client is created for each request. Both the connect timeout and the read timeout
		// are set to the same value in milliseconds.
		HttpClient hclient = new DefaultHttpClient();
		hclient.getParams().setParameter("http.connection.timeout", Integer.valueOf(timeout));
		hclient.getParams().setParameter("http.socket.timeout", Integer.valueOf(timeout));
		try {
			// Only the scheme, host and path are logged, so query values are left out of this
			// line.
			LogHandler.getInstance().saveLogInfo2File("访问:"+hp.getMethod() + " - " + hp.getURI().getScheme() + "://" + hp.getURI().getRawAuthority() + hp.getURI().getRawPath());
		}catch (Exception e){
			e.printStackTrace();
		}
		Log.i("request",hp.getParams().toString());
		HttpResponse hresponse = hclient.execute(hp);
		HttpEntity entity = hresponse.getEntity();
		// A fixed "text/html" with no charset parameter is passed in, so charset_ always equals
		// the request charset.
		String charset_ = getResponseCharset("text/html", charset);
		String rsp = getStreamAsString(entity.getContent(), charset_);
		try {
			LogHandler.getInstance().saveLogInfo2File("访问结果:"+rsp + "-" + hresponse.getStatusLine());
		}catch (Exception e){
			e.printStackTrace();
		}
		Log.i("访问结果",rsp);
		log.setLevel(Level.INFO);
		log.info(hp.getMethod() + " - " + hp.getURI().getScheme() + "://" + hp.getURI().getRawAuthority() + hp.getURI().getRawPath() + " - " + hresponse.getStatusLine());
		return rsp;
	}

	private static URL buildGetUrl(String strUrl, String query) throws IOException {
		URL url = new URL(strUrl);
		if(NameUtils.isBlank(query)) {
			return url;
		} else {
			if(NameUtils.isBlank(url.getQuery())) {
				if(strUrl.endsWith("?")) {
					strUrl = strUrl + query;
				} else {
					strUrl = strUrl + "?" + query;
				}
			} else if(strUrl.endsWith("&")) {
				strUrl = strUrl + query;
			} else {
				strUrl = strUrl + "&" + query;
			}

			url = new URL(strUrl);
			return url;
		}
	}

	/**
	 * Returns null for a null or empty map, and buildGetUrl then leaves the URL as it is. Names
	 * are appended raw while values are URL-encoded, so "a b" becomes "a+b". The pairs follow the
	 * map's iteration order.
	 */
	private static String buildQuery(Map<String, String> params, String charset) throws IOException {
		if(params != null && !params.isEmpty()) {
			StringBuilder query = new StringBuilder();
			Set<Map.Entry<String, String>> entries = params.entrySet();
			boolean hasParam = false;

			for (Map.Entry<String, String> entry : entries) {
				String name = entry.getKey();
				String value = entry.getValue();
				// blank names and values are left out of the query
				if(NameUtils.isBlank(name) || NameUtils.isBlank(value)) {
					continue;
				}

				if(hasParam) {
					query.append("&");
				} else {
					hasParam = true;
				}

				query.append(name).append("=").append(URLEncoder.encode(value, charset));
			}
			return query.toString();
		} else {
			return null;
		}
	}
}
