package com.lorvotia.SkyBeat.data.newnet;

/** The server's answer that wraps one object: a status code, a message and the data. */
public class BaseResponse<T> {
    private int status;
    private String msg;
    /**
     * gson fills T from the call's declared type, for example LrcBean for the lyrics call.
     */
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
