/*
 * Shows one temple registration as a read-only form. It reads a DetailsBean from the arguments
 * under "data", copies its fields into the views, and turns coded flags into "Yes"/"No" and
 * "Approved"/"Pending". It registers itself with MainActivity through SetDownloadable, and its
 * onDownloadComplete refreshes the download icon. Whether the receipt PDF exists at Shirdi/<unique
 * reg number>.pdf on external storage sets that icon in onCreateView, onResume and
 * onDownloadComplete. The same check chooses how preview opens: the local file through a
 * FileProvider, or a hosted web viewer of the receipt URL.
 */
package com.renrano.saiapplication.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.renrano.saiapplication.APIResponse.TempleRegListResponse;
import com.renrano.saiapplication.Activity.MainActivity;
import com.renrano.saiapplication.Activity.WebViewActivity;
import com.renrano.saiapplication.Interface.IDownloadable;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.Util;

import java.io.File;

public class TempleRegDetailFragment extends BaseFragment implements IDownloadable {
    private TextView accommodation_ans;
    private TextView submit_text;
    private TextView legal_ans;
    private TextView samadhi_ans;
    private EditText tName;
    private EditText tAdd;
    private EditText tMobile;
    private EditText tEmail;
    private EditText tRegNo;
    private EditText bfName;
    private EditText bmName;
    private EditText blName;
    private EditText bpostionTrust;
    private EditText bAdd;
    private EditText bMobile;
    private EditText bEmail;
    private EditText cfName;
    private EditText cmName;
    private EditText clName;
    private EditText cpostionTrust;
    private EditText cAdd;
    private EditText cMobile;
    private EditText cEmail;
    private EditText bGender;
    private EditText cGender;
    private EditText tPincode;
    private TextView status_text;
    private TextView download_text;
    private ImageView iv_download;
    private ConstraintLayout cl_download;
    /**
     * Stays null when there are no arguments or no "data" entry. In that case no field is filled
     * and neither click listener is attached.
     */
    private TempleRegListResponse.DetailsBean detailsBean;
    View rootView;
    /**
     * The view with id iv_done is bound to iv_download in setTempleRegFormView, not to this field.
     */
    public ImageView iv_done;
    private EditText country_edit;
    private EditText state_edit;
    private EditText city_edit;
    private ConstraintLayout cl_preview;

