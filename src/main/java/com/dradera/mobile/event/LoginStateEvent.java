package com.dradera.mobile.event;

/**
 * Posted on EventBus when the login state changes; state 2 means logged out.
 */
public class LoginStateEvent {
    public final int state;

    public LoginStateEvent(int state) {
        this.state = state;
    }
}
