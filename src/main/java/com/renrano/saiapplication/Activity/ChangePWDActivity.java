/*
 * Lets a signed-in user change their password. The submit button runs validateInputData, which
 * checks the three fields against each other and against the password held in
 * SharedPreferenceClass, then hands the request to CommonBL. CommonBL reports back asynchronously
 * through dataRetreived, which hides the loader shown at submit time and parses the JSON reply. On
 * a passwordChanged status it stores the new password locally and shows a success dialog that
 * closes the screen. Validation and no-connection messages all appear as snackbars anchored on the
 * llForgotPWD view.
 */
package com.renrano.saiapplication.Activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.SharedPreferenceClass;
import com.renrano.saiapplication.busynesslayer.CommonBL;
import com.renrano.saiapplication.busynesslayer.DataListener;
import com.renrano.saiapplication.controls.ViewDialog;
import com.renrano.saiapplication.utilities.StringUtils;
import com.renrano.saiapplication.webaccess.Response;
import com.renrano.saiapplication.webaccess.ServiceMethods;

import org.json.JSONObject;

public class ChangePWDActivity extends Activity implements DataListener {

    private EditText etCurrentPWD, etNewPWD, etConfirmPWD;
    private Button btnSubmit, btnCancel;
    private ImageView ivBack;
    private TextView tvTitle;

    private ViewDialog viewDialog;
    /**
     * Holds the stored password and user id. Validation compares against them, and a successful
     * change overwrites the stored password.
     */
    private SharedPreferenceClass sPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        sPref = new SharedPreferenceClass(getApplicationContext());
        viewDialog = new ViewDialog(this);

        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        etCurrentPWD = (EditText) findViewById(R.id.etCurrentPWD);
        etNewPWD = (EditText) findViewById(R.id.etNewPWD);
        etConfirmPWD = (EditText) findViewById(R.id.etConfirmPWD);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);

        tvTitle.setText(R.string.ChangePWD);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateInputData();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Checks run in a fixed order, and only the first failing one picks the message. For example,
     * a correct current password with new and confirm differing gives EnterCPWD, even if new also
     * equals the old one. That the new password differs from the stored one is checked last.
     */
    private void validateInputData() {
        String currentPWD = etCurrentPWD.getText().toString();
        String newPWD = etNewPWD.getText().toString();
        String confPWD = etConfirmPWD.getText().toString();
        String oldpwd = sPref.getPassword();
        String mobileno = sPref.getUserId();

        // Zero means every check passed; any non-zero value is the string resource id to show.
        int MsgId = 0;
        if (currentPWD.isEmpty() || newPWD.isEmpty() || confPWD.isEmpty()) {
            MsgId = R.string.EnterInfo;
        } else if (!currentPWD.equals(oldpwd)) {
            MsgId = R.string.CurrentPWdNotValid;
        }else if (!StringUtils.isValidPassword(newPWD)) {
            MsgId = R.string.validPWD;
        } else if (!newPWD.equals(confPWD)) {
            MsgId = R.string.EnterCPWD;
        } else if (newPWD.equals(oldpwd)) {
            MsgId = R.string.newOldPwd;
        }

        if (MsgId != 0)
            Snackbar.make(findViewById(R.id.llForgotPWD), MsgId, Snackbar.LENGTH_SHORT).show();
        else {
            // confPWD is passed as the new password; at this point it equals newPWD because the
            // match check above passed.
            callWebService(mobileno, currentPWD, confPWD);
        }
    }

    /**
     * The loader is shown only when CommonBL reports that the request was started; a false return
     * is treated as no connectivity.
     */
    private void callWebService(String mobileno, String currentPWD, String confPWD) {
        CommonBL commonBL = new CommonBL(this, this);
        if (commonBL.changePassword(mobileno, currentPWD, confPWD)) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    @Override
    public void dataRetreived(Response response) {
        hideLoader();
        if (response != null && !response.isError) {
            if (response.method == ServiceMethods.WS_ChangePassword) {
                if (response.data != null && response.data instanceof String) {
                    String strData = (String) response.data;
                    try {
                        JSONObject json = new JSONObject(strData);
                        // optString yields an empty string when the key is missing. Any status
                        // other than passwordChanged (compared case-insensitively) is shown to the
                        // user as-is.
                        String status = json.optString("passwordStatus");
                        if (status.equalsIgnoreCase("passwordChanged")) {
                            // The new password is read from the field again. Keeping sPref in step
                            // matters because later changes compare the current-password field to
                            // this stored value.
                            sPref.setPassword(etNewPWD.getText().toString());
                            showAlert();
                        } else {
                            Snackbar.make(findViewById(R.id.llForgotPWD), status, Snackbar.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        // A reply that is not valid JSON is reported with the wrong-password
                        // message.
                        Snackbar.make(findViewById(R.id.llForgotPWD), getString(R.string.wrongPwd), Snackbar.LENGTH_LONG).show();

                    }
                }
            }
        }
    }

    private void showLoader() {
        if (viewDialog != null) {
            viewDialog.showDialog();
        }
    }

    private void hideLoader() {
        if (viewDialog != null) {
            viewDialog.hideDialog();
        }
    }

    /**
     * The dialog's only button finishes the activity, so the user leaves the screen only after
     * acknowledging success.
     */
    private void showAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ChangePWDActivity.this);
        builder.setMessage(R.string.ChangePWDSucces);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }

    private void showNoInternet() {
        Snackbar.make(findViewById(R.id.llForgotPWD), R.string.NoInternet, Snackbar.LENGTH_SHORT).show();
    }
}
