/*
 * Shows one medical aid record. The record passed under the "data" argument fills a set of text
 * fields, and its family members fill a vertical list. onViewCreated looks up every field and then
 * calls getMedicalAidDetailData. That method reads the Serializable argument, writes each value
 * through setValues and binds the family entries to an adapter. The fragment must be created with
 * a DetailsBean stored under "data" before its view is made.
 */
package com.renrano.saiapplication.Fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.MedicalAidListResponse;
import com.renrano.saiapplication.Adapter.MedicalAidDetailAdapter;
import com.renrano.saiapplication.R;

import java.util.ArrayList;
import java.util.List;

public class MedialAidDetailFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private EditText first_name_edit, last_name_edit, address1_edit, address2_edit, country_edit,
            state_edit, city_edit, pincode_edit, mobile_edit, email_edit, patient_first_name,
            relation_with_patient, patient_occupation, yearly_income, disease, operation_date,
            operation_expense, hospital_name, patient_age, patient_middle_name, patient_last_name;
    View view;
    MedicalAidListResponse.DetailsBean data;
    /**
     * Starts as an empty list, so the adapter always receives a non-null list, even for a record
     * without family details.
     */
    List<MedicalAidListResponse.DetailsBean.FamilyDetailsBean> familyList = new ArrayList<>();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        this.view = view;
        recyclerView = view.findViewById(R.id.rv);

        first_name_edit = view.findViewById(R.id.first_name_edit);
        last_name_edit = view.findViewById(R.id.last_name_edit);
        address1_edit = view.findViewById(R.id.address1_edit);
        address2_edit = view.findViewById(R.id.address2_edit);
        country_edit = view.findViewById(R.id.country_edit);
        state_edit = view.findViewById(R.id.state_edit);
        city_edit = view.findViewById(R.id.city_edit);
        pincode_edit = view.findViewById(R.id.pincode_edit);
        mobile_edit = view.findViewById(R.id.mobile_edit);
        email_edit = view.findViewById(R.id.email_edit);

        patient_first_name = view.findViewById(R.id.patient_first_name_edit);
        patient_middle_name = view.findViewById(R.id.patient_middle_name_edit);
        patient_last_name = view.findViewById(R.id.patient_last_name_edit);

        relation_with_patient = view.findViewById(R.id.relation_edit);
        patient_occupation = view.findViewById(R.id.occupation_edit);
        yearly_income = view.findViewById(R.id.income_edit);
        disease = view.findViewById(R.id.disease_edit);

        operation_date = view.findViewById(R.id.operation_date_edit);
        operation_expense = view.findViewById(R.id.expense_edit);
        hospital_name = view.findViewById(R.id.hospital_name_edit);
        patient_age = view.findViewById(R.id.age_edit);


        //common details data (single object data)
        getMedicalAidDetailData();


    }

    private void getMedicalAidDetailData() {
        if (getArguments() != null) {
            // The cast requires that the caller stored a DetailsBean under the "data" key.
            data = (MedicalAidListResponse.DetailsBean) getArguments().getSerializable("data");
        }

        setValues(first_name_edit, data.getFirstname());
        setValues(last_name_edit, data.getLastname());
        setValues(address1_edit, data.getAddress_1());
        setValues(address2_edit, data.getAddress_2());
        setValues(country_edit, data.getCountry());
        setValues(state_edit, data.getState());
        setValues(city_edit, data.getCity());
        setValues(pincode_edit, data.getPin_code());
        setValues(mobile_edit, data.getMobile_number());
        setValues(email_edit, data.getEmail_address());

        setValues(patient_first_name, data.getPatient_first_name());
        setValues(patient_middle_name, data.getPatient_middle_name());
        setValues(patient_last_name, data.getPatient_last_name());


        setValues(relation_with_patient, data.getRelation_with_patient());
        setValues(patient_occupation, data.getPatient_ocupation());
        setValues(yearly_income, data.getYearly_income());
        // The disease field shows the record's required_for value.
        setValues(disease, data.getRequired_for());

        setValues(operation_date, data.getOperation_date());
        setValues(operation_expense, data.getExpenses_of_operation());
        setValues(hospital_name, data.getHospital_name());
        setValues(patient_age, data.getPatients_age());

        //family detail (data in list)
        if (data.getFamily_details()!=null){
            // The empty default is replaced only when the record carries family details.
            familyList = data.getFamily_details();
        }
        MedicalAidDetailAdapter adapter = new MedicalAidDetailAdapter(getActivity(), familyList);
        // Vertical and not reversed, so family members appear in list order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }


    @Override
    protected int getLayout() {
        return R.layout.fragment_medial_aid_detail;
    }

    private void setValues(EditText editText, String name) {
        // TextUtils.isEmpty is true for both null and an empty string, so a missing value clears
        // the field instead of leaving earlier text.
        if (TextUtils.isEmpty(name)){
            editText.setText("");
        }else {
            editText.setText(name);
        }
    }
}
