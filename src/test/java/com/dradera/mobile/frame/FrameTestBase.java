package com.dradera.mobile.frame;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dradera.mobile.StandInTest;

import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

/** The host's helpers the frame tests share, over the stand-in of StandInTest. */
public abstract class FrameTestBase extends StandInTest {

    /** The latest activity intent started anywhere in the app not yet taken, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String nextStartedClass() {
        Intent next = nextStarted();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    /** Runs action with System.exit turned into an exception; returns the exit status, or null. */
    protected static Integer exitStatus(Runnable action) {
        SecurityManager old = System.getSecurityManager();
        final Integer[] status = {null};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
        } catch (SecurityException e) {
            // the app asked to end the process
        } finally {
            System.setSecurityManager(old);
        }
        return status[0];
    }
}
