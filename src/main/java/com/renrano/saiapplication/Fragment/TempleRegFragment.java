/*
 * Shows a temple registration form, fills its country, state and city spinners one level at a time
 * from location lookups, and attaches picked images to named document slots. Tapping a document
 * button or its preview stores the slot name in buttonName and opens an image picker;
 * onActivityResult records the pick in fileUploadsList under that name and swaps the button for a
 * preview. On submit, uploadData checks every field in a fixed order, sends the form as one
 * request, and only when the server answers with status 1 does it keep the returned reference id.
 * UploadFiles then sends each attached file as its own multipart request tagged with that id.
 */
package com.renrano.saiapplication.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.renrano.saiapplication.APIRequest.TempleRegRequest;
import com.renrano.saiapplication.APIResponse.CityStateResponse;
import com.renrano.saiapplication.APIResponse.CountryResponse;
import com.renrano.saiapplication.APIResponse.TempleRegFileUploadResponse;
import com.renrano.saiapplication.APIResponse.TempleRegResponse;
import com.renrano.saiapplication.Activity.MainActivity;
import com.renrano.saiapplication.Adapter.MyArrayAdapter;
import com.renrano.saiapplication.Api.ApiClient;
import com.renrano.saiapplication.Interface.ApiInterface;
import com.renrano.saiapplication.Model.FileUpload;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.GetLocationDetails;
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

public class TempleRegFragment extends BaseFragment implements GetLocationDetails.LocationDetailsListener, View.OnClickListener {

    /**
     * Temple fields; the b-prefixed and c-prefixed groups below are the first and second
     * representative, matching the representative1 and representative2 request fields.
     */
    private EditText tName, tAdd, tPincode, tMobile, tEmail;
    private EditText bfName, bmName, blName, bpostionTrust, bAdd, bMobile, bEmail;
    private EditText cfName, cmName, clName, cpostionTrust, cAdd, cMobile, cEmail;
    private String TAG = getClass().getSimpleName();
    View rootView;
    private Spinner country_spinner, state_spinner, city_spinner;
    /**
     * Each list lines up with its spinner shifted by one, because spinner position 0 holds a
     * "Select ..." placeholder; spinner position p maps to list index p - 1.
     */
    private List<CountryResponse> countrylist;
    private List<CityStateResponse.ResultBean> statelist, citylist;
    private GetLocationDetails locationDetails;
    private Button btnTempleCertificate, btnAuthLetter, btnProgramList, btnbPhoto, btnbScanCopy, btncPhoto, btncScanCopy, btnAgree, btnCancel, bbtnsign, cbtnsign;
    private ImageView iv_csign, iv_cscan, iv_cphoto, iv_sign, iv_scan, iv_photo, iv_auth_letter, iv_reg_certificate, iv_prog_list;
    private CheckBox agree;
    /**
     * One entry per attached document slot; a new pick for a slot replaces the older entry, and
     * every entry is uploaded after registration succeeds.
     */
    private List<FileUpload> fileUploadsList = new ArrayList<>();
    /**
     * Slot name of the last tapped document control; onActivityResult reads it to know which slot
     * the returned image belongs to.
     */
    String buttonName = "";
    /**
     * Stays 0 until registration returns status 1; each file upload sends it as text so the server
     * can link the file to the registration.
     */
    int refrenceId = 0;
    SharedPreferenceClass sPref;
    private RadioGroup rgSamadhi;
    private RadioGroup brgGender;
    private RadioGroup crgGender;
    private RadioGroup rgAccommpdation;
    private String mobile, tmobile, cmobile, pincode;
    /**
     * Built once when the fragment is created and shared by the registration call and all file
     * upload calls.
     */
    ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

