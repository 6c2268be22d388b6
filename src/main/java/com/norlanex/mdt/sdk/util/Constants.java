package com.norlanex.mdt.sdk.util;

import java.nio.charset.Charset;

public class Constants {
    /**
     * Encodes request bodies and decodes answers.
     */
    public static final Charset UTF_8 = Charset.forName("UTF-8");
}
