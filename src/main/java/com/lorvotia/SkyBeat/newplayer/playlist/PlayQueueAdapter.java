package com.lorvotia.SkyBeat.newplayer.playlist;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvotia.SkyBeat.R;

import java.util.List;

/** The play queue as a list: a tap plays the song, its download button downloads it; the playing one is marked. */
public class PlayQueueAdapter extends RecyclerView.Adapter<PlayQueueAdapter.Holder> {
    /**
     * The queue is shared, so the count and the playing index are read live on each bind.
     */
    private final PlayQueue playQueue;
    /**
     * Null until set; until then, taps do nothing.
     */
    private OnSelectedListener listener;

    public interface OnSelectedListener {
        void selected(PlayQueueItem item);

        void download(PlayQueueItem item);
    }

    public PlayQueueAdapter(PlayQueue playQueue) {
        this.playQueue = playQueue;
    }

    public void setSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    public List<PlayQueueItem> getItems() {
        return playQueue.getStreams();
    }

    @Override
    public int getItemCount() {
        return playQueue.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.play_queue_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The item is captured at bind time, so a click reports the song this row was bound to.
        final PlayQueueItem item = getItems().get(position);
        holder.title.setText(item.getTitle());
        holder.uploader.setText(item.getUploader());
        // The mark changes only when the row is rebound, so a new index needs
        // notifyDataSetChanged.
        holder.itemView.setSelected(position == playQueue.getIndex());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a later setSelectedListener also reaches
                // rows already bound.
                if (listener != null) {
                    listener.selected(item);
                }
            }
        });
        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.download(item);
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView uploader;
        final View download;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.itemVideoTitleView);
            uploader = view.findViewById(R.id.itemAdditionalDetails);
            download = view.findViewById(R.id.itemDownload);
        }
    }
}
