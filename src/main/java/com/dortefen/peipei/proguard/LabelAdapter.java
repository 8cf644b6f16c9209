/*
 * List adapter for the label editor, one row per label group. setLabelGroups builds the selection
 * map from each label's isChecked flag. When a cell is toggled, the change listener in every row
 * updates both the flag and the map, then reports the new map size. Callers read the picked labels
 * through getSelectedLabels, which returns the live map.
 */
package com.dortefen.peipei.proguard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.vo.FirstLevelLabel;
import com.dortefen.peipei.common.model.vo.PersonalLabel;
import com.dortefen.peipei.common.view.component.checkcellviewgroup.CheckCellViewGroup;
import com.dortefen.peipei.common.view.component.checkcellviewgroup.CheckCellViewGroupData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The label groups of the label editor, a row each: the group's name and its labels in a CheckCellViewGroup, where a
 * click picks a label or puts it back. The labels picked are kept by their identifier; the listener hears the count.
 */
public class LabelAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<FirstLevelLabel> groups;
    /**
     * Keyed by label identifier, so labels sharing an identifier count once; getSelectedLabels
     * hands out this same map.
     */
    private final HashMap<String, PersonalLabel> selected = new HashMap<String, PersonalLabel>();
    private LabelSelectListener listener;

    public LabelAdapter(Context context, ArrayList<FirstLevelLabel> groups) {
        this.context = context;
        // Goes through setLabelGroups so the first selection is also built from the checked flags.
        setLabelGroups(groups);
    }

    /** The groups to show; their labels checked are the ones picked. */
    public void setLabelGroups(ArrayList<FirstLevelLabel> groups) {
        this.groups = groups;
        // Cleared first so labels from an earlier group list do not linger; neither the list nor
        // the select listener is notified here.
        selected.clear();
        for (FirstLevelLabel group : groups) {
            for (PersonalLabel label : group.secondLevelLabels) {
                if (label.isChecked) {
                    selected.put(label.getIdentifier(), label);
                }
            }
        }
    }

    public void setLabelSelectListener(LabelSelectListener listener) {
        this.listener = listener;
    }

    public HashMap<String, PersonalLabel> getSelectedLabels() {
        return selected;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each row is built fresh from the group data, so a row shows only what the labels'
        // isChecked flags hold.
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        // One dimension drives all spacing: the row gets it on every side, and each cell doubles
        // it horizontally, e.g. 14 px gives cells 28 px left and right and 14 px top and bottom.
        int padding = (int) context.getResources().getDimension(R.dimen.padding_7_dp);
        row.setPadding(padding, padding, padding, padding);
        TextView name = new TextView(context);
        name.setText(groups.get(position).name);
        row.addView(name);
        CheckCellViewGroup<PersonalLabel, TextView> cells = new CheckCellViewGroup<PersonalLabel, TextView>(context);
        List<CheckCellViewGroupData<PersonalLabel, TextView>> items = new ArrayList<CheckCellViewGroupData<PersonalLabel, TextView>>();
        for (PersonalLabel label : groups.get(position).secondLevelLabels) {
            TextView cell = new TextView(context);
            cell.setText(label.name);
            cell.setPadding(padding * 2, padding, padding * 2, padding);
            cell.setBackgroundResource(R.drawable.label_cell_background);
            items.add(new CheckCellViewGroupData<PersonalLabel, TextView>(label, cell, label.isChecked));
        }
        cells.setData(items);
        cells.setCheckedChangedListener(new CheckedChangeListener() {
            @Override
            public void onCheckedChanged(CheckCellViewGroupData<?, ?> item, boolean checked) {
                PersonalLabel label = (PersonalLabel) item.getData();
                // Written back to the label so that a rebuilt row, or a later setLabelGroups with
                // the same objects, shows the same choice.
                label.isChecked = checked;
                if (checked) {
                    selected.put(label.getIdentifier(), label);
                } else {
                    selected.remove(label.getIdentifier());
                }
                if (listener != null) {
                    // Reports the total picked across all groups, not just this row; e.g. two
                    // picked in one group and one in another gives 3.
                    listener.onLabelSelected(selected.size());
                }
            }
        });
        row.addView(cells);
        return row;
    }
}
