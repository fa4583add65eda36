/*
 * Sends form, multipart and query-string requests to the POS service through Apache HttpClient and
 * returns the response body as text. Before each request, PosApi.putToken adds the token to the
 * parameter map. When PosApi.tokenOverdue finds an expired token in an exception message or in the
 * returned body, PosApi.refreshToken runs and the same request is sent again by recursion. The
 * public doPost and doGet overloads only choose charset and timeout, and the private _doPost and
 * _doGet build the request. uriBuilder, with buildQuery and buildGetUrl, assembles the address,
 * and executeRequest sends it and decodes the body using the charset from the response header.
 */
package sytadex.common.orderhelper.OHOnlineInterface.util;

import android.util.Log;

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

import sytadex.common.orderhelper.OHOnlineInterface.PosApi;
import sytadex.common.orderhelper.OHOnlineInterface.PosConfig;

/**
 * 请求时统一填充 token，token 过期时刷新后重新请求
 */

public class PosWebUtils {
    private static Logger log = Logger.getLogger(PosWebUtils.class.toString());
    private static final String DEFAULT_CHARSET = "UTF-8";

    public static String doPost(String url, Map<String, String> params) throws Exception {
        // 特意配置更短的超时时间
        if ((params.get("acn") != null && (params.get("acn").equals("verifyUserCard") || params.get("acn").equals("initUserCard"))) || url.contains("qryVipById") || url.contains("uploadVipGlide")) {
            // A three-second connection timeout applies to the verifyUserCard and initUserCard
            // calls and to URLs containing qryVipById or uploadVipGlide, which also matches
            // uploadVipGlideV2; everything else uses PosConfig.timeout. params must not be null,
            // because acn is read from it.
            return doPost(url, params, 3000);
        } else {
            return doPost(url, params, PosConfig.timeout.intValue());
        }
    }

    public static String doPost(String url, Map<String, String> params, int timeout) throws Exception {
        return doPost(url, params, "UTF-8", timeout);
    }

    public static String doPost(String url, Map<String, String> params, String charset) throws Exception {
        return doPost(url, params, charset, PosConfig.timeout.intValue());
    }

    public static String doPost(String url, Map<String, String> params, String charset, int timeout) throws Exception {
        return _doPost(url, params, charset, timeout);
    }

    /**
     * Multipart upload with UTF-8 and the default timeout; the file goes in a part named file.
     */
    public static String doPost(String uri, Map<String, String> params, File file) throws Exception {
        return _doPost(uri, params, file,"UTF-8", PosConfig.timeout.intValue());
    }

    /**
     * putToken writes into the caller's map, so the token also becomes one of the text parts. Any
     * exception whose message tokenOverdue accepts leads to a token refresh and a full resend,
     * which rebuilds the entity and the file part.
     */
    private static String _doPost(String uri, Map<String, String> params,File file,String charset, int timeout) throws Exception {
        // 统一设置 token
        PosApi.putToken(params);
        String rsp;
        try {
            HttpPost httpPost = new HttpPost(uri);
            MultipartEntity entitys = new MultipartEntity();
            //创建一个FileBody对象，该对象专门用于处理文件上传
            FileBody fileBody = new FileBody(file);
            //设置文件上传域
            entitys.addPart("file", fileBody);
            if (params != null && !params.isEmpty()) {
                //上传文件的同时，上传表单数据内容，该内容按 charset 编码。
                for (Map.Entry<String, String> e : params.entrySet() ) {
                    // Each form value becomes a text/plain part encoded in the given charset.
                    StringBody stringBody = new StringBody(e.getValue(), "text/plain", Charset.forName(charset));
                    entitys.addPart(e.getKey(), stringBody );
                }
            }
            httpPost.setEntity(entitys);
            rsp = executeRequest(httpPost, charset, timeout);
        } catch (Exception e) {
            if (PosApi.tokenOverdue(e.getMessage())) {
                // 刷新 token ，重新获取
                PosApi.refreshToken();
                rsp = _doPost(uri, params, file, charset, timeout);
            } else {
                // 其他错误，抛出错误信息
                throw e;
            }
        }
        return rsp;
    }

