package com.lorvotia.SkyBeat.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.data.bean.MessageBean.DataBean.SystemBean;

import java.util.List;

/** The notices of the message box: title, text, and a mark on the unread ones; a tap is handed on. */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {
    private final Context context;
    private final List<SystemBean> datas;
    /**
     * Optional; with none set, taps on rows do nothing.
     */
    private IItemOnClickListener listener;

    public interface IItemOnClickListener {
        void itemOnClickListener(View view, int position);
    }

    public MessageAdapter(Context context, List<SystemBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setiItemOnClickListener(IItemOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the adapter's own list, not a copy; whoever changes it must notify the adapter.
     */
    public List<SystemBean> getDatas() {
        return datas;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        SystemBean notice = datas.get(position);
        holder.title.setText(notice.getTitle());
        holder.content.setText(notice.getContent());
        // The mark shows only for an unread value of exactly 1. INVISIBLE rather than GONE keeps
        // the row the same size either way.
        holder.unread.setVisibility(notice.getUnread() == 1 ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time because the bound one goes stale when rows
                    // move. It can be NO_POSITION (-1) during a layout change.
                    listener.itemOnClickListener(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;
        final View unread;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_title);
            content = view.findViewById(R.id.tv_content);
            unread = view.findViewById(R.id.iv_unread);
        }
    }
}
