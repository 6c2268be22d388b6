package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's load error.
 */
public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
