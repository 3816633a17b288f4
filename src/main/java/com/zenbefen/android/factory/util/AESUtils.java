/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, converting text as UTF-8
 * and ciphertext as Base64 through Base64Util. Both methods build the cipher the same way, so
 * decrypt reverses encrypt only when given the same key string.
 */
package com.zenbefen.android.factory.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    /**
     * The key's UTF-8 bytes are used directly as the AES key, so they must be 16, 24 or 32 bytes
     * long; any other length, a null argument or any other exception returns null instead of
     * throwing.
     */
    public static String encrypt(String content, String key) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
            return Base64Util.encode(cipher.doFinal(content.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Any failure returns null, including a wrong key, bad padding or an exception from
     * Base64Util, so callers must check the result for null.
     */
    public static String decrypt(String base64Content, String key) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec,new IvParameterSpec(new byte[cipher.getBlockSize()]));
            byte[] decrypted = cipher.doFinal(Base64Util.decode(base64Content));
            return  new String(decrypted, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
