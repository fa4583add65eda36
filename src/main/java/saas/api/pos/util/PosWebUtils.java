/*
 * Sends form POST and query-string GET requests through Apache HttpClient and returns the response
 * body as a string. Every public overload funnels into _doPost or _doGet. These first pass the
 * params map to PosApi.putToken, then build the request and run it through executeRequest on a
 * fresh client. If an IOException message or the response body is accepted by PosApi.tokenOverdue,
 * they call PosApi.refreshToken and repeat the whole request. The response charset comes from the
 * Content-Type header when that header names one, and otherwise from the caller's charset.
 */
package saas.api.pos.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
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
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

import saas.api.pos.PosApi;

public class PosWebUtils {
	private static final String DEFAULT_CHARSET = "UTF-8";
	private static Logger log = Logger.getLogger(PosWebUtils.class.toString());

	/**
	 * A timeout of 0 is passed on to the HttpClient connect and socket settings, where zero means
	 * no limit.
	 */
	public static String doPost(String url, Map<String, String> params) throws Exception {
		return doPost(url, params, 0);
	}

	public static String doPost(String url, Map<String, String> params, int timeout) throws Exception {
		return doPost(url, params, DEFAULT_CHARSET, timeout);
	}

	public static String doPost(String url, Map<String, String> params, String charset) throws Exception {
		return doPost(url, params, charset, 0);
	}

	public static String doPost(String url, Map<String, String> params, String charset, int timeout) throws Exception {
		return _doPost(url, params, charset, timeout);
	}

