/*
 * Collects donation amounts for five funds, keeps a live total, and forwards them to the checkout
 * screen. onViewCreated takes a ParametersBean from the "data" argument, then setViews binds the
 * widgets and attaches a watcher to each amount field, and each watcher recomputes the total
 * through addToTotalAmount. setListeners then wires the donate button, which rejects a zero total,
 * copies every amount into the bean, and wraps the bean with the stored user id in a
 * DonationRequest. That request goes to DonationCheckoutFragment through
 * MainActivity.loadFragment.
 */
package com.renrano.saiapplication.Fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renrano.saiapplication.APIRequest.DonationRequest;
import com.renrano.saiapplication.Activity.MainActivity;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.SharedPreferenceClass;
import com.renrano.saiapplication.Utils.Util;

public class DonationPaymentFragment extends BaseFragment {

    private final String TAG = getClass().getSimpleName();

    /**
     * Arrives from the previous fragment under "data" and is filled in by the donate click, so the
     * fragment must be started with that argument before the button is pressed.
     */
    DonationRequest.ParametersBean donationRequest;

    @Override
    protected int getLayout() {
        return R.layout.donation_payment_layout;
    }

    View rootView;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        rootView = view;


        // get data from previous fragment
        Bundle bundle = getArguments();
        if (bundle != null) {
            donationRequest = (DonationRequest.ParametersBean) getArguments().getSerializable("data");
        }

        // setViews must run first because the click handler set up in setListeners reads the
        // fields and the total view that setViews binds.
        setViews(rootView);
        setListeners();

    }


    /**
     * The five fund inputs are copied into the bean on donate, and edit_total_amount is a TextView
     * written only by the text watchers.
     */
    private EditText edit_anondan, edit_building, edit_education, edit_general, edit_medical;
    private TextView edit_total_amount;
    private Button donate_button;
    private RadioGroup radioGroup;
    /**
     * Its direct LinearLayout children hold the amount EditTexts, and setViews and
     * addToTotalAmount both search exactly these two levels.
     */
    LinearLayout ll_parent;


    private void setViews(View view) {

        edit_anondan = view.findViewById(R.id.edit_annondan);
        edit_education = view.findViewById(R.id.edit_education);
        edit_medical = view.findViewById(R.id.edit_medical);
        edit_building = view.findViewById(R.id.edit_building);
        edit_general = view.findViewById(R.id.edit_general);
        edit_total_amount = view.findViewById(R.id.edit_total_amount);
        donate_button = view.findViewById(R.id.donate_button);
        radioGroup = view.findViewById(R.id.radioGroup);

        ll_parent = view.findViewById(R.id.linear_parent);


        // recompute the total whenever any amount field inside the nested layouts changes
        int child = ll_parent.getChildCount();
        // Only EditTexts that sit directly inside a LinearLayout directly under ll_parent get a
        // watcher, so fields nested deeper or placed straight under ll_parent are neither watched
        // nor summed.
        for (int i = 0; i < child; i++) {

            View view1 = ll_parent.getChildAt(i);

            if (view1 instanceof LinearLayout) {

                LinearLayout linearLayout = (LinearLayout) view1;

                int child1 = linearLayout.getChildCount();

                for (int j = 0; j < child1; j++) {

                    View vii = linearLayout.getChildAt(j);

                    if (vii instanceof EditText) {

                        EditText editText = (EditText) vii;

                        editText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                                // All fields are summed again instead of applying the edited
                                // field's change, so the total stays right whichever field
                                // changed; for example, 100 in one field and 50 in another shows
                                // 150.
                                edit_total_amount.setText(addToTotalAmount() + "");

                            }
                        });


                    }


                }


            }


        }


    }


    private void setListeners() {

        donate_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the total the watchers last wrote; if nothing was typed the view is empty,
                // validateText turns that into "0", and the check below rejects it.
                long total = Long.parseLong(validateText(edit_total_amount.getText().toString()));

                if (total<1){

                    Toast.makeText(getContext(), "Please fill minimum one field with amount of more than Rs.0 !", Toast.LENGTH_LONG).show();
                    return;
                }



                // set data in bean here
                donationRequest.setAnnadon_fund(validateText(edit_anondan.getText().toString()));
                // Each value goes through validateText so an empty box is stored as "0" rather
                // than an empty string, and the total is copied from the display rather than
                // recomputed.
                donationRequest.setBuilding_fund(validateText(edit_building.getText().toString()));
                donationRequest.setEducation_fund(validateText(edit_education.getText().toString()));
                donationRequest.setMedical_fund(validateText(edit_medical.getText().toString()));
                donationRequest.setGeneral_fund(validateText(edit_general.getText().toString()));
                donationRequest.setTotal_amount(validateText(edit_total_amount.getText().toString()));


                Util.hideEdittext(edit_anondan, getActivity());
                Util.hideEdittext(edit_building, getActivity());
                Util.hideEdittext(edit_education, getActivity());
                Util.hideEdittext(edit_medical, getActivity());
                Util.hideEdittext(edit_general, getActivity());

                // Proceed to next fragment

                DonationRequest donationRequest1 = new DonationRequest();
                // The outer request carries the user id from SharedPreferenceClass, with the
                // filled bean as its parameters.
                donationRequest1.setUserId(new SharedPreferenceClass(getContext()).getUserId());
                donationRequest1.setParameters(donationRequest);

                DonationCheckoutFragment donationCheckoutFragment = new DonationCheckoutFragment();

                Bundle bundle = new Bundle();
                // Uses the same "data" key this fragment reads its own input from.
                bundle.putSerializable("data", donationRequest1);
                ((MainActivity) getActivity()).loadFragment(donationCheckoutFragment, bundle);


            }
        });


    }


    /**
     * Returns "0" for null or empty text and returns any other text unchanged, without checking
     * that it is numeric.
     */
    private String validateText(String text) {

        if (!TextUtils.isEmpty(text)) {

            return text;
        } else {
            return "0";
        }

    }

    /**
     * Walks the same two levels as setViews and adds each non-empty field parsed as a long. A
     * field that fails to parse, such as text too long for a long, is skipped after its stack
     * trace is printed, so it counts as 0.
     */
    private long addToTotalAmount() {

        long total_amount = 0;

        int child = ll_parent.getChildCount();
        for (int i = 0; i < child; i++) {

            View view1 = ll_parent.getChildAt(i);

            if (view1 instanceof LinearLayout) {

                LinearLayout linearLayout = (LinearLayout) view1;

                int child1 = linearLayout.getChildCount();

                for (int j = 0; j < child1; j++) {

                    View vii = linearLayout.getChildAt(j);

                    if (vii instanceof EditText) {

                        EditText editText = (EditText) vii;

                        if (!TextUtils.isEmpty(editText.getText().toString())) {

                            try {

                                total_amount += Long.parseLong(editText.getText().toString());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }


                    }


                }


            }


        }


        return total_amount;
    }


    // error-check and display error text
    private boolean validateEdittext(EditText edittext) {

        if (TextUtils.isEmpty(edittext.getText().toString())) {
            Toast toast = Toast.makeText(getContext(), "Please make sure to fill all the fields!", Toast.LENGTH_SHORT);
            toast.show();
            return true;
        } else {

            return false;
        }


    }
}
