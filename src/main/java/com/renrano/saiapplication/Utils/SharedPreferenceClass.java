package com.renrano.saiapplication.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wrapper around the app's SharedPreferences: login state, the signed-in user's details and
 * tokens, the chosen language and device push-token state.
 * Typed accessors and the generic getPrefValue/setPrefValue share the same keys, e.g.
 * setUserToken(t) is read back by getPrefValue("userToken").
 */
public class SharedPreferenceClass {

    private static final String PREF_NAME = "SaiApplicationPref";

    private static final String KEY_LOGIN = "login";
    private static final String KEY_REMEMBER = "remember";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_USER_TOKEN = "userToken";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_FIRST_NAME = "firstName";
    private static final String KEY_LAST_NAME = "lastName";
    private static final String KEY_MOBILE = "mobile";

    /** Keys that describe the device or app settings, and so survive a logout. */
    private static final String[] DEVICE_KEYS = {KEY_LANGUAGE, KEY_REMEMBER, "pushToken", "pushTokenStatus",
            "pushTopicStatus", "liveUrl"};

    private final SharedPreferences preferences;

    public SharedPreferenceClass(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        preferences = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    // region generic values

    /**
     * @return the stored value, or "" when the key was never set
     */
    public String getPrefValue(String key) {
        String value = preferences.getString(key, "");
        return value != null ? value : "";
    }

    /**
     * Stores a value; null is stored as "".
     */
    public void setPrefValue(String key, String value) {
        preferences.edit().putString(key, value != null ? value : "").apply();
    }

    // endregion

    // region login state

    public boolean getLogin() {
        return preferences.getBoolean(KEY_LOGIN, false);
    }

    public void setLogin(boolean login) {
        preferences.edit().putBoolean(KEY_LOGIN, login).apply();
    }

    public boolean getRemem() {
        return preferences.getBoolean(KEY_REMEMBER, false);
    }

    public void setRemem(boolean remember) {
        preferences.edit().putBoolean(KEY_REMEMBER, remember).apply();
    }

    /**
     * Signs the user out: clears the login flag, tokens and every stored user detail. The language,
     * push-token state and the remember-me choice are kept; with remember-me on, the e-mail and
     * password stay stored for the login form.
     */
    public void setLogout() {
        boolean remember = getRemem();
        String email = getEmail();
        String password = getPassword();

        java.util.Map<String, ?> all = preferences.getAll();
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : all.keySet()) {
            if (!isDeviceKey(key)) {
                editor.remove(key);
            }
        }
        editor.putBoolean(KEY_LOGIN, false);
        if (remember) {
            editor.putString(KEY_EMAIL, email);
            editor.putString(KEY_PASSWORD, password);
        }
        editor.apply();
    }

    private static boolean isDeviceKey(String key) {
        for (String deviceKey : DEVICE_KEYS) {
            if (deviceKey.equals(key)) {
                return true;
            }
        }
        return false;
    }

    // endregion

    // region typed user values

    public String getLanguage() {
        return getPrefValue(KEY_LANGUAGE);
    }

    public void setLanguage(String language) {
        setPrefValue(KEY_LANGUAGE, language);
    }

    public String getUserId() {
        return getPrefValue(KEY_USER_ID);
    }

    public void setUserId(String userId) {
        setPrefValue(KEY_USER_ID, userId);
    }

    public String getUserToken() {
        return getPrefValue(KEY_USER_TOKEN);
    }

    public void setUserToken(String userToken) {
        setPrefValue(KEY_USER_TOKEN, userToken);
    }

    public String getPassword() {
        return getPrefValue(KEY_PASSWORD);
    }

    public void setPassword(String password) {
        setPrefValue(KEY_PASSWORD, password);
    }

    public String getEmail() {
        return getPrefValue(KEY_EMAIL);
    }

    public void setEmail(String email) {
        setPrefValue(KEY_EMAIL, email);
    }

    public String getFirstName() {
        return getPrefValue(KEY_FIRST_NAME);
    }

    public void setFirstName(String firstName) {
        setPrefValue(KEY_FIRST_NAME, firstName);
    }

    public String getLastName() {
        return getPrefValue(KEY_LAST_NAME);
    }

    public void setLastName(String lastName) {
        setPrefValue(KEY_LAST_NAME, lastName);
    }

    public String getMobile() {
        return getPrefValue(KEY_MOBILE);
    }

    public void setMobile(String mobile) {
        setPrefValue(KEY_MOBILE, mobile);
    }

    // endregion
}
