package com.lorvotia.SkyBeat.data.dbtable;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

/** A YouTube video favourited while logged out, kept until a login uploads it. */
public class YtbFavVideo {
    /**
     * Keyed by the video id, so one video is held at most once.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    public String youtube_id;
    public String title;
}
