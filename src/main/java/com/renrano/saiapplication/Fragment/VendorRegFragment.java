/*
 * Collects a vendor's company, contact, bank and tax details plus seven scanned document images,
 * checks them in a fixed order, and submits them in two stages. The user picks an image with the
 * system content picker, and each pick is stored under a document key in fileUploadsList. On
 * submit the text fields go out first as one vendor registration request. Only when the server
 * returns status 1 are the stored images sent, one multipart call each, tagged with the returned
 * reference id. A shared counter then waits for every upload callback before it opens the vendor
 * list screen.
 */
package com.renrano.saiapplication.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.renrano.saiapplication.APIRequest.VendorRegRequest;
import com.renrano.saiapplication.APIResponse.TempleRegFileUploadResponse;
import com.renrano.saiapplication.APIResponse.TempleRegResponse;
import com.renrano.saiapplication.Activity.MainActivity;
import com.renrano.saiapplication.Api.ApiClient;
import com.renrano.saiapplication.Interface.ApiInterface;
import com.renrano.saiapplication.Model.FileUpload;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.CustomSpinnerwithHintAdapter;
import com.renrano.saiapplication.Utils.PathUtil;
import com.renrano.saiapplication.Utils.SharedPreferenceClass;
import com.renrano.saiapplication.Utils.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own click listener, so every button and thumbnail routes through onClick. It
 * keeps the pending picker context, the picked files and the upload progress as fields that live
 * across the asynchronous steps.
 */
public class VendorRegFragment extends BaseFragment implements View.OnClickListener {

    View rootView;

    private EditText compName;
    private EditText addressOffice;
    private EditText addressManUnit;
    private EditText nameChiefExe;
    private EditText desChiefExe;
    private EditText mobChiefExe;
    private EditText emailChiefExe;
    private EditText webChiefExe;
    private EditText nameSalesPerson;
    private EditText desSalesPerson;
    private EditText mobSalesPerson;
    private EditText emailSalesPerson;
    private EditText nameBank;
    private EditText branchBank;
    private EditText accNoBank;
    private EditText accTypeBank;
    private EditText ifscBank;
    private EditText compRegNo;
    private ImageView compRegNoImage;
    private ImageView chequeImage;
    private ImageView gstNoImage;
    private Button compRegNoBtn;
    private Button chequeBtn;
    private Button gstNoBtn;
    private EditText compAuthRegNo;
    private EditText gstNo;
    private EditText panNo;
    private EditText tinNo;
    private EditText others;
    private EditText turnOver;
    private EditText productDetails;
    private Button turnOverBtn;
    private ImageView turnOverImage;
    private Button itr1Btn;
    private ImageView itr1Image;
    private Button itr2Btn;
    private ImageView itr2Image;
    private Button itr3Btn;
    private ImageView itr3Image;
    private Spinner constitutionSpinner;
    private Spinner compFirmTypeSpinner;
    private Spinner dealsSpinner;
    private CheckBox accept;
    private Button agree;

    /**
     * Document keys. Each is stored with a pick, checked by uploadData to require that document,
     * and switched on in changeButton to find the matching thumbnail and button. Renaming one
     * changes all three.
     */
    private final String SCAN_COPY = "payment_scanned_copy";
    private final String CIN_NO = "cin_no";
    private final String GST_NO = "gstin";
    private final String TURN_OVER = "turn_over";
    private final String IT_RETURN_ONE = "it_return1";
    private final String IT_RETURN_TWO = "it_return2";
    private final String IT_RETURN_THREE = "it_return3";

    private SharedPreferenceClass sPref;
    private RelativeLayout relProgress;

    /**
     * Set from the registration response before UploadFiles runs. Every file upload sends it so
     * the files attach to that registration, so it must hold the new id before any upload starts.
     */
    int refrenceId = 0;

    /**
     * Counts finished upload callbacks, successful or failed. onUploadFinished compares it with
     * the list size to know when the last one has returned.
     */
    private int uploadsDone = 0;

    /**
     * Key and display label of the document being picked. They are set just before the picker
     * opens and read in onActivityResult, because the result arrives later without them.
     */
    String buttonName = "";
    String fieldName = "";

