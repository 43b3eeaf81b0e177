package com.dradera.mobile.insure;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dradera.mobile.StandInTest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;

/** The stand-in of StandInTest with the seeded member signed in, and the insure tests' own helpers. */
public abstract class InsureTestBase extends StandInTest {

    @Before
    public void signInSeed() {
        signIn();
    }

    protected Intent intent(Class<?> cls) {
        return new Intent(app, cls);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A seeded policy in the stand-in's live state. */
    protected JsonObject policy(long insureNum) {
        for (JsonElement p : stub.data().getAsJsonArray("policies"))
            if (p.getAsJsonObject().get("insureNum").getAsLong() == insureNum) return p.getAsJsonObject();
        throw new AssertionError("no policy " + insureNum);
    }
}
