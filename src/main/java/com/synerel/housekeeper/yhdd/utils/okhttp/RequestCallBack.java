package com.synerel.housekeeper.yhdd.utils.okhttp;

/** Result of HttpUtilNew.send; both methods are called on the main thread. */
public abstract class RequestCallBack<T> {
    public abstract void onResponse(T response);

    public abstract void onFailure(Exception e, String msg);
}
