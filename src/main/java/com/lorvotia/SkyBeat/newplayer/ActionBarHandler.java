package com.lorvotia.SkyBeat.newplayer;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.stream.VideoStream;

import java.util.ArrayList;
import java.util.List;

/** The toolbar's choice of a video stream, and the actions on the chosen one. */
public class ActionBarHandler {
    private final Activity activity;
    private int selectedVideoStream;
    private OnActionListener onShareListener;
    private OnActionListener onOpenInBrowserListener;
    private OnActionListener onPlayWithKodiListener;
    private OnActionListener onDownloadListener;

    public interface OnActionListener {
        void onActionSelected(int selectedStreamId);
    }

    public ActionBarHandler(Activity activity) {
        this.activity = activity;
    }

    /** Lists the streams ("360p mp4") in the spinner; the first is chosen until another is picked. */
    public void setupStreamList(List<VideoStream> videoStreams, Spinner spinner) {
        // Names follow the list's order, so a spinner position is the stream's index in
        // videoStreams.
        List<String> names = new ArrayList<>();
        for (VideoStream stream : videoStreams) {
            names.add(stream.resolution + " " + MediaFormat.getSuffixById(stream.format));
        }
        // Reset for each new list, so the choice never points into an earlier list.
        selectedVideoStream = 0;
        spinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, names));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedVideoStream = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * An index into the list last passed to setupStreamList.
     */
    public int getSelectedVideoStream() {
        return selectedVideoStream;
    }

    public void setOnShareListener(OnActionListener listener) {
        onShareListener = listener;
    }

    public void setOnOpenInBrowserListener(OnActionListener listener) {
        onOpenInBrowserListener = listener;
    }

    public void setOnPlayWithKodiListener(OnActionListener listener) {
        onPlayWithKodiListener = listener;
    }

    public void setOnDownloadListener(OnActionListener listener) {
        onDownloadListener = listener;
    }
}
