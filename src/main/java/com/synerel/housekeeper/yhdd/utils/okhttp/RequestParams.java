package com.synerel.housekeeper.yhdd.utils.okhttp;

import java.util.ArrayList;
import java.util.List;

/** Form fields of a request, in the order they were added. */
public class RequestParams {
    final List<String[]> bodyParams = new ArrayList<>();

    /** A null value is left out of the form. */
    public void addBodyParameter(String name, String value) {
        if (name != null && value != null) bodyParams.add(new String[]{name, value});
    }
}
