package com.dradera.mobile.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.dradera.mobile.StandInTest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The stand-in of StandInTest and the account tests' own helpers. */
public abstract class AccountTestBase extends StandInTest {

    /** Runs the main looper (where Volley answers) until the condition holds, at most 10 s. */
    protected static void await(Callable<Boolean> condition) {
        await("the condition", condition);
    }

    /** Records the local broadcasts of one action. */
    protected List<Intent> recordBroadcasts(String action) {
        final List<Intent> got = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, new IntentFilter(action));
        return got;
    }
}
