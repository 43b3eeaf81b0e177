package com.dradera.mobile.security;

import android.util.Base64;

import com.dradera.mobile.statistics.DesEncryptor;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Encrypts bytes for local storage (DES-CBC with the app's DES key) as Base64 text bytes, so the
 * result survives {@code new String(...)}; decrypt reverses it.
 */
public class CryptoUtils {

    public static byte[] encrypt(byte[] data) {
        try {
            return Base64.encode(cipher(Cipher.ENCRYPT_MODE).doFinal(data), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for null text or text that does not decrypt.
     */
    public static byte[] decrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            return cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP));
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        byte[] key = DesEncryptor.getDesKey();
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)),
                new IvParameterSpec(key));
        return cipher;
    }
}
