package com.lorvotia.SkyBeat.data.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A list of songs with the one playing; local playlists are kept in the database. */
public class PlayList implements Serializable {
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public long id;
    public String name;
    public String albumId;
    public String cover;
    public int numOfSongs;
    public int playingIndex;
    public List<SongList> songs = new ArrayList<>();

    public void addSong(List<SongList> list, int index) {
        // Clamped: an index below 0 inserts at the front and one past the end appends. For
        // example, index 9 on 3 songs inserts at 3.
        songs.addAll(Math.max(0, Math.min(index, songs.size())), list);
        // The count always follows the list after a change.
        numOfSongs = songs.size();
    }

    /** Puts the song first, once. */
    public void addSong(SongList song) {
        // remove(null) changes nothing, so a new song is simply added. A song with the same
        // youtube_id is removed first so it is not listed twice.
        songs.remove(getCurrentSongNew(song.youtube_id));
        songs.add(0, song);
        numOfSongs = songs.size();
    }

    /** Makes the list ready to play: the count follows the songs and the index stays in range. */
    public void prepare() {
        numOfSongs = songs.size();
        if (playingIndex < 0 || playingIndex >= numOfSongs) {
            // An out-of-range index, including any index on an empty list, resets to 0.
            // getCurrentSong then returns null for an empty list.
            playingIndex = 0;
        }
    }

    public SongList getCurrentSong() {
        return playingIndex >= 0 && playingIndex < songs.size() ? songs.get(playingIndex) : null;
    }

    public SongList getCurrentSongNew(String youtubeId) {
        for (SongList song : songs) {
            // Songs without a YouTube id never match, and a null youtubeId finds nothing.
            if (song.youtube_id != null && song.youtube_id.equals(youtubeId)) {
                return song;
            }
        }
        return null;
    }
}
