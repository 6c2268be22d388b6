/*
 * AES encryption and decryption helpers that each build a key spec from the one shared static key
 * and get a new "AES" Cipher per call, so no cipher state is kept between calls. Each public
 * method catches every exception, logs it at debug level and returns null instead of throwing, so
 * callers must check for null. The string variants convert through Constants.UTF_8 on the way in
 * or on the way out. A private decoder builds log text from a static character table, which a
 * static initializer fills when the class loads.
 */
package com.norlanex.mdt.core.util;

import com.norlanex.mdt.sdk.util.AdLogger;
import com.norlanex.mdt.sdk.util.Constants;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密
 */
public abstract class AesCrypto {

    /**
     * Key bytes shared by all four cipher methods; Cipher.init rejects any length AES does not
     * accept, and each method turns that failure into a logged null result.
     */
    private static byte[] aesKey = new byte[]{};


    /**
     * The bare "AES" transformation leaves mode and padding to the provider's defaults, so the
     * result can be reversed only by decryptBytes or decryptToString running on a provider with
     * the same defaults.
     */
    public static byte[] encryptBytes(byte[] data) {
        byte[] bytes = null;
        try {
            SecretKeySpec key = new SecretKeySpec(aesKey, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            bytes = cipher.doFinal(data);
        } catch (Exception e) {
            // The message text comes from decodeText, and the exception is passed along so its
            // stack trace is logged too.
            AdLogger.d(decodeText(new int[]{}, "",
                    false).intern(), e);
        }
        return bytes;
    }

    /**
     * Same as encryptBytes but encodes the string as UTF-8 first; a null argument throws inside
     * the try and so also gives null.
     */
    public static byte[] encryptString(String data) {
        byte[] bytes = null;
        try {
            SecretKeySpec key = new SecretKeySpec(aesKey, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            byte[] bt = data.getBytes(Constants.UTF_8);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            bytes = cipher.doFinal(bt);
        } catch (Exception e) {
            AdLogger.d(decodeText(new int[]{}, "",
                    false).intern(), e);
        }
        return bytes;
    }

    /**
     * Inverse of encryptBytes and encryptString under the same key; a wrong key or corrupted or
     * mis-padded input makes doFinal throw, which gives null.
     */
    public static byte[] decryptBytes(byte[] data) {
         byte[] bytes = null;
        try {
            SecretKeySpec key = new SecretKeySpec(aesKey, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            bytes = cipher.doFinal(data);
        } catch (Exception e) {
            AdLogger.d("decrypt error", e);
        }
        return bytes;
    }

    /**
     * Decrypts and then decodes the plaintext as UTF-8; any failure returns null rather than a
     * partial string.
     */
    public static String decryptToString(byte[] data) {
        String s = null;
        try {
            SecretKeySpec key = new SecretKeySpec(aesKey, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] bytes = cipher.doFinal(data);
            s = new String(bytes, Constants.UTF_8);
        } catch (Exception e) {
            AdLogger.d("decrypt error", e);
        }
        return s;
    }
    /**
     * params holds, in order, the start index in charTable, the length, a value subtracted from
     * every char and a left-rotation count. The chars are copied from the table, optionally
     * rebuilt using msg's ISO-8859-1 bytes, rotated, optionally reversed and finally shifted down.
     */
    private static String decodeText(int[] params, String msg, boolean needReverse) {
        byte[] bytes = null;
        if (msg != null) {
            bytes = msg.getBytes(Charset.forName("ISO-8859-1"));
        }
        int start = params[0];
        int length1 = params[1];
        int aesIv = params[2];
        int offset = params[3];
        char[] chars = new char[length1];
        System.arraycopy(charTable, start, chars, 0, length1);
        if (bytes != null) {
            char temp = 0;
            for (int i = 0; i < length1; i++) {
                // Each char is doubled, gets one added when msg's byte is 1, and then has the
                // previous result subtracted, so every position depends on the one before it.
                // Example: chars {3,5} with bytes {1,0} give 7, then 10-7=3. msg must have at
                // least length1 bytes.
                if (bytes[i] == 1) {
                    chars[i] = (char) (((chars[i] << 1) + 1) - temp);
                } else {
                    chars[i] = (char) ((chars[i] << 1) - temp);
                }

                temp = chars[i];
            }
        }
        // 左移
        if (offset > 0) {
            // Rotates left by offset: the first offset chars move to the end. Example: length 4,
            // offset 1 turns abcd into bcda.
            char[] charCopy = new char[length1];
            System.arraycopy(chars, 0, charCopy, 0, length1);
            System.arraycopy(charCopy, 0, chars, length1 - offset, offset);
            System.arraycopy(charCopy, offset, chars, 0, length1 - offset);
        }
        // 倒序
        if (needReverse) {
            // Builds a reversed copy so that reading and writing never overlap in the same array.
            char[] copy = new char[length1];
            for (int j = 0; j < length1; j++) {
                copy[j] = chars[length1 - j - 1];
            }
            chars = copy;
        }
        // 自减
        if (aesIv > 0) {
            // Runs after the rotation and the reversal, so the subtraction applies to the final
            // order of chars.
            for (int k = 0; k < length1; k++) {
                chars[k] -= params[2];
            }
        }
        return new String(chars);
    }

    private static char[] charTable;
    static { initTable(); }
    /**
     * Runs once from the static block above, so charTable is set before any static method can call
     * decodeText.
     */
    static void initTable() {
        charTable = new char[]{
        };
    }
}
