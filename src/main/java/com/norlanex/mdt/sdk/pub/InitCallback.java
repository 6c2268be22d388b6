package com.norlanex.mdt.sdk.pub;

public interface InitCallback {
    void initSuccess();

    void initFailed(int errorCode);
}
