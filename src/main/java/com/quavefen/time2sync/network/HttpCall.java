/*
 * Mutable description of one request for HttpRequest.execute: target URL, method flag and form
 * parameters.
 */
package com.quavefen.time2sync.network;

import java.util.HashMap;

public class HttpCall {

    /** 1 sends the params by POST; any other value, a plain GET. */
    private int methodtype;
    private String url;
    /**
     * Starts empty, so a call with no params sends an empty form; getParams returns the live map,
     * which callers may fill in place.
     */
    private HashMap<String, String> params = new HashMap<>();

    public int getMethodtype() {
        return methodtype;
    }

    public void setMethodtype(int methodtype) {
        this.methodtype = methodtype;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }
}