    @Override
    protected int getLayout() {
        // Layout resource holding every view id looked up in setTempleRegFormView.
        return R.layout.temple_reg_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Kept so the later findViewById calls, including the radio button lookups during
        // validation, search this fragment's view.
        rootView = view;
        ((MainActivity)getActivity()).setToolbarTitle("Temple Registration");
        setTempleRegFormView();
        // Created after the form setup; it is read only when the form is submitted or files are
        // uploaded, so the order is harmless.
        sPref = new SharedPreferenceClass(getContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the one openFileManager uses; a cancelled pick or a missing data
        // intent leaves the list and the previews unchanged.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                try {
                    // Resolves the content Uri to a file path because UploadFiles builds a File
                    // from the stored path; if the path can't be resolved the catch shows a toast
                    // and nothing is attached.
                    String path = PathUtil.getPath(getActivity(), uri);
                    FileUpload file = new FileUpload(buttonName, path, uri);
                    // Drops an entry equal to the new one before adding it, so picking again for
                    // the same slot doesn't queue two uploads for it.
                    if (fileUploadsList.contains(file))
                        fileUploadsList.remove(file);
                    fileUploadsList.add(file);
                    changeButton(buttonName, uri);

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Unable to attach the selected file", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Each slot name set in onClick maps to one picker button and one preview ImageView; the
     * button is hidden and the preview shown and filled. The preview is also wired to onClick, so
     * tapping it opens the picker again for the same slot. An unknown name matches no branch and
     * changes nothing.
     */
    private void changeButton(String btnName, Uri uri) {
        if (btnName.equals("temple_certificate")) {
            btnTempleCertificate.setVisibility(View.GONE);
            iv_reg_certificate.setVisibility(View.VISIBLE);
            setImage(iv_reg_certificate, uri);
        }

        if (btnName.equals("auth_letter")) {
            btnAuthLetter.setVisibility(View.GONE);
            iv_auth_letter.setVisibility(View.VISIBLE);
            setImage(iv_auth_letter, uri);
        }

        if (btnName.equals("program_list")) {
            btnProgramList.setVisibility(View.GONE);
            iv_prog_list.setVisibility(View.VISIBLE);
            setImage(iv_prog_list, uri);
        }
        if (btnName.equals("signature_representative1")) {
            bbtnsign.setVisibility(View.GONE);
            iv_sign.setVisibility(View.VISIBLE);
            setImage(iv_sign, uri);
        }
        if (btnName.equals("photograph_representative1")) {
            btnbPhoto.setVisibility(View.GONE);
            iv_photo.setVisibility(View.VISIBLE);
            setImage(iv_photo, uri);
        }
        if (btnName.equals("idproof_representative1")) {
            btnbScanCopy.setVisibility(View.GONE);
            iv_scan.setVisibility(View.VISIBLE);
            setImage(iv_scan, uri);
        }
        if (btnName.equals("photograph_representative2")) {
            btncPhoto.setVisibility(View.GONE);
            iv_cphoto.setVisibility(View.VISIBLE);
            setImage(iv_cphoto, uri);
        }
        if (btnName.equals("idproof_representative2")) {
            btncScanCopy.setVisibility(View.GONE);
            iv_cscan.setVisibility(View.VISIBLE);
            setImage(iv_cscan, uri);
        }
        if (btnName.equals("signature_representative2")) {
            cbtnsign.setVisibility(View.GONE);
            iv_csign.setVisibility(View.VISIBLE);
            setImage(iv_csign, uri);
        }
    }

    /**
     * Decodes the full image from the Uri on the calling thread; on an IOException the preview
     * stays blank, but the file already added to fileUploadsList is still uploaded.
     */
    private void setImage(ImageView imageView, Uri uri) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
            imageView.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds all form views, asks for the country list, and chains the spinners so a country choice
     * loads states and a state choice loads cities. Results come back through the
     * LocationDetailsListener callbacks further down, which replace the spinner adapters.
     */
    private void setTempleRegFormView() {
        country_spinner = rootView.findViewById(R.id.country_spinner);
        state_spinner = rootView.findViewById(R.id.state_spinner);
        city_spinner = rootView.findViewById(R.id.city_spinner);

        tName = rootView.findViewById(R.id.temple_name_edit);
        tAdd = rootView.findViewById(R.id.address_edit);
        tPincode = rootView.findViewById(R.id.pincode_edit);
        tMobile = rootView.findViewById(R.id.mobile_edit);
        tEmail = rootView.findViewById(R.id.email_edit);

        bfName = rootView.findViewById(R.id.bfirst_name_edit);
        bmName = rootView.findViewById(R.id.bmiddle_name_edit);
        blName = rootView.findViewById(R.id.blast_name_edit);
        bpostionTrust = rootView.findViewById(R.id.bposition_in_trust_edit);
        bAdd = rootView.findViewById(R.id.baddress_edit);
        bMobile = rootView.findViewById(R.id.bmobile_edit);
        bEmail = rootView.findViewById(R.id.bemail_edit);

        cfName = rootView.findViewById(R.id.cfirst_name_edit);
        cmName = rootView.findViewById(R.id.cmiddle_name_edit);
        clName = rootView.findViewById(R.id.clast_name_edit);
        cpostionTrust = rootView.findViewById(R.id.cposition_in_trust_edit);
        cAdd = rootView.findViewById(R.id.caddress_edit);
        cMobile = rootView.findViewById(R.id.cmobile_edit);
        cEmail = rootView.findViewById(R.id.cemail_edit);

        rgSamadhi = rootView.findViewById(R.id.samadhi_rg);
        brgGender = rootView.findViewById(R.id.gender_rg);
        crgGender = rootView.findViewById(R.id.cgender_rg);
        rgAccommpdation = rootView.findViewById(R.id.accommodation_rg);
        agree = rootView.findViewById(R.id.accept_checkbox);

        btnTempleCertificate = rootView.findViewById(R.id.btn_reg_certificate);
        btnAuthLetter = rootView.findViewById(R.id.btn_auth_letter);
        btnProgramList = rootView.findViewById(R.id.btn_prog_list);
        btnbPhoto = rootView.findViewById(R.id.btn_photo);
        btnbScanCopy = rootView.findViewById(R.id.btn_scan);
        btncPhoto = rootView.findViewById(R.id.cbtn_photo);
        btncScanCopy = rootView.findViewById(R.id.cbtn_scan);
        btnAgree = rootView.findViewById(R.id.agree_button);
        btnCancel = rootView.findViewById(R.id.cancel_button);
        bbtnsign = rootView.findViewById(R.id.btn_sign);
        cbtnsign = rootView.findViewById(R.id.cbtn_sign);

        // This fragment is passed as the listener, so getCountry's result arrives in
        // onCountryListReceived.
        locationDetails = new GetLocationDetails(this, getContext());
        locationDetails.getCountry();

        // State and city spinners start with just their placeholder, so nothing past position 0
        // can be picked until a list arrives.
        List<String> states = new ArrayList<>();
        states.add("Select State");
        setSpinnerAdapter(state_spinner, states);

        List<String> cities = new ArrayList<>();
        cities.add("Select City");
        setSpinnerAdapter(city_spinner, cities);

        iv_csign = rootView.findViewById(R.id.iv_csign);
        iv_cscan = rootView.findViewById(R.id.iv_cscan);
        iv_cphoto = rootView.findViewById(R.id.iv_cphoto);

        iv_sign = rootView.findViewById(R.id.iv_sign);
        iv_scan = rootView.findViewById(R.id.iv_scan);
        iv_photo = rootView.findViewById(R.id.iv_photo);

        iv_auth_letter = rootView.findViewById(R.id.iv_auth_letter);
        iv_reg_certificate = rootView.findViewById(R.id.iv_reg_certificate);
        iv_prog_list = rootView.findViewById(R.id.iv_prog_list);

        // Each document has two click targets, the button and its preview, and onClick maps both
        // to the same slot name.
        btnTempleCertificate.setOnClickListener(this);
        btnAuthLetter.setOnClickListener(this);
        btnProgramList.setOnClickListener(this);
        btnbPhoto.setOnClickListener(this);
        btnbScanCopy.setOnClickListener(this);
        btncPhoto.setOnClickListener(this);
        btncScanCopy.setOnClickListener(this);
        btnAgree.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        bbtnsign.setOnClickListener(this);
        cbtnsign.setOnClickListener(this);

        iv_csign.setOnClickListener(this);
        iv_cscan.setOnClickListener(this);
        iv_cphoto.setOnClickListener(this);

        iv_sign.setOnClickListener(this);
        iv_scan.setOnClickListener(this);
        iv_photo.setOnClickListener(this);
        iv_auth_letter.setOnClickListener(this);
        iv_reg_certificate.setOnClickListener(this);
        iv_prog_list.setOnClickListener(this);

        country_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder and triggers no lookup; for example, choosing the
                // third country (position 3) reads countrylist index 2 and requests that country's
                // states by id.
                if (position > 0) {
                    CountryResponse countryResponse = countrylist.get(position - 1);
                    locationDetails.getState(countryResponse.getId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        state_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same offset rule as the country spinner; the chosen state's id drives the city
                // lookup that fills city_spinner.
                if (position > 0) {
                    CityStateResponse.ResultBean stateResponse = statelist.get(position - 1);
                    locationDetails.getCity(stateResponse.getId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Checks run in a fixed order and the first failure stops the submission, so the user sees one
     * problem at a time. A true result from Util.validateEdittext, Util.validateEmail,
     * validateSpinner or validateRadioGroup means the check failed. Middle names and the
     * representatives' addresses are not checked and may be sent empty.
     */
    private void uploadData() {
        // Read before validation so the length checks further down use the text as entered.
        mobile = bMobile.getText().toString();
        tmobile = tMobile.getText().toString();
        cmobile = cMobile.getText().toString();
        pincode = tPincode.getText().toString();

        if (Util.validateEdittext(getActivity(), tName, "temple name")) {
            return;
        }

        if (Util.validateEdittext(getActivity(), tAdd, "temple address")) {
            return;
        }

        if (Util.validateEdittext(getActivity(), tPincode, "temple pincode")) {
            return;
        }

        if (Util.validateEdittext(getActivity(), tMobile, "temple mobile number")) {
            return;
        }

        if (Util.validateEdittext(getActivity(), tEmail, "temple email")) {
            return;
        }

        // Format check of the temple email, run only after the field has passed the non-empty
        // check.
        if (Util.validateEmail(getContext(), tEmail))
            return;

        if (Util.validateEdittext(getActivity(), bfName, "first name")) {
            return;
        }

        if (Util.validateEdittext(getActivity(), blName, "last name")) {
            return;
        }

        if (Util.validateEdittext(getActivity(), bpostionTrust, "position in trust")) {
            return;
        }

        if (Util.validateEdittext(getActivity(), bMobile, "mobile number")) {
            return;
        }

        if (Util.validateEdittext(getActivity(), bEmail, "email")) {
            return;
        }
        if (Util.validateEmail(getContext(), bEmail))
            return;

        if (Util.validateEdittext(getActivity(), cfName, "first name")) {
            return;
        }

        if (Util.validateEdittext(getActivity(), clName, "last name")) {
            return;
        }

        if (Util.validateEdittext(getActivity(), cpostionTrust, "position in trust")) {
            return;
        }

        if (Util.validateEdittext(getActivity(), cMobile, "mobile number")) {
            return;
        }
        if (Util.validateEdittext(getActivity(), cEmail, "email")) {
            return;
        }

        if (Util.validateEmail(getContext(), cEmail))
            return;

        // Spinner checks come after all text checks; they reject the placeholder at position 0,
        // which also keeps the index p - 1 lookups below from being -1.
        if (validateSpinner(country_spinner, "country"))
            return;

        if (validateSpinner(state_spinner, "state"))
            return;

        if (validateSpinner(city_spinner, "city"))
            return;

        // These four checks make sure each group has a checked button, which
        // getRadioGroupSelectedText relies on when the request is built.
        if (validateRadioGroup(rgSamadhi)){
            return;
        }

        if (validateRadioGroup(brgGender)){
            return;
        }

        if (validateRadioGroup(crgGender)){
            return;
        }

        if (validateRadioGroup(rgAccommpdation)){
            return;
        }

        if (!agree.isChecked()) {
            Toast.makeText(getActivity(), "Please check The above Information is True & Correct", Toast.LENGTH_LONG).show();
            return;
        }

        // Length checks run only after every other check; for example, a pincode of "5" (length 1)
        // is rejected, while "12" passes.
        if (pincode.length() < 2) {
            getSoftKeyboard(tPincode);
            Toast.makeText(getActivity(), "Enter valid pincode", Toast.LENGTH_SHORT).show();
            return;
        }

        // A mobile number needs at least 10 characters; "98765" (length 5) is rejected, focuses
        // the field and opens the keyboard.
        if (mobile.length() < 10) {
            getSoftKeyboard(bMobile);
            Toast.makeText(getActivity(), "Enter valid mobile number", Toast.LENGTH_SHORT).show();
            return;
        }

        if (tmobile.length() < 10) {
            getSoftKeyboard(tMobile);
            Toast.makeText(getActivity(), "Enter valid mobile number", Toast.LENGTH_SHORT).show();
            return;
        }

        if (cmobile.length() < 10) {
            getSoftKeyboard(cMobile);
            Toast.makeText(getActivity(), "Enter valid mobile number", Toast.LENGTH_SHORT).show();
            return;
        }

        TempleRegRequest.ParametersBean parametersBean = new TempleRegRequest.ParametersBean();
        parametersBean.setName_of_temple(tName.getText().toString());
        parametersBean.setAddress_of_temple(tAdd.getText().toString());
        parametersBean.setPin_code( tPincode.getText().toString());
        parametersBean.setMobile_number(tMobile.getText().toString());
        parametersBean.setEmail_address( tEmail.getText().toString());

        // Spinner positions are turned back into list indexes by subtracting one for the
        // placeholder; the id of the matching entry is sent as text.
        parametersBean.setCountry(String.valueOf(countrylist.get(country_spinner.getSelectedItemPosition() - 1).getId()));
        parametersBean.setState(String.valueOf(statelist.get(state_spinner.getSelectedItemPosition() - 1).getId()));
        parametersBean.setCity(String.valueOf(citylist.get(city_spinner.getSelectedItemPosition() - 1).getId()));

        parametersBean.setName_of_representative1(bfName.getText().toString());
        parametersBean.setMiddlename_of_representative1(bmName.getText().toString());
        parametersBean.setLastname_of_representative1(blName.getText().toString());
        parametersBean.setDesignation_of_representative1(bpostionTrust.getText().toString());
        parametersBean.setAddress_of_representative1(bAdd.getText().toString());
        parametersBean.setMobile_of_representative1(bMobile.getText().toString());
        parametersBean.setEmail_of_representative1(bEmail.getText().toString());

        parametersBean.setName_of_representative2(cfName.getText().toString());
        parametersBean.setMiddlename_of_representative2(cmName.getText().toString());
        parametersBean.setLastname_of_representative2(clName.getText().toString());
        parametersBean.setDesignation_of_representative2(cpostionTrust.getText().toString());
        parametersBean.setAddress_of_representative2(cAdd.getText().toString());
        parametersBean.setMobile_of_representative2(cMobile.getText().toString());
        parametersBean.setEmail_of_representative2(cEmail.getText().toString());

        parametersBean.setModel_confirm(getRadioGroupSelectedText(rgSamadhi));
        parametersBean.setGender_representative1(getRadioGroupSelectedText(brgGender));
        parametersBean.setGender_representative2(getRadioGroupSelectedText(crgGender));

        // Only the exact button text "Yes" maps to "1"; any other selected text sends "0".
        if (getRadioGroupSelectedText(rgAccommpdation).equals("Yes"))
            parametersBean.setAccomodation_apply("1");
        else
            parametersBean.setAccomodation_apply("0");

        TempleRegRequest templeRegRequest = new TempleRegRequest();
        // The user id stored in preferences is sent alongside the form parameters.
        templeRegRequest.setUserId(sPref.getUserId());
        templeRegRequest.setParameters(parametersBean);
        Call<TempleRegResponse> templeRegResponseCall = apiInterface.registerTemple(templeRegRequest);
        templeRegResponseCall.enqueue(new Callback<TempleRegResponse>() {
            @Override
            public void onResponse(Call<TempleRegResponse> call, Response<TempleRegResponse> response) {
                // A null context means the fragment is no longer attached, so no toast is shown
                // and no uploads start.
                if (getContext() == null)
                    return;

                if (response.isSuccessful()) {
                    // Only status 1 counts as success: the reference id is stored before
                    // UploadFiles runs because every upload reads it. Any other status just shows
                    // the server's message. An unsuccessful HTTP response shows nothing.
                    if (response.body().getStatus() == 1) {
                        refrenceId = response.body().getReference_id();
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                        UploadFiles();
                    } else {
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<TempleRegResponse> call, Throwable t) {
                // Network or conversion failures end here; no files are uploaded.
                if (getContext() == null)
                    return;
                Toast.makeText(getActivity(), "Temple Registration Failed", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Moves focus to the given field and asks the input method service to show the keyboard for
     * it, pointing the user at the rejected field.
     */
    public void getSoftKeyboard(EditText editFiled) {
        editFiled.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editFiled, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Starts one multipart call per attached file, all enqueued in the loop without waiting, so
     * they run independently and each result shows its own toast. An empty list sends nothing.
     * Each part carries the file as "file_content" plus text parts: a fixed token, the user id,
     * the entry's file name, the type "temple_reg", and the reference id from registration.
     */
    private void UploadFiles() {
        for (int i = 0; i < fileUploadsList.size(); i++) {
            File file = new File(fileUploadsList.get(i).getFilePath());
            RequestBody reqFile = RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("file_content", file.getName(), reqFile);
            RequestBody token = RequestBody.create(MediaType.parse("text/plain"), "123456");
            RequestBody userId = RequestBody.create(MediaType.parse("text/plain"), sPref.getUserId());
            RequestBody fileName = RequestBody.create(MediaType.parse("text/plain"), fileUploadsList.get(i).getFileName());
            RequestBody type = RequestBody.create(MediaType.parse("text/plain"), "temple_reg");
            RequestBody ref_ID = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(refrenceId));
            Call<TempleRegFileUploadResponse> voidCall = apiInterface.uploadTempleFiles(body, userId, token, fileName, type, ref_ID);

            voidCall.enqueue(new Callback<TempleRegFileUploadResponse>() {
                @Override
                public void onResponse(Call<TempleRegFileUploadResponse> call, Response<TempleRegFileUploadResponse> response) {
                    // Skips the toast when the fragment is detached; a successful upload shows the
                    // server's message, an unsuccessful HTTP response shows nothing.
                    if (getContext() == null)
                        return;
                    if (response.isSuccessful()) {
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<TempleRegFileUploadResponse> call, Throwable t) {
                    // A failed upload doesn't stop or retry the others; each failure shows its own
                    // toast.
                    if (getContext() == null)
                        return;
                    Toast.makeText(getActivity(), "Document Upload Failed", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public void onCountryListReceived(List<CountryResponse> countryResponses) {
        // A null result leaves the country spinner as it was, still holding whatever adapter it
        // had before.
        if (countryResponses == null)
            return;
        // Stored so spinner position p can later be mapped to countrylist index p - 1.
        countrylist = countryResponses;
        // The placeholder is added first, so the spinner ends up with one more entry than the
        // country list.
        List<String> list = new ArrayList<>(countryResponses.size());
        list.add("Select Country");
        for (CountryResponse response : countryResponses) {
            list.add(response.getName());
        }
        setSpinnerAdapter(country_spinner, list);
    }
    @Override
    public void onCityListReceived(CityStateResponse cityResponse) {
        // On a null result the city spinner is reset to just its placeholder, and citylist keeps
        // whatever it held before.
        if (cityResponse == null) {
            List<String> list = new ArrayList<>();
            list.add("Select City");
            setSpinnerAdapter(city_spinner, list);
            return;

        }
        // Replaces citylist and the spinner entries together so positions and list indexes stay
        // offset by exactly one.
        citylist = cityResponse.getResult();
        List<String> list = new ArrayList<>(cityResponse.getResult().size());
        list.add("Select City");
        for (CityStateResponse.ResultBean resultBean : cityResponse.getResult()) {
            list.add(resultBean.getName());
        }
        setSpinnerAdapter(city_spinner, list);
    }

    @Override
    public void onStateListReceived(CityStateResponse stateResponse) {
        // On a null result the state spinner falls back to its placeholder, so no state can be
        // chosen and no city lookup starts.
        if (stateResponse == null) {
            List<String> list = new ArrayList<>();
            list.add("Select State");
            setSpinnerAdapter(state_spinner, list);
            return;

        }
        // Replacing the adapter resets the state spinner to its placeholder, so a new state has to
        // be chosen to load cities.
        statelist = stateResponse.getResult();
        List<String> list = new ArrayList<>(stateResponse.getResult().size());
        list.add("Select State");
        for (CityStateResponse.ResultBean resultBean : stateResponse.getResult()) {
            list.add(resultBean.getName());
        }
        setSpinnerAdapter(state_spinner, list);
    }

    /**
     * Uses the same item layout for the closed spinner and its dropdown rows.
     */
    private void setSpinnerAdapter(Spinner spinner, List<String> list) {
        MyArrayAdapter arrayAdapter = new MyArrayAdapter(getContext(), R.layout.spinner_item, list);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        spinner.setAdapter(arrayAdapter);
    }

    /**
     * Returns true when the placeholder at position 0 is still selected, focusing the spinner and
     * naming it in the toast, so callers stop on true.
     */
    private boolean validateSpinner(Spinner spinner, String name) {
        if (spinner.getSelectedItemPosition() == 0) {
            spinner.requestFocus();
            Toast.makeText(getContext(), "Please select any one "+name, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * getCheckedRadioButtonId gives -1 when nothing is checked, and the lookup then finds no view,
     * so the null test catches an empty group; a checked button with empty text is also rejected.
     * Returns true to mean the check failed.
     */
    private boolean validateRadioGroup(RadioGroup radioGroup) {
        int radioId = radioGroup.getCheckedRadioButtonId();
        RadioButton editText = rootView.findViewById(radioId);
        if(editText == null || TextUtils.isEmpty(editText.getText().toString())) {
            radioGroup.requestFocus();
            Toast.makeText(getContext(), "Please select anyone option", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * Returns the checked button's text. uploadData calls it only after validateRadioGroup has
     * passed for the same group, so a checked button is present. Empty text shows a toast and
     * gives "".
     */
    private String getRadioGroupSelectedText(RadioGroup radioGroup) {
        int radioId = radioGroup.getCheckedRadioButtonId();
        RadioButton editText = rootView.findViewById(radioId);
        if(TextUtils.isEmpty(editText.getText().toString())) {
            Toast.makeText(getContext(), "Please make sure to fill all the fields!", Toast.LENGTH_SHORT).show();
            return "";
        }
        return editText.getText().toString();
    }

    /**
     * Asks for any app that can return image content; the result comes back to onActivityResult
     * under request code 100, which must match the code checked there.
     */
    private void openFileManager() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 100);
    }

    /**
     * Document controls first record their slot name in buttonName, then open the picker, so the
     * slot is set before the result arrives. The agree button runs validation and submission, and
     * cancel hands back navigation to the activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reg_certificate:
            case R.id.iv_reg_certificate:
                buttonName = "temple_certificate";
                openFileManager();
                break;

            case R.id.btn_auth_letter:
            case R.id.iv_auth_letter:
                buttonName = "auth_letter";
                openFileManager();
                break;

            case R.id.btn_prog_list:
            case R.id.iv_prog_list:
                buttonName = "program_list";
                openFileManager();
                break;

            case R.id.btn_sign:
            case R.id.iv_sign:
                buttonName = "signature_representative1";
                openFileManager();
                break;

            case R.id.btn_photo:
            case R.id.iv_photo:
                buttonName = "photograph_representative1";
                openFileManager();
                break;

            case R.id.btn_scan:
            case R.id.iv_scan:
                buttonName = "idproof_representative1";
                openFileManager();
                break;

            case R.id.cbtn_photo:
            case R.id.iv_cphoto:
                buttonName = "photograph_representative2";
                openFileManager();
                break;

            case R.id.cbtn_scan:
            case R.id.iv_cscan:
                buttonName = "idproof_representative2";
                openFileManager();
                break;

            // Falls through to the next case, so the signature button and its preview both pick
            // the second representative's signature.
            case R.id.cbtn_sign:

            case R.id.iv_csign:
                buttonName = "signature_representative2";
                openFileManager();
                break;

            // Every check, the registration call and the file uploads start from here; nothing is
            // sent until all checks pass.
            case R.id.agree_button:
                uploadData();
                break;

            case R.id.cancel_button:
                ((MainActivity) getActivity()).onBackPressed();
                break;
        }
    }


}
