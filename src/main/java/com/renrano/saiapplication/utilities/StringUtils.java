package com.renrano.saiapplication.utilities;

import java.util.regex.Pattern;

/**
 * Validation and conversion helpers for user input and parsed values.
 */
public class StringUtils {

    private static final Pattern EMAIL_PATTERN = Pattern.compile(
            "^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9\\-]+(\\.[A-Za-z0-9\\-]+)*\\.[A-Za-z]{2,}$");

    /** Ten-digit mobile number (the app adds the "91" country code itself). */
    private static final Pattern MOBILE_PATTERN = Pattern.compile("^[0-9]{10}$");

    /** One-time passwords are six digits. */
    private static final Pattern OTP_PATTERN = Pattern.compile("^[0-9]{6}$");

    /** Names of persons or institutions: letters, digits, spaces and common punctuation. */
    private static final Pattern NAME_PATTERN = Pattern.compile("^[A-Za-z0-9 .,&'()/\\-]*[A-Za-z][A-Za-z0-9 .,&'()/\\-]*$");

    /**
     * Parses an int, ignoring surrounding white space.
     *
     * @throws NumberFormatException when the text is not a number
     */
    public static int getInt(String value) {
        if (value == null) {
            throw new NumberFormatException("null");
        }
        return Integer.parseInt(value.trim());
    }

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL_PATTERN.matcher(email.trim()).matches();
    }

    /**
     * @param regex pattern the whole input must match; when null or empty any non-empty input passes
     * @param input the text to check
     */
    public static boolean isValidInput(String regex, String input) {
        if (input == null || input.trim().isEmpty()) {
            return false;
        }
        if (regex == null || regex.isEmpty()) {
            return true;
        }
        try {
            return Pattern.compile(regex).matcher(input.trim()).matches();
        } catch (Exception e) {
            LogUtils.error("StringUtils", "invalid pattern " + regex + ": " + e.getMessage());
            return false;
        }
    }

    public static boolean isValidMobileNo(String mobile) {
        return mobile != null && MOBILE_PATTERN.matcher(mobile.trim()).matches();
    }

    public static boolean isValidName(String name) {
        return name != null && NAME_PATTERN.matcher(name.trim()).matches();
    }

    public static boolean isValidOTP(String otp) {
        return otp != null && OTP_PATTERN.matcher(otp.trim()).matches();
    }

    /**
     * A password must have at least 8 characters, with at least one letter, one digit and one
     * character that is neither (a special character), and no white space.
     */
    public static boolean isValidPassword(String password) {
        if (password == null || password.length() < 8) {
            return false;
        }
        boolean letter = false;
        boolean digit = false;
        boolean special = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (Character.isWhitespace(c)) {
                return false;
            } else if (Character.isLetter(c)) {
                letter = true;
            } else if (Character.isDigit(c)) {
                digit = true;
            } else {
                special = true;
            }
        }
        return letter && digit && special;
    }
}