    public TempleRegDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_temple_reg_detail, container, false);
        ((MainActivity) getActivity()).setToolbarTitle("Temple Registration Detail");

        Bundle bundle = getArguments();
        if (bundle != null) {
            // getSerializable returns null when the key is absent. The cast fails if a different
            // Serializable type was stored under "data".
            detailsBean = (TempleRegListResponse.DetailsBean) bundle.getSerializable("data");
        }

        ((MainActivity) getActivity()).SetDownloadable(this);
        // Must run before any setValues call, because it fills the view fields from rootView;
        // until then every field is null.
        setTempleRegFormView();
        if (detailsBean != null) {


            setValues(tName, detailsBean.getName_of_temple());
            setValues(tAdd, detailsBean.getAddress_of_temple());
            setValues(country_edit, detailsBean.getCountry_name());
            setValues(state_edit, detailsBean.getState_name());
            setValues(city_edit, detailsBean.getCity_name());
            setValues(tMobile, detailsBean.getMobile_number());
            setValues(tEmail, detailsBean.getEmail_address());
            setValues(tRegNo, detailsBean.getUnique_reg_number());
            setValues(bfName, detailsBean.getName_of_representative1());
            setValues(bmName, detailsBean.getMiddlename_of_representative1());
            setValues(blName, detailsBean.getLastname_of_representative1());
            setValues(bpostionTrust, detailsBean.getDesignation_of_representative1());
            setValues(bAdd, detailsBean.getAddress_of_representative1());
            setValues(bMobile, detailsBean.getMobile_of_representative1());
            setValues(bEmail, detailsBean.getEmail_of_representative1());

            setValues(cfName, detailsBean.getName_of_representative2());
            setValues(cmName, detailsBean.getMiddlename_of_representative2());
            setValues(clName, detailsBean.getLastname_of_representative2());
            setValues(cpostionTrust, detailsBean.getDesignation_of_representative2());
            setValues(cAdd, detailsBean.getAddress_of_representative2());
            setValues(cMobile, detailsBean.getMobile_of_representative2());
            setValues(cEmail, detailsBean.getEmail_of_representative2());

            setValues(bGender, detailsBean.getGender_representative1());
            setValues(cGender, detailsBean.getGender_representative2());
            setValues(tPincode, detailsBean.getPin_code());

            // The model and legal confirmations are shown as the raw server text. Only the
            // accommodation and status flags are mapped to words.
            samadhi_ans.setText(detailsBean.getModel_confirm());
            legal_ans.setText(detailsBean.getLegal_confirm());
            // Only the exact string "1" gives "Yes"; null, "0", or any other value gives "No". The
            // null check comes first, so a missing flag never throws here.
            String accommodation = (detailsBean.getAccomodation_apply() != null && detailsBean.getAccomodation_apply().equals("1") ? "Yes" : "No");
            accommodation_ans.setText(accommodation);

            // Uses the same rule as accommodation: "1" is shown as "Approved", and everything
            // else, including null, is shown as "Pending".
            String status = (detailsBean.getStatus() != null && detailsBean.getStatus().equals("1") ? "Approved" : "Pending");
            status_text.setText(status);
            // Keeps the text before the first space, so "a b" shows "a". A value with no space is
            // shown whole.
            submit_text.setText(detailsBean.getSubmitted_on().split(" ")[0]);

            // This path is built the same way in onResume and onDownloadComplete. The file name
            // must match the one passed to startDownload below, or a finished download is never
            // detected.
            final String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Shirdi/" + detailsBean.getUnique_reg_number() + ".pdf";
            final File file = new File(filePath);
            // Sets the initial icon: a tick if the receipt was already saved in an earlier visit.
            if (file.exists()) {
                iv_download.setImageResource(R.drawable.ic_done);

            } else {
                iv_download.setImageResource(R.drawable.download_icon);

            }

            cl_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When offline, a click does nothing at all and shows no message.
                    if (Util.isConnected(getContext())) {
                        // The captured File is checked again on every click, so a download that
                        // finished after the view was built is reported instead of being started
                        // again.
                        if (file.exists()) {
                            Toast.makeText(getContext(), "File Downloaded", Toast.LENGTH_SHORT).show();
                            iv_download.setImageResource(R.drawable.ic_done);
                        } else {
                            iv_download.setImageResource(R.drawable.download_icon);
                            Toast.makeText(getContext(), "Downloading...", Toast.LENGTH_SHORT).show();
                            MainActivity mainActivity = (MainActivity) getContext();
                            // Passes only the file name; the download target is expected at the
                            // same path built above.
                            mainActivity.startDownload(detailsBean.getDownload_receipt_url(), detailsBean.getUnique_reg_number() + ".pdf");

                        }
                    }
                }
            });

            cl_preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Preview does not check connectivity. Only the local-file branch works
                    // offline.
                    if (file.exists()) {

                        // The authority is the package name plus ".provider". A FileProvider with
                        // that authority, whose paths cover this file, must be declared, or
                        // getUriForFile throws IllegalArgumentException.
                        Uri pdfUri = FileProvider.getUriForFile(getActivity(),
                                getActivity().getPackageName() + ".provider", file);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(pdfUri, "application/pdf");
                        // Without this flag the receiving PDF app could not read the content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(intent);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "Temple Registration Receipt");
                        // Uri.encode escapes the receipt URL so its own "?" and "&" stay inside
                        // the single url parameter of the viewer link.
                        bundle.putString("link", "http://docs.google.com/gview?embedded=true&url=" + Uri.encode(detailsBean.getDownload_receipt_url()));
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);

                    }
                }
            });
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks the file each time the fragment resumes, so a download that completed while it
        // was paused updates the icon.
        final String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Shirdi/" + detailsBean.getUnique_reg_number() + ".pdf";
        final File file = new File(filePath);
        if (file.exists()) {
            iv_download.setImageResource(R.drawable.ic_done);

        } else {
            iv_download.setImageResource(R.drawable.download_icon);

        }
    }

    /**
     * Looks up every view in rootView. The ImageView with id iv_done is stored in iv_download,
     * which is the field the icon code uses.
     */
    private void setTempleRegFormView() {
        country_edit = (EditText) rootView.findViewById(R.id.country_edit);
        state_edit = (EditText) rootView.findViewById(R.id.state_edit);
        city_edit = (EditText) rootView.findViewById(R.id.city_edit);
        tName = (EditText) rootView.findViewById(R.id.temple_name_edit);
        tAdd = (EditText) rootView.findViewById(R.id.address_edit);
        tPincode = (EditText) rootView.findViewById(R.id.pincode_edit);
        tMobile = (EditText) rootView.findViewById(R.id.mobile_edit);
        tEmail = (EditText) rootView.findViewById(R.id.email_edit);
        tRegNo = (EditText) rootView.findViewById(R.id.temple_reg_no_edit);

        bfName = (EditText) rootView.findViewById(R.id.bfirst_name_edit);
        bmName = (EditText) rootView.findViewById(R.id.bmiddle_name_edit);
        blName = (EditText) rootView.findViewById(R.id.blast_name_edit);
        bpostionTrust = (EditText) rootView.findViewById(R.id.bposition_in_trust_edit);
        bAdd = (EditText) rootView.findViewById(R.id.baddress_edit);
        bMobile = (EditText) rootView.findViewById(R.id.bmobile_edit);
        bEmail = (EditText) rootView.findViewById(R.id.bemail_edit);

        cfName = (EditText) rootView.findViewById(R.id.cfirst_name_edit);
        cmName = (EditText) rootView.findViewById(R.id.cmiddle_name_edit);
        clName = (EditText) rootView.findViewById(R.id.clast_name_edit);
        cpostionTrust = (EditText) rootView.findViewById(R.id.cposition_in_trust_edit);
        cAdd = (EditText) rootView.findViewById(R.id.caddress_edit);
        cMobile = (EditText) rootView.findViewById(R.id.cmobile_edit);
        cEmail = (EditText) rootView.findViewById(R.id.cemail_edit);


        samadhi_ans = (TextView) rootView.findViewById(R.id.samadhi_ans);
        legal_ans = (TextView) rootView.findViewById(R.id.legal_ans);

        bGender = (EditText) rootView.findViewById(R.id.bgender_edit);
        cGender = (EditText) rootView.findViewById(R.id.cgender_edit);

        accommodation_ans = (TextView) rootView.findViewById(R.id.accommodation_ans);
        submit_text = (TextView) rootView.findViewById(R.id.submit_text);

        status_text = (TextView) rootView.findViewById(R.id.status_text);
        download_text = (TextView) rootView.findViewById(R.id.download_text);
        iv_download = (ImageView) rootView.findViewById(R.id.iv_done);
        cl_download = (ConstraintLayout) rootView.findViewById(R.id.cl_download);
        cl_preview = (ConstraintLayout) rootView.findViewById(R.id.cl_preview);
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so a missing value clears the field instead
     * of passing null to setText.
     */
    private void setValues(EditText editText, String value) {
        if (TextUtils.isEmpty(value)) {
            editText.setText("");
        } else {
            editText.setText(value);
        }
    }


    /**
     * This is the value reported to BaseFragment; onCreateView in this class inflates
     * fragment_temple_reg_detail itself.
     */
    @Override
    protected int getLayout() {
        return R.layout.donation_list_item;
    }

    /**
     * Called through IDownloadable. The icon still follows the file's presence, so a download that
     * produced no file leaves the download icon in place.
     */
    @Override
    public void onDownloadComplete() {
        final String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Shirdi/" + detailsBean.getUnique_reg_number() + ".pdf";
        final File file = new File(filePath);
        if (file.exists()) {
            iv_download.setImageResource(R.drawable.ic_done);

        } else {
            iv_download.setImageResource(R.drawable.download_icon);

        }
    }
}
