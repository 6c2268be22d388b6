package com.lorvotia.SkyBeat.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.data.bean.DVideoParentBean;
import com.lorvotia.SkyBeat.data.bean.DownVideoBean;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The grouped downloads: a group row with its title, count and a show/hide tip; a download row
 * with its title and, in edit mode, a check box. A tap on a download in edit mode chooses it or
 * lets it go.
 */
public class ExpandDownEditAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<DVideoParentBean> groups;
    /**
     * Keeps the chosen downloads in the order they were chosen, each once.
     */
    private final Set<DownVideoBean> chosen = new LinkedHashSet<>();
    private boolean editAll;
    private ItemViewClickListener listener;

    public interface ItemViewClickListener {
        void onParentViewClickListener(boolean isOpen, DVideoParentBean parent, int groupPosition, View view);

        void onChildViewClickListener(DVideoParentBean parent, DownVideoBean child, int groupPosition, int childPosition, View view);
    }

    public ExpandDownEditAdapter(Context context, List<DVideoParentBean> groups) {
        this.context = context;
        this.groups = groups;
    }

    /**
     * Switching edit mode keeps the choice; clearChoose() empties it.
     */
    public void setEditAll(boolean editAll) {
        this.editAll = editAll;
        notifyDataSetChanged();
    }

    public void setItemViewClickListener(ItemViewClickListener listener) {
        this.listener = listener;
    }

    public void clearChoose() {
        chosen.clear();
    }

    /**
     * The live set: a caller that changes it changes the choice.
     */
    public Set<DownVideoBean> getChoosedFiles() {
        return chosen;
    }

    /** The chosen downloads, in the order they were chosen. */
    public List<DownVideoBean> getChoosedFilesNew() {
        // A copy, so the caller's list does not follow later choices.
        return new ArrayList<>(chosen);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getChildren().size();
    }

    @Override
    public DVideoParentBean getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public DownVideoBean getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are positions and child ids are download ids; hasStableIds() is false, so
        // neither is taken as stable.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition).id;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_down_edit_group, parent, false);
        final DVideoParentBean group = getGroup(groupPosition);
        ((TextView) view.findViewById(R.id.tv_title)).setText(group.getTitle() + " (" + group.getChildren().size() + ")");
        TextView tip = view.findViewById(R.id.tv_tip);
        // The listener gets isExpanded as it was when the row was bound.
        tip.setText(isExpanded ? R.string.collapse : R.string.expand);
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onParentViewClickListener(isExpanded, group, groupPosition, v);
                }
            }
        });
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_down_edit_child, parent, false);
        final DownVideoBean download = getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.tv_title)).setText(download.getTitle());
        final CheckBox check = view.findViewById(R.id.cb_choose);
        check.setVisibility(editAll ? View.VISIBLE : View.GONE);
        // Rows are recycled, so the check comes from the set on every bind.
        check.setChecked(chosen.contains(download));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside edit mode a tap chooses nothing; in edit mode remove() returning false
                // means the download was not chosen, so it is added.
                if (editAll && !chosen.remove(download)) {
                    chosen.add(download);
                }
                check.setChecked(chosen.contains(download));
                // The listener hears of every tap, in edit mode or not.
                if (listener != null) {
                    listener.onChildViewClickListener(getGroup(groupPosition), download, groupPosition, childPosition, v);
                }
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
