package com.lorvotia.SkyBeat.data.bean;

/** The server's plain answer: a status code and a message. */
public class CommonBeans {
    /**
     * gson fills this from the answer's "status" key by reflection; with no setter, only parsing
     * sets it.
     */
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "CommonBeans{status=" + status + ", msg='" + msg + "'}";
    }
}
