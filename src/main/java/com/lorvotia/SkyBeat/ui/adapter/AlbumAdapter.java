/*
 * Shows an album's songs under a header and tracks which songs are ticked in edit mode. setAlbum
 * fills the header's cover and description from a RecommendListData and replaces the rows with its
 * songs; convert binds each row, swaps the menu icon for a checkbox in edit mode and sets the
 * download icon from two stored preferences. Ticked state lives in isCheckMap, keyed by data
 * index, and in checkedResources; each checkbox listener keeps both in step, and setCheckAlls
 * rewrites both before refreshing.
 */
package com.lorvotia.SkyBeat.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.base.App;
import com.lorvotia.SkyBeat.data.bean.RecommendListData;
import com.lorvotia.SkyBeat.data.bean.SongList;
import com.lorvotia.SkyBeat.util.D;
import com.lorvotia.SkyBeat.util.GlideUtil;
import com.lorvotia.SkyBeat.util.SPUtil;
import com.lorvotia.SkyBeat.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumAdapter extends BaseMultiItemQuickAdapter<SongList, BaseViewHolder> {

    private boolean isEditAll = false;
    private boolean isCheckAll;

    /**
     * Keys are data indexes, not adapter positions: with one header, the row at adapter position 3
     * uses key 2.
     */
    Map<Integer, Boolean> isCheckMap = new HashMap<>();

    private List<SongList> checkedResources = new ArrayList<>();

    public static final int type_normal = 0;
    public static final int type_hits = 1;
    public static final int type_hot = 2;
    public static final int type_banner = 3;

    public AlbumAdapter(List<SongList> data) {
        super(data);
        addItemType(type_normal, R.layout.item_album);
    }

    public void setEditAll(boolean isEditAll) {
        this.isEditAll = isEditAll;
        notifyDataSetChanged();
    }

    public void setCheckAll(boolean isCheckAll) {
        this.isCheckAll = isCheckAll;
        notifyDataSetChanged();
    }

    /**
     * type picks the cover: normal and banner load the playlist's cover URL, hits and hot use
     * bundled drawables, and any other value leaves the cover as it was while text and songs are
     * still set.
     */
    public void setAlbum(Context context, RecommendListData listData, int type) {
        if (context == null) {
            return;
        }
        // A header holding recommend_img and play_name must already be added, since both are
        // looked up inside it.
        View mView = getHeaderLayout();
        ImageView mIvCover = mView.findViewById(R.id.recommend_img);
        TextView mTvDesc = mView.findViewById(R.id.play_name);
        mTvDesc.setText(listData.getData().getPlaylist_desc());
        switch (type) {
            case type_normal:
                GlideUtil.setImage(context, mIvCover, listData.getData().getPlaylist_cover());
                break;
            case type_hits:
                GlideUtil.setImage(context, mIvCover, R.drawable.cover_hits);
                break;
            case type_hot:
                GlideUtil.setImage(context, mIvCover, R.drawable.cover_hot);
                break;
            case type_banner:
                GlideUtil.setImage(context, mIvCover, listData.getData().getPlaylist_cover());
                break;
        }
        setData(listData.getData().getSongs_info());
    }

    @Override
    protected void convert(BaseViewHolder helper, final SongList item) {
        // Rows count from 1 after the headers: with one header, adapter position 1 shows 1.
        helper.setText(R.id.item_number, "" + (helper.getAdapterPosition() + 1 - getHeaderLayoutCount()));
        helper.setText(R.id.item_title, item.getSong_name());
        helper.setText(R.id.album_name, item.getArtist_name());
        helper.getView(R.id.item_menu).setVisibility(isEditAll ? View.GONE : View.VISIBLE);
        helper.getView(R.id.cb_edit).setVisibility(isEditAll ? View.VISIBLE : View.GONE);

        // Both preferences are read on every bind, so a changed setting shows on the next refresh.
        boolean isOn = SharedPreferencesUtil.getBoolean(App.getInstance(), "DOWNLOAD_MODE", false);
        boolean isVipOn = (boolean) SPUtil.getData(mContext, "PRIORITY_SWITCH_STATUS", false);
        // The download button is always shown when the priority switch is on
        boolean isShow = false;
        if (!isVipOn) {
            isShow = isOn;
        } else {
            isShow = true;
        }
        helper.getView(R.id.iv_down).setVisibility(isShow ? View.VISIBLE : View.GONE);

        CheckBox mCbEdit = helper.getView(R.id.cb_edit);
        mCbEdit.setTag(helper.getLayoutPosition() - getHeaderLayoutCount());

        // The new listener replaces any earlier one on a recycled checkbox, so it refers to this
        // bind's item and tag; since it is attached before setChecked below, that call runs it
        // whenever the state changes.
        mCbEdit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int radiaoId = Integer.parseInt(buttonView.getTag().toString());
                if (isChecked) {
                    D.log("radiaoId==>" + radiaoId);
                    isCheckMap.put(radiaoId, isChecked);
                    if (!checkedResources.contains(item)) {
                        checkedResources.add(item);
                    }
                } else {
                    isCheckMap.remove(radiaoId);
                    if (checkedResources.contains(item)) {
                        checkedResources.remove(item);
                    }
                }
            }
        });

        helper.addOnClickListener(R.id.item_menu);
        helper.addOnClickListener(R.id.iv_down);
        helper.addOnClickListener(R.id.cb_edit);

        // A recycled checkbox may still show another row's state, so each bind sets it from the
        // map, or to false when the index has no entry.
        if (isCheckMap != null && isCheckMap.containsKey(helper.getLayoutPosition() - getHeaderLayoutCount())) {
            mCbEdit.setChecked(isCheckMap.get(helper.getLayoutPosition() - getHeaderLayoutCount()));
        } else {
            mCbEdit.setChecked(false);
        }
    }

    public List<SongList> getCheckedResources() {
        return checkedResources;
    }

    /**
     * With three songs, true sets keys 0, 1 and 2 and copies all three songs; false empties the
     * list and writes false under each key, so convert unticks every row.
     */
    public void setCheckAlls(boolean isAllChecked) {
        if (isAllChecked) {
            checkedResources.clear();
            checkedResources.addAll(getData());
            for (int i = 0; i < getData().size(); i++) {
                isCheckMap.put(i, true);
            }
        } else {
            checkedResources.clear();
            for (int i = 0; i < getData().size(); i++) {
                isCheckMap.put(i, false);
            }
        }
        notifyDataSetChanged();
    }
}
