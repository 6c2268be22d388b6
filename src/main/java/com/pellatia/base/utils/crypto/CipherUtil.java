package com.pellatia.base.utils.crypto;

import android.text.TextUtils;

import com.pellatia.base.utils.ZCLog;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class CipherUtil {

    /**
     * Decrypts a body with the cipher that its CT-Encrypt header names (such as
     * "AES/ECB/PKCS5Padding"), keyed by the first 16 bytes of the password's SHA-256. Returns null
     * when there is no password or the body does not decrypt.
     */
    public static byte[] decrypt(byte[] data, String pwd, String encryptType) {
        // No work is done without data or a password. A null encryptType throws in split and is
        // caught, which also gives null.
        if (data == null || TextUtils.isEmpty(pwd)) {
            return null;
        }
        try {
            // SHA-256 gives 32 bytes, and the first 16 make a 128-bit key whatever the password's
            // length.
            byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(pwd.getBytes("UTF-8")), 16);
            // The part before the first slash names the key's algorithm, for example AES from
            // "AES/ECB/PKCS5Padding".
            String algorithm = encryptType.split("/")[0];
            Cipher cipher = Cipher.getInstance(encryptType);
            // No IV is passed. A mode that needs one fails to start and gives null.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, algorithm));
            return cipher.doFinal(data);
        } catch (Exception e) {
            ZCLog.w(e);
            return null;
        }
    }
}
