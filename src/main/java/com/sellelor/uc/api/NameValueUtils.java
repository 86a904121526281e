package com.sellelor.uc.api;

import com.sellelor.common.baselib.util.ParameterUtil;

import org.apache.james.mime4j.stream.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * A form request's parameters: looked up, encoded as the request body, and written to the log without
 * passwords.
 */
public class NameValueUtils {

    public static boolean containsName(List<NameValuePair> params, String name) {
        for (NameValuePair param : params) {
            if (name.equals(param.getName())) return true;
        }
        return false;
    }

    /** "a=1&b=x%20y": the form body, names and values URL-encoded in the charset. */
    public static String format(Iterable<NameValuePair> params, String charset) {
        StringBuilder sb = new StringBuilder();
        if (params == null) return "";
        try {
            for (NameValuePair param : params) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(param.getName(), charset)).append('=');
                if (param.getValue() != null) sb.append(URLEncoder.encode(param.getValue(), charset));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(charset, e);
        }
        return sb.toString();
    }

    /** "a=1&b=2&" for the log, leaving out the parameters that hold a password. */
    public static String toDisplayString(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) return "";
        for (NameValuePair param : params) {
            if (ParameterUtil.isPrivateInfomation(param.getName())) continue;
            sb.append(param.getName()).append('=').append(param.getValue()).append('&');
        }
        return sb.toString();
    }
}
