/*
 * Lists the people of one palkhi registration in EditText fields, either the group leaders or the
 * members, depending on the from flag given at construction. The flag picks both the list
 * onBindViewHolder reads and the list getItemCount counts. Only that list is used, so only it
 * needs to be non-null.
 */
package com.renrano.saiapplication.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.PalkhiListResponse;
import com.renrano.saiapplication.R;

import java.util.List;

public class PalkhiRegDetailAdapter extends RecyclerView.Adapter<PalkhiRegDetailAdapter.PalkhiRegDetailViewHolder> {

    private List<PalkhiListResponse.DetailsBean.GroupLeaderDetailsBean> leaderList;
    private List<PalkhiListResponse.DetailsBean.MemberDetailsBean> memberList;
    /**
     * True selects leaderList, false selects memberList; being final, it cannot change after
     * construction.
     */
    private final boolean from;
    Context context;

    public PalkhiRegDetailAdapter(Context context, List<PalkhiListResponse.DetailsBean.GroupLeaderDetailsBean> leaderList,
                                  List<PalkhiListResponse.DetailsBean.MemberDetailsBean> memberList, boolean from) {
        this.from = from;
        this.context = context;
        this.leaderList = leaderList;
        this.memberList = memberList;
    }

    @Override
    public PalkhiRegDetailViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.palkhi_detail_member_list_item, viewGroup, false);
        return new PalkhiRegDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PalkhiRegDetailViewHolder holder, int position) {
        // Both bean types expose the same four getters, so the two branches differ only in which
        // list the row comes from.
        String name = "";
        String age = "";
        String education = "";
        String mobile = "";
        if (from) {
            PalkhiListResponse.DetailsBean.GroupLeaderDetailsBean model = leaderList.get(position);
            name = model.getName();
            age = model.getAge();
            education = model.getEducation();
            mobile = model.getMobile_number();
        } else {
            PalkhiListResponse.DetailsBean.MemberDetailsBean model = memberList.get(position);
            name = model.getName();
            age = model.getAge();
            education = model.getEducation();
            mobile = model.getMobile_number();
        }

        // TextUtils.isEmpty is true for null as well as an empty string, so a missing value shows
        // as a blank field rather than as the text null.
        name = TextUtils.isEmpty(name) ? "" : name;
        holder.member_name_edit.setText(name);

        age = TextUtils.isEmpty(age) ? "" : age;
        holder.member_age_edit.setText(age);

        education = TextUtils.isEmpty(education) ? "" : education;
        holder.member_education_edit.setText(education);

        mobile = TextUtils.isEmpty(mobile) ? "" : mobile;
        holder.member_mobile_edit.setText(mobile);
    }

    @Override
    public int getItemCount() {

        // Counts the same list that the flag makes onBindViewHolder read, so bound positions never
        // run past it.
        if (from)
            return leaderList.size();
        else
            return memberList.size();
    }

    class PalkhiRegDetailViewHolder extends RecyclerView.ViewHolder {

        private final EditText member_name_edit;
        private final EditText member_age_edit;
        private final EditText member_education_edit;
        private final EditText member_mobile_edit;

        PalkhiRegDetailViewHolder(View view) {
            super(view);
            member_name_edit = (EditText) view.findViewById(R.id.member_name_edit);
            member_age_edit = (EditText) view.findViewById(R.id.member_age_edit);
            member_education_edit = (EditText) view.findViewById(R.id.member_education_edit);
            member_mobile_edit = (EditText) view.findViewById(R.id.member_mobile_edit);
        }
    }
}
