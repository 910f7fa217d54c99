package com.hp.ov.activator.util;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the passwords the workflow manager keeps in its database and configuration, as upper
 * case hex of AES. The same text always gives the same result, so stored passwords are compared in
 * their encrypted form.
 */
public class EncryptDecryptCore {

    private static final SecretKeySpec KEY =
        new SecretKeySpec("mwfm-password-ky".getBytes(StandardCharsets.US_ASCII), "AES");

    public static String encrypt(String text) throws EncryptDecryptException {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KEY);
            return HexFormat.of().withUpperCase().formatHex(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new EncryptDecryptException("Unable to encrypt: " + e.getMessage(), e);
        }
    }

    public static String decrypt(String text) throws EncryptDecryptException {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, KEY);
            return new String(cipher.doFinal(HexFormat.of().parseHex(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new EncryptDecryptException("Unable to decrypt: " + e.getMessage(), e);
        }
    }
}
