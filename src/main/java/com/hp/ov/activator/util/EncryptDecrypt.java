/*
 * Passes encryption and decryption unchanged to EncryptDecryptCore, which does the work and raises
 * EncryptDecryptException on failure.
 */
package com.hp.ov.activator.util;

/**
 * Encryption of user passwords, through EncryptDecryptCore.
 */
public class EncryptDecrypt {

    public static String encrypt(String text) throws EncryptDecryptException {
        return EncryptDecryptCore.encrypt(text);
    }

    public static String decrypt(String text) throws EncryptDecryptException {
        return EncryptDecryptCore.decrypt(text);
    }
}
