package com.lorvotia.SkyBeat.ui.activity;

import com.lorvotia.SkyBeat.R;

/** The plain pages SimplePageActivity shows, each with its title. */
public enum SimpleBackPage {
    FEEDBACK(1, R.string.page_feedback),
    SETTING(2, R.string.page_setting),
    DOWNLOADS(3, R.string.page_downloads),
    VIDEO_LIST(4, R.string.page_videos),
    /**
     * WEB and ALBUM show the app's name unless the TITLE extra gives a title.
     */
    WEB(6, R.string.app_name),
    ALBUM(7, R.string.app_name);

    private final int value;
    private final int title;

    SimpleBackPage(int value, int title) {
        this.value = value;
        this.title = title;
    }

    public int getValue() {
        return value;
    }

    public int getTitle() {
        return title;
    }

    /**
     * Any value no page has, including 0 and the unused 5, gives FEEDBACK.
     */
    public static SimpleBackPage of(int value) {
        for (SimpleBackPage page : values()) {
            if (page.value == value) {
                return page;
            }
        }
        return FEEDBACK;
    }
}
