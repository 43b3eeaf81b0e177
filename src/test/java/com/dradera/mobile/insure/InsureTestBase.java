package com.dradera.mobile.insure;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dradera.mobile.StandInTest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;

import java.util.ArrayList;
import java.util.List;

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

    /**
     * Sets an order paid in the stand-in's state, as the payment gateway would (the stand-in itself
     * never does): the order paid, its policies in force, its frozen deductions spent, its payments paid.
     */
    protected void markPaid(String orderNum) {
        synchronized (stub) { // the lock the stand-in answers under
            JsonObject db = stub.data(), user = db.getAsJsonObject("user");
            for (JsonObject order : objects(db, "orders"))
                if (orderNum.equals(order.get("orderNum").getAsString())) {
                    order.addProperty("status", 4);
                    for (JsonElement num : order.getAsJsonArray("insureNums")) policy(num.getAsLong()).addProperty("status", 7);
                }
            for (JsonObject f : objects(user, "frozen")) if (orderNum.equals(f.get("orderNum").getAsString())) user.getAsJsonArray("frozen").remove(f);
            for (JsonObject e : objects(user, "redEnvelopes"))
                if (e.get("status").getAsInt() == 2 && e.has("orderNum") && orderNum.equals(e.get("orderNum").getAsString())) e.addProperty("status", 3);
            for (JsonObject pay : objects(db, "payments")) if (orderNum.equals(pay.get("orderNum").getAsString())) pay.addProperty("paid", true);
        }
    }

    /** A copy of the objects of an array field (none when it is missing). */
    private static List<JsonObject> objects(JsonObject o, String name) {
        List<JsonObject> l = new ArrayList<>();
        if (o.has(name)) for (JsonElement e : o.getAsJsonArray(name)) l.add(e.getAsJsonObject());
        return l;
    }
}
