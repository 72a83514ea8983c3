package com.synerel.housekeeper.yhdd.utils.okhttp;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.synerel.housekeeper.yhdd.MyApplication;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.bean.URLData;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/** Request keys and their paths, read once from res/xml/url.xml. */
public class UrlConfigManager {
    private static Map<String, String> paths;

    /**
     * A fresh URLData whose url is MyApplication.BASE_URL (as it is now) plus the key's path, or
     * null for an unknown key.
     */
    public static synchronized URLData getURLData(Context context, String key) {
        if (paths == null) paths = load(context);
        String path = paths.get(key);
        return path == null ? null : new URLData(key, MyApplication.BASE_URL + path);
    }

    private static Map<String, String> load(Context context) {
        Map<String, String> map = new HashMap<>();
        XmlResourceParser parser = context.getResources().getXml(R.xml.url);
        try {
            for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
                if (ev == XmlPullParser.START_TAG && "Node".equals(parser.getName())) {
                    map.put(parser.getAttributeValue(null, "Key"), parser.getAttributeValue(null, "Url"));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("res/xml/url.xml cannot be read", e);
        } finally {
            parser.close();
        }
        return map;
    }
}
