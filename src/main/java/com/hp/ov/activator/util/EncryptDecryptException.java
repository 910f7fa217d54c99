package com.hp.ov.activator.util;

/**
 * A text could not be encrypted or decrypted.
 */
public class EncryptDecryptException extends Exception {

    public EncryptDecryptException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
