/*
 * Supplies rows for an Android list of PlayList items, each showing a cover, a name and a song
 * count. getView inflates nplay_list_layout only when no recycled row is given, keeps its three
 * child views in a ViewHolder stored as the row's tag, and refills them from the item at position
 * on every call.
 */
package com.lorvotia.SkyBeat.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.data.bean.PlayList;
import com.lorvotia.SkyBeat.util.GlideUtil;

import java.util.List;

public class AddToAdapter extends BaseAdapter {

    private Context context;
    /**
     * Stored as passed, not copied; a null list gives zero rows through getCount.
     */
    private List<PlayList> datas;

    public AddToAdapter(Context context, List<PlayList> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.nplay_list_layout, null, false);
            holder.mIvPlayListIcon = convertView.findViewById(R.id.iv_play_list);
            holder.mTvName = convertView.findViewById(R.id.tv_playlist_name);
            holder.mTvCount = convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Appending "" turns the name into text, so a null name shows as the word null.
        holder.mTvName.setText(datas.get(position).name + "");
        // The count reaches the song_size format as a string: numOfSongs 12 is passed as "12".
        holder.mTvCount.setText(String.format(context.getString(R.string.song_size), datas.get(position).numOfSongs + ""));
        GlideUtil.setImagePlayLists(context, holder.mIvPlayListIcon, datas.get(position).cover, R.drawable.playlist_self);
        return convertView;
    }

    static class ViewHolder {
        ImageView mIvPlayListIcon;
        TextView mTvName, mTvCount;
    }
}
