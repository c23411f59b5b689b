package cn.fenberex.ridiamonds.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) over UTF-8 text, written as lower-case hex: a text shorter than 16
 * bytes gives 32 characters. encryptPassword and decryptPassword keep values in the app's
 * preferences; AES_WEB_ENCRYPT uses the key that the server shares to send ids to it.
 */
public class StringPassword {

    public static final String LOCAL_KEY = "RiDiamonds.Local";
    public static final String WEB_KEY = "RiDiamonds.Web01";

    public static String encryptPassword(String value) {
        return encrypt(LOCAL_KEY, value);
    }

    /** Reverses encryptPassword; throws IllegalArgumentException for a value it did not make. */
    public static String decryptPassword(String value) {
        return decrypt(LOCAL_KEY, value);
    }

    public static String AES_WEB_ENCRYPT(String value) {
        return encrypt(WEB_KEY, value);
    }

    static String encrypt(String key, String value) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] bytes = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String decrypt(String key, String hex) {
        if (hex.length() % 32 != 0 || !hex.matches("[0-9a-fA-F]*")) {
            throw new IllegalArgumentException("not an encrypted value");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("not an encrypted value", e);
        }
    }
}
