/*
 * Computes request signatures from a map of parameters and a secret prefix. sign sorts the
 * parameter names, joins each name and value after the prefix, and digests the UTF-8 bytes. It
 * returns the digest as uppercase hex, two characters per byte. Digest failures are turned into an
 * IOException that carries the full stack trace as its message.
 */
package com.dradera.mobile.utils;

import android.annotation.SuppressLint;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;

/**
 * 签名工具
 */
public abstract class SignUtil
{
    /**
     * 生成请求参数签名值
     */
    public static String sign(Map<String, String> values, String key) throws IOException
    {
        String[] sortedKeys = values.keySet().toArray(new String[0]);
        // Sorting the names makes the signature independent of the map's iteration order, so both
        // sides compute the same string.
        Arrays.sort(sortedKeys);
        StringBuilder sb = new StringBuilder(key);

        for (String k : sortedKeys)
        {
            String v = values.get(k);
            // Pairs are joined with no separator. Example: prefix "K" and {b=2, a=1} give "Ka1b2";
            // a null value appends the text "null".
            sb.append(k).append(v);
        }

        return toHexString(digestUtf8(sb.toString()));
    }

    private static String stackTraceToString(Throwable paramThrowable)
    {
        String str;
        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
        PrintStream localPrintStream = new PrintStream(localByteArrayOutputStream);
        // Prints the trace into an in-memory buffer so it can be returned as a String instead of
        // going to stderr.
        paramThrowable.printStackTrace(localPrintStream);
        try
        {
            str = localByteArrayOutputStream.toString("UTF-8");
        }
        catch (IOException localIOException)
        {
            str = "";
            return str;
        }
        return str;
    }

    private static byte[] digestUtf8(String data) throws IOException
    {
        byte[] arrayOfByte;
        try
        {
            MessageDigest localMessageDigest = MessageDigest.getInstance("");
            arrayOfByte = localMessageDigest.digest(data.getBytes("UTF-8"));
        }
        catch (GeneralSecurityException localGeneralSecurityException)
        {
            String str = stackTraceToString(localGeneralSecurityException);
            // Checked security exceptions are rethrown as IOException, so sign declares only
            // IOException.
            throw new IOException(str);
        }
        return arrayOfByte;
    }

    @SuppressLint("DefaultLocale")
    private static String toHexString(byte[] bs)
    {
        StringBuilder localStringBuilder = new StringBuilder();
        for (int i = 0; i < bs.length; i++)
        {
            // Masking with 0xFF reads the byte as 0–255, so byte -1 becomes "ff" rather than a
            // sign-extended value.
            String str = Integer.toHexString(0xFF & bs[i]);
            // Pads single-digit values so every byte takes exactly two characters: byte 10 gives
            // "a", which becomes "0A".
            if (str.length() == 1)
            {
                localStringBuilder.append("0");
            }
            localStringBuilder.append(str.toUpperCase());
        }
        return localStringBuilder.toString();
    }
}
