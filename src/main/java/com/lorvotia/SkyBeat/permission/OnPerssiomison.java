package com.lorvotia.SkyBeat.permission;

/**
 * Called once the permission asked for is granted.
 */
public interface OnPerssiomison {
    /**
     * requestCode is the code that was asked with, such as CODE_WRITE_EXTERNAL_STORAGE.
     */
    void onSucceed(int requestCode);
}
