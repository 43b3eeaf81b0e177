package com.dradera.mobile.utils;

import android.widget.TextView;

import java.security.SecureRandom;

/**
 * A local check code: swap() shows a new random code in the text view, then tells the listener;
 * verify() compares an input with it, ignoring case.
 */
public class SwapCheckCode {

    public interface SwapOverListener {
        void swapOver();
    }

    private static final String CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final int LENGTH = 4;

    private final SwapOverListener listener;
    private final TextView codeView;
    private final SecureRandom random = new SecureRandom();
    private String code;

    public SwapCheckCode(SwapOverListener listener, TextView codeView) {
        this.listener = listener;
        this.codeView = codeView;
    }

    public void swap() {
        StringBuilder sb = new StringBuilder(LENGTH);
        for (int i = 0; i < LENGTH; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        code = sb.toString();
        codeView.setText(code);
        if (listener != null) {
            listener.swapOver();
        }
    }

    public boolean verify(String input) {
        return code != null && code.equalsIgnoreCase(input == null ? null : input.trim());
    }
}
