/*
 * Shows the stored details of one Palkhi registration, taken from a PalkhiListResponse.DetailsBean
 * passed under the argument key "data". onViewCreated reads that bean and builds two
 * PalkhiRegDetailAdapter instances over the same leader and member lists, one created with the
 * flag true and one with false. It then calls setViews, which binds every EditText, fills the two
 * lists from the bean, notifies both adapters and copies each text field through setValues.
 */
package com.renrano.saiapplication.Fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.PalkhiListResponse;
import com.renrano.saiapplication.Adapter.PalkhiRegDetailAdapter;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.EqualSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class PalkhiRegDetailFragment extends BaseFragment {
    View rootView;
    EditText mandal_name_edit, chairman_name_edit, chairman_mobile_edit, email_edit, registration_edit, registration_date_edit;
    EditText address1_edit, address2_edit, country_edit, state_edit, city_edit, pincode_edit, mobile_edit, male_count_edit;
    EditText female_count_edit, distance_edit, total_days_edit, start_date_shirdi_edit, reach_date_shirdi_edit;
    EditText start_date_office_edit, reach_date_office_edit, start_year_edit;

    private RecyclerView rv_group,rv_member;
    private PalkhiRegDetailAdapter addLeaderAdapter;
    private PalkhiRegDetailAdapter addMemberAdapter;
    PalkhiListResponse.DetailsBean dataBean;
    /**
     * Shared by both adapters and filled from the bean's single group leader details object.
     */
    List<PalkhiListResponse.DetailsBean.GroupLeaderDetailsBean> leaderList=new ArrayList<>();
    List<PalkhiListResponse.DetailsBean.MemberDetailsBean> memberList= new ArrayList<>();
    /**
     * Passed as-is to the leader adapter and negated for the member adapter, so the two adapters
     * differ only in this flag.
     */
    private boolean from = true;

    @Override
    protected int getLayout() {
        return R.layout.fragment_palkhi_reg_detail;
    }
    public void onViewCreated(View view, Bundle savedInstanceState) {
        rootView=view;
        Bundle bundle = getArguments();
        if(bundle !=null){
            // Without a "data" argument, dataBean stays null and setViews dereferences it, so
            // callers must always supply this argument.
            dataBean=(PalkhiListResponse.DetailsBean)bundle.getSerializable("data");
        }
        rv_group = (RecyclerView) rootView.findViewById( R.id.rv );
        rv_member = (RecyclerView) rootView.findViewById( R.id.rv_member );
        addLeaderAdapter = new PalkhiRegDetailAdapter( getActivity(), leaderList, memberList, from );
        LinearLayoutManager addMember = new LinearLayoutManager( getActivity(), LinearLayoutManager.VERTICAL, false );
        rv_group.setLayoutManager( addMember );
        rv_group.setAdapter( addLeaderAdapter );

        addMemberAdapter = new PalkhiRegDetailAdapter( getActivity(), leaderList, memberList, !from );
        LinearLayoutManager addLeader = new LinearLayoutManager( getActivity(), LinearLayoutManager.VERTICAL, false );
        rv_member.setLayoutManager( addLeader );
        rv_member.setAdapter( addMemberAdapter );
        int spacingInPixels1 = getResources().getDimensionPixelSize(R.dimen.default_margin);
        // Only the member list gets spacing between its rows.
        rv_member.addItemDecoration(new EqualSpacingItemDecoration(spacingInPixels1));

        // setViews runs after both adapters are attached, because it fills their lists and
        // notifies them.
        setViews();
    }

    private void setViews() {
        mandal_name_edit=rootView.findViewById(R.id.mandal_name_edit);
        chairman_name_edit=rootView.findViewById(R.id.chairman_name_edit);
        chairman_mobile_edit=rootView.findViewById(R.id.chairman_mobile_edit);
        registration_edit=rootView.findViewById(R.id.registration_edit);
        registration_date_edit=rootView.findViewById(R.id.registration_date_edit);
        address1_edit=rootView.findViewById(R.id.address1_edit);
        address2_edit=rootView.findViewById(R.id.address2_edit);
        country_edit=rootView.findViewById(R.id.country_edit);
        state_edit=rootView.findViewById(R.id.state_edit);
        city_edit=rootView.findViewById(R.id.city_edit);
        pincode_edit=rootView.findViewById(R.id.pincode_edit);
        mobile_edit=rootView.findViewById(R.id.mobile_edit);
        email_edit=rootView.findViewById(R.id.email_edit);
        male_count_edit=rootView.findViewById(R.id.male_count_edit);
        female_count_edit=rootView.findViewById(R.id.female_count_edit);
        distance_edit=rootView.findViewById(R.id.distance_edit);
        total_days_edit=rootView.findViewById(R.id.total_days_edit);
        start_date_shirdi_edit=rootView.findViewById(R.id.start_date_shirdi_edit);
        reach_date_shirdi_edit=rootView.findViewById(R.id.reach_date_shirdi_edit);
        start_date_office_edit=rootView.findViewById(R.id.start_date_office_edit);
        reach_date_office_edit=rootView.findViewById(R.id.reach_date_office_edit);
        start_year_edit=rootView.findViewById(R.id.start_year_edit);
        // The group leader arrives as one object, so it is wrapped into the list; members arrive
        // as a list and are copied in whole.
        if (dataBean.getGroup_leader_details()!= null) {
            leaderList.add(dataBean.getGroup_leader_details());
        }

        if (dataBean.getMember_details()!=null){
            memberList.addAll(dataBean.getMember_details());
        }
        // The adapters hold these same list references, so notifying them is enough to show the
        // new rows.
        addLeaderAdapter.notifyDataSetChanged();
        addMemberAdapter.notifyDataSetChanged();
        // The text fields here are copied unchanged from the bean's getters.
        setValues(mandal_name_edit,dataBean.getName_of_palkhimandal());
        setValues(chairman_name_edit,dataBean.getChairman_name());
        setValues(chairman_mobile_edit,dataBean.getChairman_mobile());

        setValues(registration_edit,dataBean.getUnique_reg_number());
        setValues(registration_date_edit, dataBean.getRegistration_date());

        setValues(address1_edit,dataBean.getAddress_1());
        setValues(address2_edit,dataBean.getAddress_2());
        setValues(country_edit,dataBean.getCountry_name());
        setValues(state_edit, dataBean.getState_name());
        setValues(city_edit,dataBean.getCity_name());
        setValues(pincode_edit,dataBean.getPin_code());

        setValues(mobile_edit,dataBean.getMobile_number());
        setValues(email_edit, dataBean.getEmail_address());
        // Counts may arrive with a ".00" suffix, which is stripped, so "12.00" becomes "12" while
        // "12" is kept as it is. Both counts must be non-null, since contains is called on them
        // directly.
        String s11= dataBean.getMale_count();
        if (dataBean.getMale_count().contains(".00")){
            s11= dataBean.getMale_count().replace(".00","");
        }
        String s12= dataBean.getFemale_count();
        if (dataBean.getFemale_count().contains(".00")){
            s12= dataBean.getFemale_count().replace(".00","");
        }
        setValues(male_count_edit,s11);
        setValues(female_count_edit, s12);
        // Distance, day count, the four journey dates and the start year are shown exactly as the
        // bean gives them.
        setValues(distance_edit,dataBean.getHead_office_to_shirdi_distance());
        setValues(total_days_edit,dataBean.getHead_office_to_shirdi_days());
        setValues(start_date_shirdi_edit,dataBean.getStart_date());
        setValues(reach_date_shirdi_edit,dataBean.getEnd_date());
        setValues(start_date_office_edit,dataBean.getStart_date_return());
        setValues(reach_date_office_edit,dataBean.getEnd_date_return());
        setValues(start_year_edit,dataBean.getStart_year_of_palakhi());

    }

    /**
     * TextUtils.isEmpty covers both null and an empty string, and either one writes an empty
     * string into the field.
     */
    private void setValues(EditText editText, String textValue){
        if(TextUtils.isEmpty(textValue)){
            editText.setText("");
        }else{
            editText.setText(textValue);

        }
    }



}
