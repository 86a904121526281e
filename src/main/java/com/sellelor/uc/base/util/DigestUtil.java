/*
 * Produces hexadecimal identifiers and digests: random UUIDs with the hyphens removed, and
 * lowercase MD5 hex of strings or byte arrays. Both MD5 methods pass the digest to the shared
 * toHex conversion. They return null on empty input or when the algorithm is unavailable.
 * isSecondPack takes DeviceUtil2's signature bytes, digests them with md5Bytes and compares the
 * result to a fixed hex string, answering false whenever the digest cannot be computed.
 */
package com.sellelor.uc.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.sellelor.uc.base.log.LogUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class DigestUtil
{
    private static final String tag = "bd";

    private DigestUtil()
    {
    }

    /**
     * generate pseudo-random uuid
     */
    public static String randomUuid()
    {
        // UUID.toString gives 36 characters in 8-4-4-4-12 groups; the substrings skip indexes 8,
        // 13, 18 and 23, where the hyphens sit, leaving 32 hex characters.
        String tmp = UUID.randomUUID().toString();

        return tmp.substring(0, 8) + tmp.substring(9, 13) + tmp.substring(14, 18) + tmp.substring(19, 23)
                + tmp.substring(24);
    }

    public static String newId()
    {
        return randomUuid();
    }

    /**
     * md5 encrypt
     * 
     * @param srcString
     * @return : String null if error
     */
    public static String md5String(String srcString)
    {
        // Both null and the empty string return null, so callers that build file names from the
        // result must handle null.
        if (TextUtils.isEmpty(srcString))
        {
            return null;
        }

        String md5String = null;
        // getBytes uses the platform default charset, so the digest of non-ASCII text depends on
        // that charset.
        byte[] btInput = srcString.getBytes();

        // 获得md5摘要算法的md5对象
        MessageDigest mdInst;
        try
        {
            mdInst = MessageDigest.getInstance("MD5");

            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得密文
            byte[] bytes = mdInst.digest();
            // 把密文转化成16进制String
            md5String = toHex(bytes);
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }

        return md5String;
    }

    public static String md5Bytes(byte[] data)
    {
        if (data == null)
        {
            return null;
        }

        try
        {
            // 获得md5摘要算法的md5对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");

            // 使用指定的字节更新摘要
            mdInst.update(data);

            // 获得密文
            byte[] bytes = mdInst.digest();

            // 把密文转化成16进制String
            return toHex(bytes);
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 把密文转换成十六进制的字符串形式 return: String
     */
    private static String toHex(byte[] bytes)
    {

        final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        // 一个byte的数，用两个十六进制的数字字符来表示，下面表达式的意思：bytes的长度乘以2
        char[] hexChars = new char[bytes.length * 2];
        int k = 0;

        for (int i = 0; i < bytes.length; i++)
        {
            // 逐字节变换成16进制
            // &表示 并且
            // >>> 表示进行了无符号右移的操作

            byte byte0 = bytes[i];
            // Each byte becomes two characters, high nibble first. Widening a negative byte fills
            // the top bits with ones, and the mask after >>> 4 discards them: for byte 0xAB (-85),
            // the high nibble masks to 10 and the low one to 11, giving "ab".
            hexChars[k++] = hexDigits[byte0 >>> 4 & 0xf];
            hexChars[k++] = hexDigits[byte0 & 0xf];
        }
        return new String(hexChars);
    }

    /**
     * 判断是否为二次打包，依据签名的md5值是否匹配原版
     * 
     * @param context
     * @return
     */
    public static boolean isSecondPack(Context context)
    {
        try
        {
            // Any exception while fetching the signature lands in the catch below and yields
            // false, as does a null digest.
            byte[] signatureBytes = DeviceUtil2.getSignatureBytes(context);
            String signatureMd5 = md5Bytes(signatureBytes);

            if (signatureMd5 == null)
            {
                return false;
            }

            // The comparison ignores case because toHex emits lowercase while the constant is
            // uppercase; any other digest returns true.
            return !"AE5DAD8E3E06432C659E42A0380353E3".equalsIgnoreCase(signatureMd5);
        }
        catch (Exception e)
        {
            LogUtil.info(tag, "isSecondPack->exception: %s", e.getMessage());
            return false;
        }
    }

}
