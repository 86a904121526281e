/*
 * Turns NameValuePair lists into text. format builds a URL-encoded query string, and getParamsStr
 * builds an unencoded string for display that leaves out fields whose names contain "password".
 * The contains overloads test whether a named parameter exists in a list or a JSONObject. Every
 * method is static and no state is kept between calls.
 */
package com.sellelor.common.baselib.util;

import com.sellelor.common.baselib.base.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

public class ParameterUtil {

    private static final String PARAMETER_SEPARATOR = "&";

    private static final String NAME_VALUE_SEPARATOR = "=";

    private static final String TAG = "ParameterUtil";

    private ParameterUtil() {
    }

    /**
     * Pairs are joined with '&', and name and value with '='; a null value writes the name alone.
     * Example: ("q","a b") and ("flag",null) give "q=a+b&flag", since URLEncoder turns spaces into
     * '+'. An empty iterable yields "".
     */
    public static String format(final Iterable<? extends NameValuePair> parameters, final String charset) {
        StringBuilder result = new StringBuilder();
        for (final NameValuePair parameter : parameters) {
            final String encodedName = encodeFormFields(parameter.getName(), charset);
            final String encodedValue = encodeFormFields(parameter.getValue(), charset);
            if (result.length() > 0) {
                result.append(PARAMETER_SEPARATOR);
            }
            result.append(encodedName);
            if (encodedValue != null) {
                result.append(NAME_VALUE_SEPARATOR);
                result.append(encodedValue);
            }
        }
        return result.toString();
    }

    /**
     * Null content stays null so format can leave out the '='. A null charset means UTF-8, and an
     * unknown charset name falls back to the one-argument encode, which uses the platform default
     * encoding.
     */
    private static String encodeFormFields(final String content, final String charset) {
        if (content == null) {
            return null;
        }
        String encoding = charset == null ? "UTF-8" : charset;
        try {
            return URLEncoder.encode(content, encoding);
        } catch (UnsupportedEncodingException e) {
            return URLEncoder.encode(content);
        }
    }

    /**
     * Case-sensitive substring match: "user_password" is caught, "Password" is not.
     */
    public static boolean isPrivateInfomation(String name) {
        if (name == null) {
            return false;
        } else {
            return name.contains("password");
        }
    }

    /**
     * Values are written raw and every kept pair ends with '&', e.g. "a=1&b=2&"; a null value
     * prints as "null".
     */
    public static String getParamsStr(List<NameValuePair> params) {
        if (params == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (NameValuePair param : params) {
            if (isPrivateInfomation(param.getName())) {
                continue;
            }

            sb.append(param.getName());
            sb.append(NAME_VALUE_SEPARATOR);
            sb.append(param.getValue());
            sb.append('&');
        }
        return sb.toString();
    }

    /**
     * Names match ignoring case; name itself must be non-null because equalsIgnoreCase is called
     * on it.
     */
    public static boolean contains(List<NameValuePair> params, String name) {
        if (null == params) {
            return false;
        }

        for (NameValuePair param : params) {
            if (name.equalsIgnoreCase(param.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * JSONObject.has matches the key exactly, so unlike the list version case matters here.
     */
    public static boolean contains(JSONObject params, String name) {
        if (null == params) {
            return false;
        } else {
            return params.has(name);
        }
    }

    public static String getParamsStr(JSONObject params) {
        return params != null ? params.toString() : "";
    }
}
