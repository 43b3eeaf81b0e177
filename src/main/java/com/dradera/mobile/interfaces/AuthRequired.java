package com.dradera.mobile.interfaces;

/**
 * Marks a screen that needs a logged-in user.
 */
public interface AuthRequired {
}
