/*
 * Turns text into an uppercase hex string of DES ciphertext and back. encrypt encodes the text as
 * UTF-8, encrypts it with the key from getDesKeyFromLocal and hex-encodes the result; decrypt
 * reverses these steps. The key is cached in the static desKey field, which both synchronized
 * entry points share. encrypt clears the field first, so it reloads the key on every call, while
 * decrypt loads it only when the field is null or empty. A failure in the cipher steps is printed
 * and makes the method return null.
 */
package com.sellelor.uc.base.util;

import android.content.Context;
import android.util.Log;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * des加密解密算法
 */
public class DesCipher {
    private static final String TAG = "DesCipher";
    /**
     * Cached key text; initDesKey treats null or empty as not loaded.
     */
    private static String desKey = "";

    /**
     * des加密
     *
     * @param strings 待加密字符串
     * @return 加密字符串
     */

    public static synchronized String encrypt(Context context, String strings) {
        // Input that CollectionUtil.isEmpty reports as empty returns "" at once, without loading a
        // key.
        if (CollectionUtil.isEmpty(strings)) {
            return "";
        }
        desKey = "";
        Log.d(TAG, "encrypt->deskeyShared===" + desKey);
        initDesKey(context);
        String result = null;
        try {
            // The key's UTF-8 bytes feed DESKeySpec, which uses the first 8 bytes and throws if
            // there are fewer; the catch below turns that into a null result.
            result = toHexString(desEncrypt(strings.getBytes("utf-8"), desKey.getBytes("utf-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * des解密
     *
     * @param strings 待解密字符集
     * @return 解密字符串
     */

    public static synchronized String decrypt(Context context, String strings) {
        if (CollectionUtil.isEmpty(strings)) {
            return "";
        }
        initDesKey(context);
        Log.d(TAG, "decrypt->deskey");
        String result = null;
        try {
            // hexToBytes throws on odd length or non-hex digits, caught below as null; the
            // plaintext bytes are decoded with the platform default charset, which is UTF-8 on
            // Android.
            result = new String(desDecrypt(hexToBytes(strings.getBytes("utf-8")), desKey.getBytes("utf-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static void initDesKey(Context context) {
        if (desKey == null || desKey.equals("")) {
            desKey = getDesKeyFromLocal(context);
            Log.d(TAG, "init->getDesKeyFromLocal->deskey");
        }
    }

    /**
     * Builds a fresh key and cipher on every call. "DES" without a mode or padding takes the
     * provider's defaults, and desDecrypt uses the same transformation, so the two stay
     * compatible.
     */
    private static byte[] desEncrypt(byte[] src, byte[] deskey) throws Exception {
        // 生成一个可信任的随机源
        SecureRandom sr = new SecureRandom();
        // 从原始密钥数据创建DESKeySpec对象
        DESKeySpec dks = new DESKeySpec(deskey);
        // 创建一个密钥工厂，然后用它把DESKeySpec对象转换成SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey key = keyFactory.generateSecret(dks);
        // Cipher对象实际完成加密操作
        Cipher cipher = Cipher.getInstance("DES");
        // 用密钥初始化Cipher对象
        cipher.init(Cipher.ENCRYPT_MODE, key, sr);
        // 正式执行加密操作
        return cipher.doFinal(src);
    }

    /**
     * 直接用密匙字符串-解密
     *
     * @param src      解密字符串
     * @param myDesKey desKey密匙
     * @return 解密字符串
     * @throws Exception
     */
    private static byte[] desDecrypt(byte[] src, byte[] myDesKey) throws Exception {
        // DES算法要求有一个可信任的随机数源
        SecureRandom sr = new SecureRandom();
        // 从原始密匙数据创建DESKeySpec对象
        DESKeySpec dks = new DESKeySpec(myDesKey);
        // 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey key = keyFactory.generateSecret(dks);
        // Cipher对象实际完成解密操作
        Cipher cipher = Cipher.getInstance("DES");
        // 用密匙初始化Cipher对象
        cipher.init(Cipher.DECRYPT_MODE, key, sr);
        // 真正开始解密操作
        return cipher.doFinal(src);
    }

    private static String toHexString(byte[] bytes) {
        String hexStr = "";
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF makes the byte unsigned before formatting: -1 becomes 255 and then
            // "ff", while 10 becomes "a", padded to "0a"; the string is uppercased at the end.
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            hexStr += hex;
        }

        return hexStr.toUpperCase();
    }

    private static byte[] hexToBytes(byte[] bytes) {
        if (bytes.length % 2 != 0) {
            throw new IllegalArgumentException("长度不是偶数");
        }
        byte[] byte_2 = new byte[bytes.length / 2];
        for (int n = 0; n < bytes.length; n += 2) {
            // Each two-character pair is parsed as base 16 and narrowed to a byte: "0A" gives 10,
            // and "FF" gives 255, stored as -1; lowercase digits parse too.
            String item = new String(bytes, n, 2);
            // 16进制字符串
            byte_2[n / 2] = (byte) Integer.parseInt(item, 16);
        }
        return byte_2;
    }


    /**
     * Supplies the key text that initDesKey caches.
     */
    private static String getDesKeyFromLocal(Context context) {
        // 获取本地desKey
        return "DES_KEY_PLACEHOLDER";
    }

}
