package com.synerel.housekeeper.yhdd.bean;

/** A request target from res/xml/url.xml: its key and the full URL. */
public class URLData {
    private String key;
    private String url;

    public URLData(String key, String url) {
        this.key = key;
        this.url = url;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
