/*
 * Shows playlist entries from a CloudPlayListBean response as rows of nplay_list_layout with a
 * cover, a name and a song count, reading each field through the bean's getters. Rows are recycled
 * through a ViewHolder kept as each row's tag, so findViewById runs only when a row view is first
 * inflated.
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
import com.lorvotia.SkyBeat.data.bean.CloudPlayListBean;
import com.lorvotia.SkyBeat.util.GlideUtil;

import java.util.List;

public class AddToAdapter2 extends BaseAdapter {

    private Context context;
    /**
     * Stored as passed; a null list gives a count of zero.
     */
    private List<CloudPlayListBean.DataBean.PlaylistsBean> datas;

    public AddToAdapter2(Context context, List<CloudPlayListBean.DataBean.PlaylistsBean> datas) {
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

        holder.mTvName.setText(datas.get(position).getName() + "");
        // getSongs_cnts is appended to "" so any count type becomes text for the song_size format;
        // 5 becomes "5".
        holder.mTvCount.setText(String.format(context.getString(R.string.song_size), datas.get(position).getSongs_cnts() + ""));
        // The cover is turned into a String the same way, so a null cover reaches GlideUtil as the
        // text null.
        GlideUtil.setImagePlayLists(context, holder.mIvPlayListIcon, datas.get(position).getCover() + "", R.drawable.playlist_self);
        return convertView;
    }

    static class ViewHolder {
        ImageView mIvPlayListIcon;
        TextView mTvName, mTvCount;
    }
}