    /**
     * At most one entry per document key, because onActivityResult removes an equal entry before
     * adding the new pick. Its size sets how many uploads run and how many callbacks
     * onUploadFinished waits for.
     */
    private List<FileUpload> fileUploadsList = new ArrayList<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootView = view;
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setToolbarTitle("Vendor Registration");
        }
        // Created here, before setUpViews, because uploadData and UploadFiles read the user id
        // from it.
        sPref = new SharedPreferenceClass(getContext());
        setUpViews();
    }

    /**
     * Binds every form widget from the inflated root view, fills the three spinners and registers
     * click handlers. It must run before any click or validation, since those read these fields.
     */
    private void setUpViews() {

        compName = rootView.findViewById(R.id.name_comp_edit);
        addressOffice = rootView.findViewById(R.id.address_office_edit);
        addressManUnit = rootView.findViewById(R.id.address_man_unit_edit);
        nameChiefExe = rootView.findViewById(R.id.name_chief_exe_edit);
        desChiefExe = rootView.findViewById(R.id.des_chief_exe_edit);
        mobChiefExe = rootView.findViewById(R.id.mobile_chief_exe_edit);
        emailChiefExe = rootView.findViewById(R.id.email_chief_exe_edit);
        webChiefExe = rootView.findViewById(R.id.website_edit);
        nameSalesPerson = rootView.findViewById(R.id.name_sales_person_edit);
        desSalesPerson = rootView.findViewById(R.id.des_sales_person_edit);
        mobSalesPerson = rootView.findViewById(R.id.mobile_sales_person_edit);
        emailSalesPerson = rootView.findViewById(R.id.email_sales_person_edit);
        nameBank = rootView.findViewById(R.id.name_bank_edit);
        branchBank = rootView.findViewById(R.id.branch_edit);
        accNoBank = rootView.findViewById(R.id.acc_no_edit);
        accTypeBank = rootView.findViewById(R.id.acc_type_edit);
        ifscBank = rootView.findViewById(R.id.ifsc_edit);
        compRegNo = rootView.findViewById(R.id.comp_reg_no_edit);
        compRegNoImage = rootView.findViewById(R.id.comp_reg_no_image);
        chequeImage = rootView.findViewById(R.id.cheque_image);
        gstNoImage = rootView.findViewById(R.id.gst_no_image);
        compRegNoBtn = rootView.findViewById(R.id.comp_reg_no_btn);
        chequeBtn = rootView.findViewById(R.id.cheque_btn);
        gstNoBtn = rootView.findViewById(R.id.gst_no_btn);
        compAuthRegNo = rootView.findViewById(R.id.authority_com_reg_edit);
        gstNo = rootView.findViewById(R.id.gst_no_edit);
        panNo = rootView.findViewById(R.id.pan_no_edit);
        tinNo = rootView.findViewById(R.id.tin_no_edit);
        others = rootView.findViewById(R.id.others_edit);
        turnOver = rootView.findViewById(R.id.turn_over_edit);
        productDetails = rootView.findViewById(R.id.details_of_products_edit);
        turnOverBtn = rootView.findViewById(R.id.turn_over_btn);
        turnOverImage = rootView.findViewById(R.id.turn_over_image);
        itr1Image = rootView.findViewById(R.id.itr1_image);
        itr2Image = rootView.findViewById(R.id.itr2_image);
        itr3Image = rootView.findViewById(R.id.itr3_image);
        itr1Btn = rootView.findViewById(R.id.itr1_btn);
        itr2Btn = rootView.findViewById(R.id.itr2_btn);
        itr3Btn = rootView.findViewById(R.id.itr3_btn);
        constitutionSpinner = rootView.findViewById(R.id.constitution_spinner);
        compFirmTypeSpinner = rootView.findViewById(R.id.comp_firm_type_spinner);
        dealsSpinner = rootView.findViewById(R.id.deals_spinner);

        // Each spinner gets its option list from a string array resource. validateSpinner treats
        // position 0 as "nothing chosen", so the first entry of each array acts as the prompt.
        CustomSpinnerwithHintAdapter constitutionAdapter = new CustomSpinnerwithHintAdapter(rootView.getContext(), R.layout.spinner_item, getResources().getStringArray(R.array.constitution));
        constitutionAdapter.setDropDownViewResource(R.layout.spinner_item);
        constitutionSpinner.setAdapter(constitutionAdapter);

        CustomSpinnerwithHintAdapter compFirmTypeSpinnerAdapter = new CustomSpinnerwithHintAdapter(rootView.getContext(), R.layout.spinner_item, getResources().getStringArray(R.array.company_firm_type));
        compFirmTypeSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        compFirmTypeSpinner.setAdapter(compFirmTypeSpinnerAdapter);

        CustomSpinnerwithHintAdapter dealsTypeSpinnerAdapter = new CustomSpinnerwithHintAdapter(rootView.getContext(), R.layout.spinner_item, getResources().getStringArray(R.array.deals));
        dealsTypeSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        dealsSpinner.setAdapter(dealsTypeSpinnerAdapter);

        accept = rootView.findViewById(R.id.accept_checkbox);
        agree = rootView.findViewById(R.id.agree_button);
        Button cancel = rootView.findViewById(R.id.cancel_button);
        relProgress = rootView.findViewById(R.id.rel_progress);

        // Both the thumbnail and the button of a document are clickable. After a pick the button
        // is hidden, and tapping the shown image opens the picker again to replace that document.
        chequeImage.setOnClickListener(this);
        chequeBtn.setOnClickListener(this);
        compRegNoImage.setOnClickListener(this);
        compRegNoBtn.setOnClickListener(this);
        gstNoImage.setOnClickListener(this);
        gstNoBtn.setOnClickListener(this);
        turnOverImage.setOnClickListener(this);
        turnOverBtn.setOnClickListener(this);
        itr1Image.setOnClickListener(this);
        itr1Btn.setOnClickListener(this);
        itr2Image.setOnClickListener(this);
        itr2Btn.setOnClickListener(this);
        itr3Image.setOnClickListener(this);
        itr3Btn.setOnClickListener(this);
        agree.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }


    @Override
    protected int getLayout() {
        return R.layout.fragment_vendor_registration;
    }

    /**
     * Dispatches by view id. Each thumbnail or button pair maps to one document key and label,
     * while agree starts validation and submission and cancel leaves the screen.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The label passed here is stored with the pick. Upload toasts show it, for example "Copy
        // of Cheque Uploaded Successfully!".
        if (id == R.id.comp_reg_no_image || id == R.id.comp_reg_no_btn) {

            openFileManager(CIN_NO, "Copy of Company/Firm Registration No.");

        } else if (id == R.id.cheque_image || id == R.id.cheque_btn) {

            openFileManager(SCAN_COPY, "Copy of Cheque");

        } else if (id == R.id.gst_no_image || id == R.id.gst_no_btn) {

            openFileManager(GST_NO, "Copy of GST No.");

        } else if (id == R.id.turn_over_image || id == R.id.turn_over_btn) {

            openFileManager(TURN_OVER, "Copy of Turn Over");

        } else if (id == R.id.itr1_image || id == R.id.itr1_btn) {

            openFileManager(IT_RETURN_ONE, "Copy IT Return 1");

        } else if (id == R.id.itr2_image || id == R.id.itr2_btn) {

            openFileManager(IT_RETURN_TWO, "Copy IT Return 2");

        } else if (id == R.id.itr3_image || id == R.id.itr3_btn) {

            openFileManager(IT_RETURN_THREE, "Copy IT Return 3");

        } else if (id == R.id.agree_button) {

            // The keyboard is hidden before validating, so the validation toasts and focus changes
            // are not hidden behind it.
            if (getActivity() != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    // uploadData sits inside this null check, so submission only starts when the
                    // input method service was obtained.
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    uploadData();
                }
            }

        } else if (id == R.id.cancel_button) {

            // Cancel behaves like the system back action, so the activity decides where the user
            // goes.
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }

        }
    }

    /**
     * Checks each input in screen order and stops at the first problem, which it reports with a
     * toast or focus. Only when everything passes does it send the registration request. The file
     * uploads follow from that request's callback, never from here directly.
     */
    private void uploadData() {

        // The Util validators and validateSpinner return true when the input is invalid, and then
        // the method returns. A branch that only shows a toast also ends the chain, because
        // nothing follows the else-if ladder. The account number must also be at least 11
        // characters long, so a 10-digit entry is rejected with a toast.
        if (Util.validateEdittext(getActivity(), compName, "Company/Firm name"))
            return;
        else if (Util.validateEdittext(getActivity(), addressOffice, "Address of Office"))
            return;
        else if (Util.validateEdittext(getActivity(), nameChiefExe, "Name of Chief Executive"))
            return;
        else if (Util.validateEdittext(getActivity(), desChiefExe, "Designation of Chief Executive"))
            return;
        else if (Util.validateMobile(getActivity(), mobChiefExe, "Mobile Number of Chief Executive"))
            return;
        else if (Util.validateEmail(getActivity(), emailChiefExe, "Email of Chief Executive"))
            return;
        else if (Util.validateEdittext(getActivity(), nameSalesPerson, "Name of Sales Person"))
            return;
        else if (Util.validateEdittext(getActivity(), desSalesPerson, "Designation of Sales Person"))
            return;
        else if (Util.validateMobile(getActivity(), mobSalesPerson, "Mobile Number of Sales Person"))
            return;
        else if (Util.validateEmail(getActivity(), emailSalesPerson, "Email of Sales Person"))
            return;
        else if (Util.validateEdittext(getActivity(), nameBank, "Name of Bank"))
            return;
        else if (Util.validateEdittext(getActivity(), branchBank, "Branch of Bank"))
            return;
        else if (Util.validateEdittext(getActivity(), accNoBank, "Bank Account No"))
            return;
        else if (accNoBank.getText().toString().length() < 11)
            Toast.makeText(getContext(), "Please enter valid Bank Account No.", Toast.LENGTH_LONG).show();
        else if (Util.validateEdittext(getActivity(), accTypeBank, "Bank Account Type"))
            return;
        else if (Util.validateEdittext(getActivity(), ifscBank, "Bank IFSC Code"))
            return;
        else if (!fileUploadsList.contains(new FileUpload(SCAN_COPY, "", null))) {
            // The probe carries only the document key, with an empty path and no uri. It is found
            // only if FileUpload equality matches the probe against a stored pick with the same
            // key.
            Toast.makeText(getContext(), "Please attach Cheque Scanned Copy", Toast.LENGTH_LONG).show();
        } else if (validateSpinner(constitutionSpinner, "Constitution"))
            return;
        else if (Util.validateEdittext(getActivity(), compRegNo, "Company/Firm Registration No"))
            return;
        else if (!fileUploadsList.contains(new FileUpload(CIN_NO, "", null))) {
            // Document checks are spread among the text fields, so the user is asked for each copy
            // right after the matching number. Passing the whole chain means all seven keys are in
            // fileUploadsList.
            Toast.makeText(getContext(), "Please attach Company/Firm Registration No. Copy", Toast.LENGTH_LONG).show();
        } else if (Util.validateEdittext(getActivity(), compAuthRegNo, "Authority with whom Company/Firm is registered"))
            return;
        else if (Util.validateEdittext(getActivity(), gstNo, "GST No"))
            return;
        else if (Util.validateGSTNo(getActivity(), gstNo))
            return;
        else if (!fileUploadsList.contains(new FileUpload(GST_NO, "", null))) {
            Toast.makeText(getContext(), "Please attach GST No. Copy", Toast.LENGTH_LONG).show();
        } else if (Util.validatePANNo(getActivity(), panNo))
            return;
        else if (Util.validateEdittext(getActivity(), tinNo, "Tin No"))
            return;
        else if (Util.validateEdittext(getActivity(), turnOver, "Turn Over"))
            return;
        else if (!fileUploadsList.contains(new FileUpload(TURN_OVER, "", null))) {
            // Turn over and the three IT return copies have no text check between them, so a
            // missing upload is reported in this order: turn over, return 1, return 2, then return
            // 3.
            Toast.makeText(getContext(), "Please attach Turn Over Copy", Toast.LENGTH_LONG).show();
        } else if (!fileUploadsList.contains(new FileUpload(IT_RETURN_ONE, "", null))) {
            Toast.makeText(getContext(), "Please attach IT Return 1 Copy", Toast.LENGTH_LONG).show();
        } else if (!fileUploadsList.contains(new FileUpload(IT_RETURN_TWO, "", null))) {
            Toast.makeText(getContext(), "Please attach IT Return 2 Copy", Toast.LENGTH_LONG).show();
        } else if (!fileUploadsList.contains(new FileUpload(IT_RETURN_THREE, "", null))) {
            // Spinner and product checks come after the documents, so a missing attachment is
            // reported before a spinner that was never chosen.
            Toast.makeText(getContext(), "Please attach IT Return 3 Copy", Toast.LENGTH_LONG).show();
        } else if (validateSpinner(compFirmTypeSpinner, "Company/Firm Type"))
            return;
        else if (validateSpinner(dealsSpinner, "Deals"))
            return;
        else if (Util.validateEdittext(getActivity(), productDetails, "Details of Products/Service"))
            return;
        else if (!accept.isChecked())
            Toast.makeText(getContext(), "Please accept Terms and Conditions by clicking on the checkbox", Toast.LENGTH_LONG).show();

        else {
            // Disabling agree blocks a second submit while the request is in flight. The progress
            // overlay then stays up through the uploads and is hidden only by a failure path or by
            // onUploadFinished.
            agree.setEnabled(false);
            relProgress.setVisibility(View.VISIBLE);
            // The optional fields (manufacturing unit address, website, others) are sent as typed,
            // even when empty, since no check above looks at them.
            VendorRegRequest.ParametersBean parametersBean = new VendorRegRequest.ParametersBean();
            parametersBean.setCompany_name(compName.getText().toString());
            parametersBean.setAddress_1(addressOffice.getText().toString());
            parametersBean.setAddress_2(addressManUnit.getText().toString());
            parametersBean.setChief_exec_name(nameChiefExe.getText().toString());
            parametersBean.setChief_exec_desig(desChiefExe.getText().toString());
            parametersBean.setMobile_number(mobChiefExe.getText().toString());
            parametersBean.setEmail_address(emailChiefExe.getText().toString());
            parametersBean.setWebsite(webChiefExe.getText().toString());
            parametersBean.setSales_person_name(nameSalesPerson.getText().toString());
            parametersBean.setSales_person_desig(desSalesPerson.getText().toString());
            parametersBean.setMobile_number_sales(mobSalesPerson.getText().toString());
            parametersBean.setEmail_address_sales(emailSalesPerson.getText().toString());
            parametersBean.setName_of_bank(nameBank.getText().toString());
            parametersBean.setBranch_name(branchBank.getText().toString());
            parametersBean.setAccount_number(accNoBank.getText().toString());
            parametersBean.setAccount_type(accTypeBank.getText().toString());
            parametersBean.setIfsc_code(ifscBank.getText().toString());
            // getSelectedItem is safe to use here because validateSpinner has already rejected
            // position 0. The chosen item's text is what the server receives.
            parametersBean.setConstitution(constitutionSpinner.getSelectedItem().toString());
            parametersBean.setCin_no_val(compRegNo.getText().toString());
            parametersBean.setAuthority_registered_with(compAuthRegNo.getText().toString());
            parametersBean.setGstin_val(gstNo.getText().toString());
            parametersBean.setPan_number(panNo.getText().toString());
            parametersBean.setTin_number(tinNo.getText().toString());
            parametersBean.setOthers_info(others.getText().toString());
            parametersBean.setTurn_over_val(turnOver.getText().toString());
            parametersBean.setDetails_product_service(productDetails.getText().toString());
            parametersBean.setCompany_firm_type(compFirmTypeSpinner.getSelectedItem().toString());
            parametersBean.setDeals_in(dealsSpinner.getSelectedItem().toString());

            VendorRegRequest request = new VendorRegRequest();
            // The user id comes from shared preferences and is sent again with every file upload,
            // so the server can tie both stages to the same user.
            request.setUserId(sPref.getUserId());
            request.setParameters(parametersBean);

            ApiClient.getClient().create(ApiInterface.class).registerVendor(request).enqueue(new Callback<TempleRegResponse>() {
                @Override
                public void onResponse(Call<TempleRegResponse> call, Response<TempleRegResponse> response) {
                    // The fragment may have been detached while the request ran. Without a
                    // context, its views and toasts are skipped.
                    if (getContext() != null) {
                        // agree is enabled again even on success, so it can be tapped while
                        // uploads run, though the progress overlay stays visible.
                        agree.setEnabled(true);
                        if (response.isSuccessful()) {
                            // Status 1 is the only value treated as success. Any other status
                            // shows the server message and hides the progress overlay.
                            if (response.body().getStatus() == 1) {
                                // Must be set before UploadFiles, which reads it when building
                                // each upload's reference_id part.
                                refrenceId = response.body().getReference_id();
                                Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                                // The progress overlay is not hidden here. It stays visible until
                                // onUploadFinished counts the last upload.
                                UploadFiles();
                            } else {
                                relProgress.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // An HTTP error hides the overlay without a message, so the user only
                            // sees agree enabled again.
                            relProgress.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailure(Call<TempleRegResponse> call, Throwable t) {
                    // A network failure restores the form the same way as a rejected response, but
                    // with a fixed message, since no server text exists.
                    if (getContext() != null) {
                        agree.setEnabled(true);
                        relProgress.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "Vendor Registration Failed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * Starts all uploads at once, one call per entry in fileUploadsList, and does not wait for one
     * to finish before starting the next. Responses may arrive in any order, so completion is
     * tracked by counting in onUploadFinished rather than by position.
     */
    private void UploadFiles() {

        // Reset before any call starts. A second run, for example after another successful submit,
        // would otherwise carry over the old count and never reach the list size exactly.
        uploadsDone = 0;
        // After validation the list holds seven entries, one per document key, so seven calls go
        // out and seven callbacks are expected.
        for (int i = 0; i < fileUploadsList.size(); i++) {

            // The callbacks need the loop index after the loop has moved on, so it is copied into
            // an effectively final local.
            final int pos = i;

            // Built from the path that PathUtil resolved when the image was picked. The file is
            // read only when the request body is written.
            File file = new File(fileUploadsList.get(pos).getFilePath());

            // Every document is sent with an image media type, matching the image-only filter used
            // by the picker.
            RequestBody fBody = RequestBody.create(MediaType.parse("image/*"), file);

            // The part name file_content and the original file name are what the server receives
            // for the binary content.
            MultipartBody.Part fileContent = MultipartBody.Part.createFormData("file_content", file.getName(), fBody);

            // This part is always sent with the same constant value, whatever the picked file's
            // type.
            RequestBody fileExtension = RequestBody.create(MediaType.parse("text/plain"), "123456");

            RequestBody userId = RequestBody.create(MediaType.parse("text/plain"), sPref.getUserId());

            // Sends the name stored in the FileUpload entry, which the server uses with the
            // reference id to place the document.
            RequestBody fileName = RequestBody.create(MediaType.parse("text/plain"), fileUploadsList.get(pos).getFileName());

            RequestBody api = RequestBody.create(MediaType.parse("text/plain"), "vendor_reg");

            // The registration id from the first stage, sent as text, for example 42 becomes "42".
            RequestBody reference_id = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(refrenceId));

            // The upload endpoint is shared, and the api part vendor_reg tells it which kind of
            // registration the file belongs to.
            ApiClient.getClient().create(ApiInterface.class).uploadTempleFiles(fileContent, userId, fileExtension, fileName, api, reference_id).enqueue(new Callback<TempleRegFileUploadResponse>() {
                @Override
                public void onResponse(Call<TempleRegFileUploadResponse> call, Response<TempleRegFileUploadResponse> response) {

                    // Only a successful HTTP response gets a success toast. Any other response is
                    // silent but still counted below.
                    if (response.isSuccessful()) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            // Entries without a label fall back to the server's message. Labelled
                            // entries show the label, for example "Copy IT Return 2 Uploaded
                            // Successfully!".
                            if (TextUtils.isEmpty(fileUploadsList.get(pos).getFieldName()))
                                Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(getActivity(), fileUploadsList.get(pos).getFieldName() + " Uploaded Successfully!", Toast.LENGTH_LONG).show();
                        }

                    }
                    // The last response to arrive finishes the registration flow
                    onUploadFinished();
                }

                @Override
                public void onFailure(Call<TempleRegFileUploadResponse> call, Throwable t) {
                    // The failure toast names the document, so the user knows which copy did not
                    // reach the server.
                    if (getActivity() != null && !getActivity().isFinishing())
                        Toast.makeText(getActivity(), fileUploadsList.get(pos).getFieldName() + " Upload Failed", Toast.LENGTH_LONG).show();
                    // Failed uploads are counted too, so one failure does not leave the progress
                    // overlay up for ever. The flow still moves on to the list screen once every
                    // call has answered.
                    onUploadFinished();
                }
            });
        }
    }

    /**
     * Retrofit runs these callbacks on the Android main thread, so the counter is only ever
     * changed on that one thread. Any further upload callbacks after this point still increment
     * it.
     */
    private void onUploadFinished() {
        uploadsDone++;
        // Equality fires once per run. With seven files, the seventh callback to arrive, success
        // or failure, clears the back stack and opens the vendor list, which leaves this form.
        if (uploadsDone == fileUploadsList.size() && getActivity() != null) {
            relProgress.setVisibility(View.GONE);
            ((MainActivity) getActivity()).clearBackStack();
            ((MainActivity) getActivity()).loadFragmentFromHome(new VendorRegListFragment());
        }
    }

    /**
     * Returns true when no real option is chosen, the same convention as the Util validators, so
     * the caller stops. It also focuses the spinner and names the field in a toast, for example
     * "Please select a Deals".
     */
    private boolean validateSpinner(Spinner spinner, String message) {
        if (spinner.getSelectedItemPosition() < 1) {
            spinner.requestFocus();
            Toast.makeText(getContext(), "Please select a " + message, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;

    }

    /**
     * Stores which document is being picked, because the picker result comes back through
     * onActivityResult without that context.
     */
    private void openFileManager(String buttonName, String fieldName) {
        this.buttonName = buttonName;
        this.fieldName = fieldName;
        // ACTION_GET_CONTENT with an image type lets the user choose an image from any app that
        // offers one.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Request code 100 is matched in onActivityResult, so any other result reaching this
        // fragment is ignored there.
        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker returns a non-OK result and changes nothing, so an earlier pick for
        // the document stays.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {

            if (data != null) {

                Uri fileUri = data.getData();

                try {

                    // The content uri is turned into a file path because UploadFiles builds a File
                    // from it. If this throws, the catch below skips the add and the document
                    // stays unattached.
                    String path = PathUtil.getPath(getActivity(), fileUri);

                    // Pairs the pending key and label with both the path, used for upload, and the
                    // uri, used for the thumbnail.
                    FileUpload fileUpload = new FileUpload(buttonName, path, fileUri, fieldName);

                    // Replace any earlier pick for the same document
                    if (fileUploadsList.contains(fileUpload)) {
                        // Removing first keeps one entry per document. Without this, re-picking
                        // would add a second entry, and UploadFiles would send the same document
                        // twice.
                        fileUploadsList.remove(fileUpload);
                    }
                    fileUploadsList.add(fileUpload);
                    // Runs only after the list is updated, so the thumbnail shown always matches
                    // what will be uploaded.
                    changeButton(buttonName, fileUri);


                } catch (Exception e) {
                    // Any failure while resolving or storing the pick is only logged, so the form
                    // looks unchanged and validation will still ask for that document.
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Maps a document key to its thumbnail and button. A key with no case changes nothing on
     * screen.
     */
    private void changeButton(String buttonName, Uri fileUri) {

        switch (buttonName) {
            case SCAN_COPY:

                setImage(chequeImage, fileUri, chequeBtn);
                break;
            case CIN_NO:

                setImage(compRegNoImage, fileUri, compRegNoBtn);
                break;
            case GST_NO:

                setImage(gstNoImage, fileUri, gstNoBtn);
                break;
            case TURN_OVER:

                setImage(turnOverImage, fileUri, turnOverBtn);
                break;
            case IT_RETURN_ONE:

                setImage(itr1Image, fileUri, itr1Btn);
                break;
            case IT_RETURN_TWO:

                setImage(itr2Image, fileUri, itr2Btn);
                break;
            case IT_RETURN_THREE:

                setImage(itr3Image, fileUri, itr3Btn);
                break;
        }

    }

    /**
     * Swaps the pick button for the thumbnail and loads the full image through the content
     * resolver. If loading fails, the thumbnail is still shown but empty, and it stays clickable
     * so the document can be picked again.
     */
    private void setImage(ImageView imageView, Uri fileUri, Button button) {
        button.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        try {
            if (getActivity() != null)
                imageView.setImageBitmap(MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), fileUri));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
