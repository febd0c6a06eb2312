/*
 * Abstract base for a request that holds the app id, bucket, path and method, plus lazily built
 * header and parameter maps. Subclasses fill params and headers in initParams and initHeaders.
 * getParams, getHeaders and buildQueryString call these only while the map is still null. buildUrl
 * runs validate first, so a URL is built only when the app id, bucket and a legal path are set.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求基类
 */
public abstract class RequestBuilder2 {
    public String appId = null;
    public String bucket = null;
    public String cosPath = null;
    public String host = null;
    public String protocol = null;
    public String method = null;
    public String region = null;
    public Map<String, String> headers = null;
    public Map<String, String> params = null;
    /**
     * Random per-request id taken from a UUID's hash, so it is not guaranteed to differ between
     * instances.
     */
    public int uniqueId = 0;
    public RequestType requestType;

    public RequestBuilder2() {
        uniqueId = UUID.randomUUID().hashCode();
    }

    /**
     * 参数有效性的校验
     */
    public void validate() throws HttpException {
        // Checks run in order: app id, bucket, path present, path legal. The first failure throws
        // with a JSON string of code and message, or with a null message if building the JSON
        // failed.
        String msg = null;
        if (TextUtils.isEmpty(appId)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("code", ErrorCode.APPID_NULL.getCode());
                jsonObject.put("message", ErrorCode.APPID_NULL.getMessage());
                msg = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            throw new HttpException(msg);
        }
        if (TextUtils.isEmpty(bucket)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("code", ErrorCode.BUCKET_NULL.getCode());
                jsonObject.put("message", ErrorCode.BUCKET_NULL.getMessage());
                msg = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            throw new HttpException(msg);
        }

        if (TextUtils.isEmpty(cosPath)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("code", ErrorCode.COSPATH_NULL.getCode());
                jsonObject.put("message", ErrorCode.COSPATH_NULL.getMessage());
                msg = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            throw new HttpException(msg);
        }

        if (!PathUtils.isLegalPath(cosPath)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("code", ErrorCode.COSPATH_ILLEGAL.getCode());
                jsonObject.put("message", ErrorCode.COSPATH_ILLEGAL.getMessage());
                msg = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            throw new HttpException(msg);
        }

    }


    public abstract void initParams();

    public abstract void initHeaders();

    public Map<String, String> getParams() {
        // initParams must assign params; otherwise this returns null and initParams runs again on
        // the next call.
        if (params == null)
            initParams();
        return params;
    }

    public String getRegion() {
        return region;
    }

    public Map<String, String> getHeaders() {
        // Same lazy rule as getParams: initHeaders must assign headers, or null comes back and it
        // reruns later.
        if (headers == null)
            initHeaders();
        return headers;
    }

    public String getMethod() {
        return method;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    /**
     * 构建请求的URL
     */
    public String buildUrl() throws HttpException {
        validate();
        // No separator is added between bucket and encoded path. For example, app id 123, bucket b
        // and an encoded path /a.txt give 123/b/a.txt.
        String url = appId + "/" + bucket;
        url += PathEncoder.encode(cosPath);
        return url;
    }

    /**
     * 构建请求的QueryString
     */
    public String buildQueryString() {
        // method must be set before this call. POST sends no query string, and any method other
        // than GET or POST also yields null.
        if (method.equalsIgnoreCase("POST"))
            return null;
        if (params == null) {
            initParams();
        }
        if (method.equalsIgnoreCase("GET")) {
            // Joins each entry as key=value with & in the map's iteration order, then drops the
            // trailing &. So {a=1, b=2} gives a=1&b=2, and an empty map gives an empty string.
            // Keys and values are added as they are.
            String query = "";
            Set entryseSet = params.entrySet();
            for (Object aEntryseSet : entryseSet) {
                Map.Entry entry = (Map.Entry) aEntryseSet;
                String key = ((String) entry.getKey());
                String value = ((String) entry.getValue());
                query += key + "=" + value + "&";
            }
            if (query.endsWith("&")) {
                query = query.substring(0, query.lastIndexOf("&"));
            }
            return query;
        }
        return null;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setCosPath(String cosPath) {
        this.cosPath = cosPath;
    }

    public void setRequestType(RequestType requestType) {
        this.requestType = requestType;
    }

    public void setHost(String host) {
        this.host = host;
    }

}
