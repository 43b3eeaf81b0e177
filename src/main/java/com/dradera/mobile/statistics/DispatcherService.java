/*
 * Background pipeline for statistics events. Each intent carries one StatEvent, which is first
 * stored in the event database. Once at least 20 are stored, every stored event is sent in one
 * request, and the sent rows are deleted only after the sender reports success. On failure the
 * rows stay, so they are sent again with the batch triggered by a later event.
 */
package com.dradera.mobile.statistics;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.dradera.mobile.statistics.http.StatSender;
import com.dradera.mobile.statistics.http.StringCallback;

import java.util.List;

public class DispatcherService extends IntentService {

    public DispatcherService() {
        super("DispatcherService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // An intent without the event_bean extra does nothing, not even a submit check.
        StatEvent event = (StatEvent) intent.getSerializableExtra("event_bean");
        if (event != null) {
            long beginInsertDb = System.currentTimeMillis();
            long insertTimes = EventDbManager.getInstance(getApplicationContext()).insertEvent(event);
            EventTracker.log("event " + event.eventType + "insert db row=" + insertTimes
                    + " time=" + (System.currentTimeMillis() - beginInsertDb));
            submitPendingEvents(getApplicationContext());
        }
    }

    private void submitPendingEvents(final Context context) {
        int count = EventDbManager.getInstance(context).getEventCount();
        final long beginSubmit = System.currentTimeMillis();
        EventTracker.log("sql count=" + count);
        // Below 20 rows nothing is sent: the 19th event is only stored, while the 20th triggers
        // sending all 20.
        if (count >= 20) {
            final List<StatEvent> events = EventDbManager.getInstance(context).getAllEvents();
            EventTracker.log("net submit count=" + events.size());
            ReqBean req = new ReqBean(context);
            req.events = events;
            String submitData = req.toJson();
            EventTracker.log("submitData=" + submitData);
            StatSender.send(submitData, new StringCallback() {

                @Override
                public void onSuccess() {
                    // Deletes exactly the rows that were read and sent, so events inserted in the
                    // meantime stay for the next batch.
                    EventDbManager.getInstance(context).deleteEvents(events);
                    EventTracker.log("submitData is success in " + (System.currentTimeMillis() - beginSubmit));
                }

                @Override
                public void onFailure() {
                }
            });
        }
    }

}
