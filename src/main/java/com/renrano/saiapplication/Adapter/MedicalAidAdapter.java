/*
 * Shows the family members entered for a medical aid request, one row each with name, age,
 * education, occupation, relation and yearly income. Tapping a row's delete icon removes that
 * entry from the same list object passed to the constructor, so any caller holding that list sees
 * the removal. notifyDataSetChanged then rebinds every row, which gives each row a fresh delete
 * listener with its new position.
 */
package com.renrano.saiapplication.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIRequest.MedicalAidRequest;
import com.renrano.saiapplication.R;

import java.util.List;

public class MedicalAidAdapter extends RecyclerView.Adapter<MedicalAidAdapter.MedicalAidViewHolder> {

    Context context;
    /**
     * This is the caller's own list, not a copy; deletions made here change it directly.
     */
    List<MedicalAidRequest.ParametersBean.FamilyDetailsBean> list;

    public MedicalAidAdapter(Context context, List<MedicalAidRequest.ParametersBean.FamilyDetailsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MedicalAidViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.family_list, parent, false);
        return new MedicalAidViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MedicalAidViewHolder holder, final int position) {
        final MedicalAidRequest.ParametersBean.FamilyDetailsBean bean = list.get(position);

        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position was captured when the row was bound. The bound check means a
                // removal happens only while that index is still inside the list. For example, if
                // the list has shrunk from 3 entries to 2, a listener holding position 2 removes
                // nothing but still refreshes the rows.
                if (!list.isEmpty()) {
                    if (position < list.size())
                        list.remove(position);
                    notifyDataSetChanged();
                }

            }
        });


        holder.txt_name.setText(bean.getName());
        // String.valueOf turns age and income into text for display. A plain int passed to setText
        // would instead be looked up as a string resource id.
        holder.txt_age.setText(String.valueOf(bean.getAge()));
        holder.txt_education.setText(bean.getEducation());
        holder.txt_occupation.setText(bean.getOcupation());
        holder.txt_relation.setText(bean.getRelation());
        holder.txt_income.setText(String.valueOf(bean.getYearly_income()));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the six text fields and the delete icon of one family_list row, found once when the
     * row is inflated.
     */
    class MedicalAidViewHolder extends RecyclerView.ViewHolder {

        private TextView txt_name, txt_age, txt_education, txt_relation, txt_occupation, txt_income;
        private ImageView iv_delete;

        MedicalAidViewHolder(View view) {
            super(view);
            txt_name = view.findViewById(R.id.txt_name);
            txt_age = view.findViewById(R.id.txt_age);
            txt_education = view.findViewById(R.id.txt_education);
            txt_relation = view.findViewById(R.id.txt_relation);
            txt_occupation = view.findViewById(R.id.txt_occupation);
            txt_income = view.findViewById(R.id.txt_income);
            iv_delete = view.findViewById(R.id.iv_delete);

        }
    }
}
