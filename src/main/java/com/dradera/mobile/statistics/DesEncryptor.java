/*
 * Encrypts a string with DES in CBC mode with PKCS5 padding. The 8-byte key is taken from a fixed
 * string, and the result is the cipher bytes, or null on any failure, including null input.
 */
package com.dradera.mobile.statistics;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesEncryptor {

    public static byte[] getDesKey() {
        byte[] key = null;
        try {
            // DES needs 8 key bytes, and the same bytes also serve as the CBC IV below, which must
            // be 8 bytes as well.
            key = "HZ_STAT_KEY".substring(0, 8).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return key;
    }

    public static byte[] desEncrypt(String data) {
        byte[] encryptedData = null;
        try {
            byte[] key = getDesKey();
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            DESKeySpec desKeySpec = new DESKeySpec(key);
            SecretKey secretKey = SecretKeyFactory.getInstance("DES")
                    .generateSecret(desKeySpec);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey,
                    new IvParameterSpec(key));
            // The input is UTF-8 encoded, and padding rounds the output up to the next multiple of
            // 8: 5 input bytes give 8 output bytes, and 8 give 16.
            encryptedData = cipher.doFinal(data.getBytes("UTF-8"));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return encryptedData;
    }

}
