package com.sellelor.uc.base.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import org.json.JSONArray;

import java.util.Collection;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Emptiness checks for collections, maps, arrays and text, and the checks of what a user types in
 * (account, e-mail, phone number, password). The verify and check methods answer 0 when the input is
 * fine, else the error code the login screens show a message for.
 */
public class CollectionUtil {
    /** No account given. */
    public static final int ERROR_ACCOUNT_EMPTY = 3001;
    /** Not an e-mail address. */
    public static final int ERROR_EMAIL_PATTERN = 3004;
    /** An account that is neither an e-mail address nor a phone number. */
    public static final int ERROR_ACCOUNT_PATTERN = 3005;
    /** No phone number given. */
    public static final int ERROR_PHONE_EMPTY = 3006;
    /** A phone number with other characters than digits. */
    public static final int ERROR_PHONE_PATTERN = 3007;
    /** A phone number of the wrong length. */
    public static final int ERROR_PHONE_LENGTH = 3008;
    /** No password given. */
    public static final int ERROR_PASSWORD_EMPTY = 3020;
    /** A password that does not fit the pattern. */
    public static final int ERROR_PASSWORD_PATTERN = 2021;

    private static final Pattern CHINA_MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9\\-]{3,20}$");
    /** 6 to 32 characters, with letters and digits both. */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)\\S{6,32}$");

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(JSONArray array) {
        return array == null || array.length() == 0;
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isEmptyMap(Map<?, ?> map) {
        return isEmpty(map);
    }

    public static boolean isEmptyString(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isEmptyText(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isStringEmpty(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean isDigitsOnly(CharSequence text) {
        return !isEmpty(text) && TextUtils.isDigitsOnly(text);
    }

    public static boolean isEmail(String text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches();
    }

    public static boolean isPhone(String text) {
        return text != null && PHONE.matcher(text.trim()).matches();
    }

    public static boolean isValidPhoneNumber(String text) {
        return isPhone(text);
    }

    public static boolean isMobileNumber(String text) {
        return text != null && CHINA_MOBILE.matcher(text.trim()).matches();
    }

    public static boolean isChinaMobile(String text) {
        return isMobileNumber(text);
    }

    public static boolean isValidUrl(String text) {
        return text != null && Patterns.WEB_URL.matcher(text).matches();
    }

    public static int verifyEmail(Context context, String account) {
        if (isBlank(account)) return ERROR_ACCOUNT_EMPTY;
        return isEmail(account) ? 0 : ERROR_EMAIL_PATTERN;
    }

    public static int checkEmail(Context context, String email) {
        return verifyEmail(context, email);
    }

    public static int verifyPhoneNumber(Context context, String phone) {
        if (isBlank(phone)) return ERROR_PHONE_EMPTY;
        String digits = phone.trim().startsWith("+") ? phone.trim().substring(1) : phone.trim();
        if (!TextUtils.isDigitsOnly(digits)) return ERROR_PHONE_PATTERN;
        return digits.length() < 3 || digits.length() > 20 ? ERROR_PHONE_LENGTH : 0;
    }

    /** An account is an e-mail address or a phone number. */
    public static int checkAccount(Context context, String account) {
        if (isBlank(account)) return ERROR_ACCOUNT_EMPTY;
        return isEmail(account) || isPhone(account) ? 0 : ERROR_ACCOUNT_PATTERN;
    }

    /** At sign-in only an empty password is refused: the server judges the rest. */
    public static int verifyPassword(Context context, String password) {
        return isEmpty(password) ? ERROR_PASSWORD_EMPTY : 0;
    }

    /** A new password must fit the pattern. */
    public static int checkPasswordPattern(Context context, String password) {
        if (isEmpty(password)) return ERROR_PASSWORD_EMPTY;
        return PASSWORD.matcher(password).matches() ? 0 : ERROR_PASSWORD_PATTERN;
    }
}
