/*
 * Shows, read-only, the family members of a fetched medical aid record. It reuses the family_list
 * row layout of the editable family list but hides that layout's delete icon. Each row is filled
 * straight from familyList by position, and there is no click handling.
 */
package com.renrano.saiapplication.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.MedicalAidListResponse;
import com.renrano.saiapplication.R;

import java.util.List;

public class MedicalAidDetailAdapter extends RecyclerView.Adapter<MedicalAidDetailAdapter.MedicalAidDetailViewHolder> {


    Context context;
    List<MedicalAidListResponse.DetailsBean.FamilyDetailsBean> familyList;

    public MedicalAidDetailAdapter(Context context, List<MedicalAidListResponse.DetailsBean.FamilyDetailsBean> familyList) {
        this.context = context;
        this.familyList = familyList;
    }

    @Override
    public MedicalAidDetailAdapter.MedicalAidDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as the editable family list, so its ids and its delete icon are
        // present here as well.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.family_list, parent, false);

        return new MedicalAidDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MedicalAidDetailAdapter.MedicalAidDetailViewHolder holder, int position) {

        // GONE hides the delete icon and also frees its space, because entries in this list cannot
        // be removed.
        holder.iv_delete.setVisibility(View.GONE);
        holder.relative_name.setText(familyList.get(position).getName());
        // Age and income go to setText with no conversion, so getAge and getYearly_income must
        // return text. An int here would be looked up as a string resource id.
        holder.relative_age.setText(familyList.get(position).getAge());
        holder.relative_education.setText(familyList.get(position).getEducation());
        holder.relative_relation.setText(familyList.get(position).getRelation());
        holder.relative_occupation.setText(familyList.get(position).getOcupation());
        holder.relative_income.setText(familyList.get(position).getYearly_income());

    }

    @Override
    public int getItemCount() {
        // The row count always follows familyList, and nothing in this adapter adds or removes
        // entries.
        return familyList.size();
    }

    /**
     * The relative_ fields map onto the txt_ ids of the shared family_list layout. For example,
     * relative_income shows in txt_income.
     */
    class MedicalAidDetailViewHolder extends RecyclerView.ViewHolder {

        private TextView relative_name, relative_age, relative_education, relative_relation, relative_occupation, relative_income;
        ImageView iv_delete;

        public MedicalAidDetailViewHolder(View view) {
            super(view);
            iv_delete = view.findViewById(R.id.iv_delete);
            relative_name = view.findViewById(R.id.txt_name);
            relative_age = view.findViewById(R.id.txt_age);
            relative_education = view.findViewById(R.id.txt_education);
            relative_relation = view.findViewById(R.id.txt_relation);
            relative_occupation = view.findViewById(R.id.txt_occupation);
            relative_income = view.findViewById(R.id.txt_income);

        }
    }
}
