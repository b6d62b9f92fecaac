/*
 * Supplies a two-level list to ExpandableRecyclerView, with header strings as groups and the
 * strings mapped to each header as that group's children. Group rows use the library's
 * SimpleGroupViewHolder with the header as its text. Child rows inflate explistchild_list_item and
 * show one string. Every child lookup goes through the header text,
 * listDataChild.get(listDataHeader.get(group)), so the map keys must equal the header strings
 * exactly.
 */
package com.renrano.saiapplication.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ayalma.ir.expandablerecyclerview.ExpandableRecyclerView;

import com.renrano.saiapplication.R;

import java.util.HashMap;
import java.util.List;

public class ExpandableAdapter extends ExpandableRecyclerView.Adapter<ExpandableAdapter.ChildViewHolder, ExpandableRecyclerView.SimpleGroupViewHolder, String, String> {

    private String TAG = getClass().getSimpleName();
    private List<String> listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<String>> listDataChild;

    public ExpandableAdapter(List<String> listDataHeader, HashMap<String, List<String>> listChildData) {
        this.listDataHeader = listDataHeader;
        this.listDataChild = listChildData;
    }

    public class ChildViewHolder extends RecyclerView.ViewHolder {
        private TextView name;


        public ChildViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.lblListItem);
        }
    }

    @Override
    public int getGroupItemCount() {
        return listDataHeader.size();
    }

    @Override
    public int getChildItemCount(int i) {
        // A header missing from the map counts as a group with 0 children instead of throwing.
        List<String> children = listDataChild.get(listDataHeader.get(i));
        return children != null ? children.size() : 0;
    }

    @Override
    public String getGroupItem(int i) {
        return listDataHeader.get(i);
    }

    @Override
    public String getChildItem(int i, int i1) {
        // This is the same lookup as getChildItemCount but without its null fallback, so it must
        // only be called for child positions below that count.
        return listDataChild.get(listDataHeader.get(i)).get(i1);
    }


    @Override
    protected ExpandableRecyclerView.SimpleGroupViewHolder onCreateGroupViewHolder(ViewGroup viewGroup) {
        return new ExpandableRecyclerView.SimpleGroupViewHolder(viewGroup.getContext());

    }

    @Override
    protected ChildViewHolder onCreateChildViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.explistchild_list_item, viewGroup, false);
        return new ChildViewHolder(itemView);
    }

    @Override
    public void onBindGroupViewHolder(ExpandableRecyclerView.SimpleGroupViewHolder holder, int pos) {
        super.onBindGroupViewHolder(holder, pos);
        holder.setText(getGroupItem(pos));

    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, int groupPos, int childPos) {
        super.onBindChildViewHolder(holder, groupPos, childPos);
        String child = (String) getChildItem(groupPos, childPos);
        holder.name.setText(child);

    }

    @Override
    public int getChildItemViewType(int groupPos, int childPos) {
        // Using the child index as the view type means a child holder is only reused for children
        // at that same index in some group.
        return childPos;
    }

}
