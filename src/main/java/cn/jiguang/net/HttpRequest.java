/*
 * Holds a URL and its headers in insertion order. getRequestProperties returns the live map
 * itself, not a copy.
 */
package cn.jiguang.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An HTTP request: the URL and the request headers.
 */
public class HttpRequest {

    private final String url;
    private final Map<String, String> properties = new LinkedHashMap<>();

    public HttpRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Setting a key again replaces its value, so each header keeps one value.
     */
    public void setRequestProperty(String key, String value) {
        properties.put(key, value);
    }

    public Map<String, String> getRequestProperties() {
        return properties;
    }
}
