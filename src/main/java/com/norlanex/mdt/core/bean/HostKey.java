package com.norlanex.mdt.core.bean;

/**
 * The servers the SDK reports to.
 */
public enum HostKey {
    /**
     * init config, instance lists and placement reports
     */
    API,
    /**
     * ad event tracking
     */
    TK
}