    /**
     * Parameters travel in the URL-encoded body, so the address is built with no query, because
     * buildQuery returns null for a null map. Expiry is detected both from an IOException message
     * and from the body of a normal response. Either case refreshes the token and resends with the
     * same charset and timeout.
     */
    private static String _doPost(String url, Map<String, String> params, String charset, int timeout) throws Exception {
        // 统一设置 token
        PosApi.putToken(params);

        String ctype = "application/x-www-form-urlencoded;charset=" + charset;
        //添加请求参数
        String rsp;
        try {
            HttpPost httpPost = new HttpPost(uriBuilder(url, null, charset));
            httpPost.setHeader("Content-Type", ctype);
            // With a null map no entity is set, and the POST is sent without a body.
            if (params != null) {
                List<NameValuePair> formparams = new ArrayList<>();

                for (Map.Entry<String, String> entry : params.entrySet()) {
                    formparams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                }

                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams, charset);
                httpPost.setEntity(entity);
            }

            rsp = executeRequest(httpPost, charset, timeout);
        } catch (IOException e) {
            if (PosApi.tokenOverdue(e.getMessage())) {
                // 刷新 token ，重新获取
                PosApi.refreshToken();
                rsp = _doPost(url, params, charset, timeout);
            } else {
                // 其他错误，抛出错误信息
                throw e;
            }
            // Returns the retried result directly, so the body check below is not repeated on this
            // path.
            return rsp;
        }
        if (PosApi.tokenOverdue(rsp)) {
            // 刷新 token ，重新获取
            PosApi.refreshToken();
            rsp = _doPost(url, params, charset, timeout);
        }
        return rsp;
    }

    // 从 Content-Type 中解析响应字符集
    private static String getResponseCharset(String ctype, String defaultCharset) {
        // Takes the value of the first parameter that starts with charset. executeRequest passes
        // the header's toString, for example Content-Type: application/json;charset=GBK, which
        // splits into a media-type piece and charset=GBK and gives GBK. With no such parameter, or
        // a blank value, the default is kept.
        String charset = defaultCharset;
        if (!NameUtils.isBlank(ctype)) {
            String[] params = ctype.split(";");

            for (String param : params) {
                param = param.trim();
                if (param.startsWith("charset")) {
                    String[] pair = param.split("=", 2);
                    if (pair.length == 2 && !NameUtils.isBlank(pair[1])) {
                        charset = pair[1].trim();
                    }
                    break;
                }
            }
        }

        return charset;
    }

    // 读取流中的内容
    private static String getStreamAsString(InputStream stream, String charset) throws IOException {
        // The stream is closed in finally even if decoding fails; the loop ends when read returns
        // -1.
        String result;
        try {
            StringBuilder response = new StringBuilder();
            Reader reader = new InputStreamReader(stream, charset);
            char[] buff = new char[1024];
            System.gc();

            int read;
            while((read = reader.read(buff)) > 0) {
                response.append(buff, 0, read);
            }

            result = response.toString();
        } finally {
            if (stream != null) {
                stream.close();
            }

        }

        return result;
    }

    public static String doGet(String url, Map<String, String> params) throws Exception {
        return doGet(url, params, "UTF-8");
    }

    public static String doGet(String url, Map<String, String> params, int timeout) throws Exception {
        return doGet(url, params, "UTF-8", timeout);
    }

    public static String doGet(String url, Map<String, String> params, String charset) throws Exception {
        if ((params.get("acn") != null && (params.get("acn").equals("verifyUserCard") || params.get("acn").equals("initUserCard"))) || url.contains("qryVipById") || url.contains("uploadVipGlide")) {
            return doGet(url, params, charset, 3000);
        } else {
            return doGet(url, params, charset, PosConfig.timeout.intValue());
        }
    }

    public static String doGet(String url, Map<String, String> params, String charset, int timeout) throws Exception {
        return _doGet(url, params, charset, timeout);
    }

    /**
     * Parameters, including the token, are placed in the query string. After a body that signals
     * expiry, the resend goes through doGet(url, params, charset), which picks the timeout again
     * from the acn and URL rule instead of reusing timeout.
     */
    private static String _doGet(String url, Map<String, String> params, String charset, int timeout) throws Exception {
        // 统一设置 token
        PosApi.putToken(params);

        String ctype = "application/x-www-form-urlencoded;charset=" + charset;
        String rsp;
        try {
            HttpGet httpGet = new HttpGet(uriBuilder(url, params, charset));
            httpGet.setHeader("Content-Type", ctype);
            rsp = executeRequest(httpGet, charset, timeout);
        } catch (IOException e) {
            if (PosApi.tokenOverdue(e.getMessage())) {
                // 刷新 token ，重新获取
                PosApi.refreshToken();
                rsp = _doGet(url, params, charset, timeout);
            } else {
                // 其他错误，抛出错误信息
                throw e;
            }
            return rsp;
        }
        if (PosApi.tokenOverdue(rsp)) {
            // 刷新 token ，重新获取
            PosApi.refreshToken();
            rsp = doGet(url, params, charset);
        }
        return rsp;
    }

    /**
     * Returns the address unchanged when buildQuery yields null or empty text, which is how POST
     * requests use it.
     */
    private static URI uriBuilder(String uri, Map<String, String> params, String charset) throws URISyntaxException, IOException {
        URL url = buildGetUrl(uri, buildQuery(params, charset));
        return url.toURI();
    }

    private static String executeRequest(HttpUriRequest httpUriRequest, String charset, int timeout) throws Exception {
        // A new client is created for each call; the connection timeout comes from the caller, and
        // the socket timeout always comes from PosConfig.sotimeout.
        HttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setParameter("http.connection.timeout", timeout);
        httpClient.getParams().setParameter("http.socket.timeout", PosConfig.sotimeout);
        HttpResponse httpResponse = httpClient.execute(httpUriRequest);
        HttpEntity entity = httpResponse.getEntity();
        try {
            // Log calls are wrapped so that a logging failure cannot fail the request. Only
            // scheme, authority and path are logged, never the query string.
            Log.i("PosWebUtil", "访问:" + httpUriRequest.getMethod() + " - " + httpUriRequest.getURI().getScheme() + "://" + httpUriRequest.getURI().getRawAuthority() + httpUriRequest.getURI().getRawPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The body is read and returned whatever the status code, so an HTTP error response comes
        // back as ordinary response text.
        String responseCharset = getResponseCharset(entity.getContentType().toString(), charset);
        String rsp = getStreamAsString(entity.getContent(), responseCharset);
        try {
            Log.i("PosWebUtil", "访问结果:" + httpUriRequest.getMethod() + " - " + httpUriRequest.getURI().getScheme() + "://" + httpUriRequest.getURI().getRawAuthority() + httpUriRequest.getURI().getRawPath() + " - " +
                    httpResponse.getStatusLine());
        } catch (Exception e) {
            e.printStackTrace();
        }
        log.setLevel(Level.INFO);

        log.info(httpUriRequest.getMethod() + " - " + httpUriRequest.getURI().getScheme() + "://" + httpUriRequest.getURI().getRawAuthority() + httpUriRequest.getURI().getRawPath() + " - " + httpResponse.getStatusLine());
        return rsp;
    }

    private static URL buildGetUrl(String strUrl, String query) throws IOException {
        // The base URL is parsed first, so a malformed address throws MalformedURLException before
        // any query is added.
        URL url = new URL(strUrl);
        if (!NameUtils.isBlank(query)) {
            if (NameUtils.isBlank(url.getQuery())) {
                if (strUrl.endsWith("?")) {
                    strUrl = strUrl + query;
                } else {
                    strUrl = strUrl + "?" + query;
                }
            } else if (strUrl.endsWith("&")) {
                strUrl = strUrl + query;
            } else {
                strUrl = strUrl + "&" + query;
            }

            url = new URL(strUrl);
        }

        return url;
    }

    /**
     * Joins non-blank pairs with &, URL-encoding only the values in charset, and drops entries
     * with a blank name or value. Example: {a: "x y", b: ""} gives a=x+y. A null or empty map
     * gives null, which buildGetUrl treats as no query.
     */
    private static String buildQuery(Map<String, String> params, String charset) throws IOException {
        if (params != null && !params.isEmpty()) {
            StringBuilder query = new StringBuilder();
            Set<Map.Entry<String, String>> entries = params.entrySet();
            boolean hasParam = false;

            for (Map.Entry<String, String> entry : entries) {
                String name = entry.getKey();
                String value = entry.getValue();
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
        } else {
            return null;
        }
    }
}