	/**
	 * 执行一个HTTP POST请求，返回请求响应的HTML
	 * 
	 * @param url
	 *            请求的URL地址
	 * @param params
	 *            请求的查询参数,可以为null
	 * @param charset
	 *            字符集
	 * @param timeout
	 *            超时时间，单位：ms
	 * @return 返回请求响应的HTML
	 */
	private static String _doPost(String url, Map<String, String> params, String charset, int timeout) throws Exception {
		// Called on every attempt, including each retry after a token refresh, before the map is
		// read into the form body.
		PosApi.putToken(params);
		String ctype = "application/x-www-form-urlencoded;charset=" + charset;
		String rsp = null;
		try {
			// The params are passed as null here, so the URL gets no query string and all
			// parameters travel only in the form body.
			HttpPost httpPost = new HttpPost(uriBuilder(url, null, charset));
			httpPost.setHeader("Content-Type", ctype);
			if (params != null) {
				List<NameValuePair> formparams = new ArrayList<NameValuePair>();
				for (Map.Entry<String, String> e : params.entrySet()) {
					formparams.add(new BasicNameValuePair(e.getKey(), e.getValue()));
				}
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams, charset);
				httpPost.setEntity(entity);
			}
			rsp = executeRequest(httpPost, charset, timeout);
		} catch (IOException e) {
			// A failing request whose message tokenOverdue accepts is repeated with the same
			// arguments after a refresh; any other IOException is rethrown unchanged.
			if (PosApi.tokenOverdue(e.getMessage())) {
				PosApi.refreshToken();
				rsp = _doPost(url, params, charset, timeout);
			} else {
				throw e;
			}
			return rsp;
		}
		// A request that succeeded can still be repeated, because the body text itself is also
		// checked with tokenOverdue.
		if (PosApi.tokenOverdue(rsp)) {
			PosApi.refreshToken();
			rsp = _doPost(url, params, charset, timeout);
		}
		return rsp;
	}

	/**
	 * 从Http Response Header中的Content-Type属性中获取response的charset<br>
	 * 如Content-Type=text/html;charset=UTF-8<br>
	 * 则返回值为UTF-8
	 * 
	 * @param ctype
	 * @param defaultCharset
	 * @return
	 */
	private static String getResponseCharset(String ctype, String defaultCharset) {
		String charset = defaultCharset;

		if (!NameUtils.isBlank(ctype)) {
			// Example: "text/html; charset=GBK" splits into "text/html" and "charset=GBK", which
			// gives GBK. "charset=" with nothing after it keeps the default, and only the first
			// charset segment is examined.
			String[] params = ctype.split(";");
			for (String param : params) {
				param = param.trim();
				if (param.startsWith("charset")) {
					String[] pair = param.split("=", 2);
					if (pair.length == 2) {
						if (!NameUtils.isBlank(pair[1])) {
							charset = pair[1].trim();
						}
					}
					break;
				}
			}
		}

		return charset;
	}

	/**
	 * 将流作为字符串返回
	 * 
	 * @param stream
	 * @param charset
	 * @return
	 * @throws IOException
	 */
	private static String getStreamAsString(InputStream stream, String charset) throws IOException {
		try {
			Reader reader = new InputStreamReader(stream, charset);
			StringBuilder response = new StringBuilder();

			final char[] buff = new char[1024];
			int read = 0;
			while ((read = reader.read(buff)) > 0) {
				response.append(buff, 0, read);
			}

			return response.toString();
		} finally {
			if (stream != null) {
				stream.close();
			}
		}
	}

	public static String doGet(String url, Map<String, String> params) throws Exception {
		return doGet(url, params, DEFAULT_CHARSET);
	}

	public static String doGet(String url, Map<String, String> params, int timeout) throws Exception {
		return doGet(url, params, DEFAULT_CHARSET, timeout);
	}

	public static String doGet(String url, Map<String, String> params, String charset) throws Exception {
		return doGet(url, params, charset, 0);
	}

	public static String doGet(String url, Map<String, String> params, String charset, int timeout) throws Exception {
		return _doGet(url, params, charset, timeout);
	}

	/**
	 * 执行一个HTTP GET请求，返回请求响应的HTML
	 * 
	 * @param url
	 *            请求的URL地址
	 * @param params
	 *            请求的查询参数,可以为null
	 * @param charset
	 *            字符集
	 * @param timeout
	 *            超时时间，单位：ms
	 * @return 返回请求响应的HTML
	 */
	private static String _doGet(String url, Map<String, String> params, String charset, int timeout) throws Exception {
		PosApi.putToken(params);
		String ctype = "application/x-www-form-urlencoded;charset=" + charset;
		String rsp = null;
		try {
			// For GET, the params map, after putToken has been given it, is encoded into the query
			// string.
			HttpGet httpGet = new HttpGet(uriBuilder(url, params, charset));
			httpGet.setHeader("Content-Type", ctype);
			rsp = executeRequest(httpGet, charset, timeout);
		} catch (IOException e) {
			if (PosApi.tokenOverdue(e.getMessage())) {
				PosApi.refreshToken();
				rsp = _doGet(url, params, charset, timeout);
			} else {
				throw e;
			}
			return rsp;
		}
		if (PosApi.tokenOverdue(rsp)) {
			PosApi.refreshToken();
			rsp = _doGet(url, params, charset, timeout);
		}
		return rsp;
	}

	private static URI uriBuilder(String url, Map<String, String> params, String charset) throws URISyntaxException,
			IOException {
		URL URL = buildGetUrl(url, buildQuery(params, charset));
		return URL.toURI();
	}

	private static String executeRequest(HttpUriRequest request, String charset, int timeout) throws Exception {
		// Each call builds a new DefaultHttpClient, and the single timeout value is used both for
		// connecting and for waiting on socket reads.
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeout);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, timeout);
		HttpResponse httpResponse = httpClient.execute(request);
		HttpEntity entity = httpResponse.getEntity();
		// Header.toString includes the header name, as in "Content-Type: text/html;
		// charset=UTF-8". getResponseCharset copes with this because it only picks the segment
		// that starts with charset.
		String contentType = entity.getContentType() == null ? null : entity.getContentType().toString();
		String responseCharset = getResponseCharset(contentType, charset);
		String rsp = getStreamAsString(entity.getContent(), responseCharset);
		log.setLevel(Level.INFO);
		// The log line carries the method, scheme, host, path and status line; the query string is
		// left out.
		log.info(request.getMethod() + " - " + request.getURI().getScheme() + "://" + request.getURI().getRawAuthority() + request.getURI().getRawPath() + " - " + httpResponse.getStatusLine());
		return rsp;
	}

	private static URL buildGetUrl(String strUrl, String query) throws IOException {
		URL url = new URL(strUrl);
		if (!NameUtils.isBlank(query)) {
			if (NameUtils.isBlank(url.getQuery())) {
				if (strUrl.endsWith("?")) {
					strUrl = strUrl + query;
				} else {
					strUrl = strUrl + "?" + query;
				}
			} else {
				if (strUrl.endsWith("&")) {
					strUrl = strUrl + query;
				} else {
					strUrl = strUrl + "&" + query;
				}
			}

			url = new URL(strUrl);
		}

		return url;
	}

	private static String buildQuery(Map<String, String> params, String charset) throws IOException {
		if (params == null || params.isEmpty()) {
			return null;
		}

		StringBuilder query = new StringBuilder();
		Set<Map.Entry<String, String>> entries = params.entrySet();
		boolean hasParam = false;

		for (Map.Entry<String, String> entry : entries) {
			String name = entry.getKey();
			String value = entry.getValue();
			// Pairs with a blank name or value are dropped, and only values are URL-encoded: {a="x
			// y", b=""} gives "a=x+y". If every pair is dropped, "" comes back and buildGetUrl
			// treats it as no query.
			if (!NameUtils.isBlank(name) && !NameUtils.isBlank(value)) {
				if (hasParam) {
					query.append("&");
				} else {
					hasParam = true;
				}

				query.append(name).append("=").append(URLEncoder.encode(value, charset));
			}
		}

		return query.toString();
	}

}
