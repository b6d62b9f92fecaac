/*
 * Static helpers for Android screens: they clear and validate form fields, check connectivity and
 * storage permissions, size views to 16:9, hash a password to hex, log analytics events, post a
 * notification request and show an SSL-error dialog. The validators share one convention: they
 * return true when the input fails, after focusing the field, opening the soft keyboard and
 * showing a toast, so a caller can stop at the first true result. No state is kept between calls;
 * every method is static and stands alone.
 */
package com.renrano.saiapplication.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.renrano.saiapplication.APIRequest.NotificationRequest;
import com.renrano.saiapplication.APIResponse.NotificationResponse;
import com.renrano.saiapplication.Api.ApiClient;
import com.renrano.saiapplication.Interface.ApiInterface;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.Context.CONNECTIVITY_SERVICE;
import static android.content.Context.INPUT_METHOD_SERVICE;

public class Util {

    /**
     * Walks the view tree depth-first, recursing into each nested ViewGroup and setting every text
     * field found at any depth to the empty string; views of other types are left untouched.
     */
    public static void clearAllTextInputEditText(ViewGroup viewGroup) {
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ViewGroup) {
                clearAllTextInputEditText((ViewGroup) view);
            } else if (view instanceof TextInputEditText) {
                TextInputEditText edittext = (TextInputEditText) view;
                edittext.setText("");
            }else if(view instanceof EditText){
                EditText edittext = (EditText) view;
                edittext.setText("");
            }
        }
    }
    /**
     * Does nothing when the context is null or has no input method service; otherwise closes the
     * soft keyboard attached to the field's window.
     */
    public static void hideEdittext(EditText editText, Context mContext) {
        if (mContext != null) {
            InputMethodManager imMgr = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
            if (imMgr != null) {
                imMgr.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
    }
    // Returns true when the field is empty (and shows a hint), false otherwise.
    public static boolean validateEdittext(Context mContext, EditText editText, String message) {
        // Only a zero-length string counts as empty, so a field holding just spaces passes. Focus
        // is requested even when the context is null; only the keyboard and the toast need the
        // context.
        if (TextUtils.isEmpty(editText.getText().toString())) {
            editText.requestFocus();
            if (mContext != null) {
                InputMethodManager imMgr = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
                if (imMgr != null) {
                    imMgr.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
                Toast.makeText(mContext, "Please fill " + message, Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return false;
    }

    /**
     * Returns true when there is an active network that is connected or connecting. A null context
     * or a missing ConnectivityManager leaves activeNetwork null, so the result is false, and the
     * toast appears only when a context exists.
     */
    public static boolean isConnected(Context mContext) {
        ConnectivityManager cm = null;
        NetworkInfo activeNetwork = null;

        if (mContext != null) {
            cm = (ConnectivityManager) mContext.getSystemService(CONNECTIVITY_SERVICE);
            if (cm != null) {
                activeNetwork = cm.getActiveNetworkInfo();
            }
        }

        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            return true;
        }
        if (mContext != null) {
            Toast.makeText(mContext, "No Internet connection", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    // Returns true when the password does not satisfy the strength rules.
    public static boolean validatePassword(String strongPass) {

        Pattern pattern;
        Matcher matcher;

        // Lookaheads require at least one letter, one digit and one symbol from the listed set,
        // which also counts whitespace; every character must come from the same allowed set, and
        // the length must be at least 8. For example "abc12345" has no symbol and returns true,
        // while "abc1234!" matches and returns false.
        String PASSWORD_PATTERN = "^(?=.*[A-Za-z])(?=.*[0-9])(?=.*[\\s\\r\\n@!#\\$\\^%&*()+=~\\_\\-\\[\\]\\\\';,\\.\\/\\{\\}\\|\\:<>\\?])[A-Za-z0-9\\s\\r\\n@!#\\$\\^%&*()+=~\\_\\-\\[\\]\\\\';,\\.\\/\\{\\}\\|\\:<>\\?]{8,}";

        pattern = Pattern.compile(PASSWORD_PATTERN);
        matcher = pattern.matcher(strongPass);
        return !matcher.matches();


    }
    /**
     * Returns false only for non-empty text that matches Android's email pattern; otherwise it
     * focuses the field, shows the keyboard and a fixed toast, and returns true.
     */
    public static boolean validateEmail(Context mContext, EditText editText) {
        if (!TextUtils.isEmpty(editText.getText().toString()) && Patterns.EMAIL_ADDRESS.matcher(editText.getText().toString()).matches()) {
            return false;
        }

        editText.requestFocus();
        if (mContext != null) {
            InputMethodManager imMgr = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
            if (imMgr != null) {
                imMgr.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
            Toast.makeText(mContext,  "Please enter valid email address!", Toast.LENGTH_SHORT).show();
        }

        return true;
    }
    public static boolean validatePANNo(Context mContext, EditText editText) {
        // Accepts exactly ten characters: five uppercase letters, four digits and one uppercase
        // letter, such as "ABCDE1234F". Lowercase input fails because the pattern has no
        // case-insensitive flag.
        if (!TextUtils.isEmpty(editText.getText().toString()) && Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}").matcher(editText.getText().toString()).matches()) {
            return false;
        }

        editText.requestFocus();
        if (mContext != null) {
            InputMethodManager imMgr = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
            if (imMgr != null) {
                imMgr.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
            Toast.makeText(mContext,  "Please enter valid PAN no!", Toast.LENGTH_SHORT).show();
        }

        return true;
    }
    public static boolean validateGSTNo(Context mContext, EditText editText) {
        // Accepts exactly fifteen characters: two digits, the ten-character letters-digits-letter
        // block, one character from 1-9 or A-Z, a literal Z, then one digit or uppercase letter,
        // for example "22ABCDE1234F1Z5".
        if (!TextUtils.isEmpty(editText.getText().toString()) && Pattern.compile("[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z]{1}[1-9A-Z]{1}Z[0-9A-Z]{1}").matcher(editText.getText().toString()).matches()) {
            return false;
        }

        editText.requestFocus();
        if (mContext != null) {
            InputMethodManager imMgr = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
            if (imMgr != null) {
                imMgr.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
            Toast.makeText(mContext,  "Please enter valid GST no!", Toast.LENGTH_SHORT).show();
        }

        return true;
    }
    /**
     * Same check as the two-argument overload; only the toast differs, naming the field through
     * message.
     */
    public static boolean validateEmail(Context mContext, EditText editText, String message) {
        if (!TextUtils.isEmpty(editText.getText().toString()) && Patterns.EMAIL_ADDRESS.matcher(editText.getText().toString()).matches()) {
            return false;
        }


        editText.requestFocus();
        if (mContext != null) {
            InputMethodManager imMgr = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
            if (imMgr != null) {
                imMgr.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
            Toast.makeText(mContext,  "Please enter valid " +message+"!", Toast.LENGTH_SHORT).show();
        }

        return true;
    }
    public static boolean validateMobile(Context mContext, EditText editText, String message) {
        // Phone-pattern input may still contain spaces or dashes that are not a plain number
        boolean inRange;
        try {
            // Any number below 7000000000 fails, so "6999999999" gives inRange false, while
            // "9876543210" gives true. Empty text throws NumberFormatException and also ends up
            // false.
            inRange = Long.parseLong(editText.getText().toString())>=Long.parseLong("7000000000");
        } catch (NumberFormatException e) {
            inRange = false;
        }
        // All three conditions must hold; the range check alone rejects any text that does not
        // parse as a plain number.
        if (!TextUtils.isEmpty(editText.getText().toString()) && Patterns.PHONE.matcher(editText.getText().toString()).matches() && inRange) {
            return false;
        }


        editText.requestFocus();
        if (mContext != null) {
            InputMethodManager imMgr = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
            if (imMgr != null) {
                imMgr.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
            Toast.makeText(mContext,  "Please enter valid " +message+"!", Toast.LENGTH_SHORT).show();
        }

        return true;
    }
    public static String getOriginalImageUrl(String imagePath){
        // Removes each of the three style path segments wherever it appears, so
        // "a/styles/thumb/public/x.jpg" becomes "a/x.jpg"; a path without them comes back
        // unchanged, and a null path throws NullPointerException.
        return imagePath.replace("styles/mini/public/","").replace("styles/thumb/public/","").replace("styles/high/public/","");
    }
    /** The bytes a stream holds, read to its end: available() only counts what can be read without blocking. */
    public static long countBytes(InputStream in) throws IOException {
        long count = 0;
        byte[] buffer = new byte[8192];
        int read;
        // Reads in 8 KB chunks until read returns -1, so the stream is consumed to its end and
        // left open for the caller to close.
        while ((read = in.read(buffer)) != -1)
            count += read;
        return count;
    }

    // Full width, height for a 16:9 aspect ratio
    public static LinearLayout.LayoutParams getLayoutParams(float width) {
        // The height is truncated by the int cast: a width of 1080 gives 9 * 1080 / 16 = 607.5,
        // which becomes 607.
        return  new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) ((9 * width / 16f)));
    }
    public static RelativeLayout.LayoutParams getLayoutRlParams(float width) {
        // Same 16:9 sizing as getLayoutParams, but returns RelativeLayout parameters for use
        // inside a RelativeLayout parent.
        return  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) ((9 * width / 16f)));
    }
    /**
     * Hashes the password's bytes in the platform default charset with MD5 and returns the 16-byte
     * digest as 32 lowercase hex characters.
     */
    public static String encryptPassword(String password) throws NoSuchAlgorithmException
    {
        MessageDigest crypt = MessageDigest.getInstance("MD5");
        crypt.update(password.getBytes());
        byte[] byteData = crypt.digest();

        StringBuilder sb = new StringBuilder();
        for (byte aByteData : byteData) {

            // Masking with 0xff turns a negative byte into 0-255, so -1 becomes "ff" instead of a
            // sign-extended value; a value such as 10 gives "a", which the next check pads to "0a"
            // to keep two characters per byte.
            String hex = Integer.toHexString(0xff & aByteData);
            if (hex.length() == 1)
                sb.append('0');
            sb.append(hex);
        }
        String sha1 = sb.toString();
        return sha1;
    }


    public static void handleScreenTrackingAnalytics(String eventName,Activity activity) {
        // Skipped when the activity is null or finishing. Each call re-enables collection, then
        // logs an event whose bundle uses the event name as both key and value.
        if(activity != null && !activity.isFinishing()) {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
            Bundle bundle = new Bundle();
            bundle.putString(eventName, eventName);
            mFirebaseAnalytics.logEvent(eventName, bundle);
        }

    }
    /**
     * Sends the title, description and the platform tag "ANDROID" asynchronously through
     * Retrofit's enqueue and returns at once; both callbacks are empty, so the response and any
     * failure have no effect on the caller.
     */
    public static void callNotification(String title, String description) {
        NotificationRequest notiRequest = new NotificationRequest(title,description,"ANDROID");
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        Call<NotificationResponse> responseCall = api.getNotification(notiRequest);
        responseCall.enqueue(new Callback<NotificationResponse>() {
            @Override
            public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {

            }

            @Override
            public void onFailure(Call<NotificationResponse> call, Throwable t) {

            }
        });
    }

    /**
     * True only when both write and read external storage are granted; either one missing gives
     * false.
     */
    public static boolean checkPermission(Context context) {
        int result = ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(context, READ_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }


    public static void requestPermission(Context context) {
        // The context must be an Activity or the cast throws ClassCastException. The result
        // reaches that activity's onRequestPermissionsResult with request code 1.
        ActivityCompat.requestPermissions((Activity) context, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, 1);
    }

    public static void trustPermissionForSSLCertificate(Activity activity,final SslErrorHandler handler, SslError error){
        if(activity != null && !activity.isFinishing()) {
            final AlertDialog dialog = new AlertDialog.Builder(activity).create();
            String title = "SSL Certificate Error";
            String message = "SSL Certificate error.";
            // Picks a message from the primary SSL error; any other error code keeps the generic
            // text, and the closing sentence is appended in every case.
            switch (error.getPrimaryError()) {
                case SslError.SSL_UNTRUSTED:
                    message = "The certificate authority is not trusted.";
                    break;
                case SslError.SSL_EXPIRED:
                    message = "The certificate has expired.";
                    break;
                case SslError.SSL_IDMISMATCH:
                    message = "The certificate Hostname mismatch.";
                    break;
                case SslError.SSL_NOTYETVALID:
                    message = "The certificate is not yet valid.";
                    break;
            }
            message += " The page cannot be opened securely.";

            dialog.setTitle(title);
            dialog.setMessage(message);
            // Both buttons call handler.cancel(), so whichever is pressed, the WebView does not
            // load the page.
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.cancel();
                        }
                    });
            // Any exception thrown while showing the dialog, for example when the activity's
            // window is no longer usable, is printed instead of propagated.
            try{
                dialog.show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

}
