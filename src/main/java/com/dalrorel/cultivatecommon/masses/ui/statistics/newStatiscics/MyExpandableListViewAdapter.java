/*
 * Feeds a two-level expandable list: each group is a title from parentList, and its children are
 * the statistics rows that the map holds under that title. Group and child views are inflated once
 * and then rebound on reuse, with the text, value and arrow visibility reset on every call.
 * Tapping a group's hint icon looks the title up in the config list supplied through setConfigData
 * and opens a dialog with the matching description. The context must be an Activity, because the
 * dialog is built with a cast to Activity.
 */
package com.dalrorel.cultivatecommon.masses.ui.statistics.newStatiscics;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.StatisticsConfigResult;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.StatisticsFenResult;
import com.dalrorel.cultivatecommon.masses.view.StatisticsConfigDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 扩展列表展示Adapter
 */

public class MyExpandableListViewAdapter extends BaseExpandableListAdapter {

    /**
     * Supplies the title for each group position and the key used to find that group's rows in
     * dataset.
     */
    private String[] parentList;
    private Map<String, List<StatisticsFenResult.DataBeanX.DataBean>> dataset;
    private Context context;
    /**
     * Empty until setConfigData runs, so until then tapping a hint opens nothing.
     */
    private List<StatisticsConfigResult> configData = new ArrayList<>();

    public MyExpandableListViewAdapter(Context context, Map<String, List<StatisticsFenResult.DataBeanX.DataBean>> dataset, String[] parentList) {
        this.context = context;
        this.dataset = dataset;
        this.parentList = parentList;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Every lookup goes through parentList, so each group position must have a title there
        // that is also a key in dataset; a missing key gives null and a NullPointerException.
        return dataset.get(parentList[groupPosition]).get(childPosition);
    }

    @Override
    public int getGroupCount() {
        // The group count is the map size, so parentList needs at least that many titles, or
        // indexing it throws ArrayIndexOutOfBoundsException.
        return dataset.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return dataset.get(parentList[groupPosition]).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns that group's list of rows, not its title string.
        return dataset.get(parentList[groupPosition]);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // IDs are plain positions, so they are reported as unstable and the list can't track an
        // item across a data change.
        return false;
    }

    @Override
    public View getGroupView(final int parentPos, boolean isExpanded, View convertView, ViewGroup parent) {

        // Inflates only when no recycled view is offered; inflating with a null parent drops the
        // root layout params from the XML.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.item_statistics_parent, null);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.tv_type_title);
        textView.setText(parentList[parentPos]);

        ImageView ivHint = convertView.findViewById(R.id.iv_hint);
        // A new listener is attached on every bind, replacing the one left on a recycled view, so
        // each tap uses this group's position.
        ivHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // configData is read when the tap happens, so a list set after binding still
                // applies; a null list would throw on size().
                for (int i = 0; i < configData.size(); i++) {
                    if (parentList[parentPos].equals(configData.get(i).getTitle())) {
                        // The loop doesn't stop at the first hit, so two config entries with the
                        // same title open two dialogs.
                        StatisticsConfigDialog configDialog = new StatisticsConfigDialog((Activity) context, configData.get(i).getDescribe());
                        configDialog.show();
                    }
                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.item_statistics_child, null);
        }
        // Each lookup below indexes dataset with the same title and child position as getChild.
        TextView tvTypeTitle = convertView.findViewById(R.id.tv_type);
        tvTypeTitle.setText(dataset.get(parentList[groupPosition]).get(childPosition).getTypeName());

        TextView tvDetailNum = convertView.findViewById(R.id.tv_detail_num);
        // Rows carrying either of these two flag values get a blank number instead of their value.
        if ("cgavgcpgs".equals(dataset.get(parentList[groupPosition]).get(childPosition).getFlag()) || "cgavgcxgs".equals(dataset.get(parentList[groupPosition]).get(childPosition).getFlag())) {
            tvDetailNum.setText("");
        } else {
            tvDetailNum.setText(dataset.get(parentList[groupPosition]).get(childPosition).getValue());
        }

        ImageView ivNext = convertView.findViewById(R.id.iv_next);
        // Only a value of exactly 1 shows the arrow; both branches set visibility, so a recycled
        // row doesn't keep the state from its previous use.
        if (dataset.get(parentList[groupPosition]).get(childPosition).getIsClick() == 1) {
            ivNext.setVisibility(View.VISIBLE);
        } else {
            ivNext.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Returning true lets taps on any child row reach the list's child click listener.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Replaces the list rather than copying it, so later changes made by the caller show up on the
     * next hint tap.
     */
    public void setConfigData(List<StatisticsConfigResult> configData) {
        this.configData = configData;
    }
}
