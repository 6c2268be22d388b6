package com.lorvotia.SkyBeat.data.bean;

import java.util.ArrayList;
import java.util.List;

/** A group of downloads in the edit list: its title and its downloads. */
public class DVideoParentBean {
    private final String title;
    /**
     * Starts empty and is handed out live, so callers add downloads through getChildren.
     */
    private final List<DownVideoBean> children = new ArrayList<>();

    public DVideoParentBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public List<DownVideoBean> getChildren() {
        return children;
    }
}
