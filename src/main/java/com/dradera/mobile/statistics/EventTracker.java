/*
 * Records app launches, installs, updates, page views, exits, custom events and exceptions as
 * StatEvent objects, and hands each one to DispatcherService through a started-service Intent. All
 * state is static and shared by every caller: one session id made lazily from a timestamp,
 * per-page start times keyed by class name, the last page that ended, and the channel and version
 * from setChannelInfo. onPageStart must come before onPageEnd for the same page class, or no view
 * event is produced. Until setChannelInfo is called, events carry null for channel and version.
 */
package com.dradera.mobile.statistics;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

public class EventTracker
{
	/**
	 * Once set, this id is reused by every later event in the process; it is only assigned in
	 * generateSessionId.
	 */
	private static String sessionId;

	private static long sessionStartTime;

	/**
	 * Maps a page's fully qualified class name to the millis of its onPageStart call; onPageEnd
	 * removes the entry, and a second start for the same class overwrites the earlier time.
	 */
	private static HashMap<String, Long> pageStartTimes;

	private static EventTracker instance;

	/**
	 * Sent as lastPage in the next view event; null until the first page has ended.
	 */
	private static String lastPageName;

	private static String channel;
	private static String version;

	/**
	 * The instance exists only to reach the instance methods getSessionId and sendEvent.
	 */
	private static EventTracker getInstance()
	{
		if (instance == null)
		{
			instance = new EventTracker();
		}
		return instance;
	}

	/**
	 * Returns a raw HashMap, so callers cast values back to Long, as onPageEnd does.
	 */
	private static HashMap getPageStartTimes()
	{
		if (pageStartTimes == null)
		{
			pageStartTimes = new HashMap<String, Long>();
		}
		return pageStartTimes;
	}

	public static void setChannelInfo(String cha, String ver) {
        channel = cha;
        version = ver;
    }
	/**
	 * The start time is also the hash input; if hashing throws, sessionId keeps its old value
	 * (null on first use), so getSessionId tries again on its next call.
	 */
	private void generateSessionId()
	{
		sessionStartTime = System.currentTimeMillis();
		try
		{
			sessionId = StringHasher.hash(Long.toString(sessionStartTime));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private String getSessionId()
	{
		if (TextUtils.isEmpty(sessionId))
		{
			generateSessionId();
		}
		return sessionId;
	}

	/**
	 * Crash handling is set up in every process, but events are only sent from the process whose
	 * name equals the package name.
	 */
	public static void onAppLaunch(Context context)
	{
		String processName = DeviceInfoUtils.getCurrentProcessName(context);
		String packageName = context.getPackageName();
		log("processName=" + processName);
		log("packageName=" + packageName);

		//异常捕获
		CrashHandler.getInstance().init(context);
		//只记录主进程
		if (packageName != null && packageName.equals(processName))
		{
            //install_start,install_update,
            String lastVer = DeviceInfoUtils.getClickAgentPref(context, "version");
            String nowVer = DeviceInfoUtils.getAppVersionName(context);
            // With no stored version this is a first run: an install event is sent and the version
            // stored. Example: stored "1.0", now "1.1" gives an update event and stores "1.1"; the
            // next launch with "1.1" sends only a start event.
            if (TextUtils.isEmpty(lastVer)) {
                //首次打开视为安装
                log("install start=" + nowVer);
                String chann = DeviceInfoUtils.getChannel(context);
                StatEvent event = new StatEvent().installEvent(getInstance().getSessionId(), currentTimestamp(),chann);
                log("install in sql over");
                DeviceInfoUtils.putClickAgentPref(context, "version", nowVer);
                getInstance().sendEvent(context, event);
            } else {
                //版本不等视为更新
                if (!nowVer.equals(lastVer)) {
                    StatEvent event = new StatEvent().updateEvent(getInstance().getSessionId(), currentTimestamp(),nowVer,channel,version);
                    DeviceInfoUtils.putClickAgentPref(context, "version", nowVer);
                    getInstance().sendEvent(context, event);
                }
            }
            //start
            StatEvent event = new StatEvent().startEvent(getInstance().getSessionId(), currentTimestamp(),channel,version);
            getInstance().sendEvent(context, event);
        }
	}

	public static void onPageStart(Context context)
	{
		if (context != null)
		{
			log(context.getClass().getSimpleName());
			// Keyed by class, so two live instances of the same Activity class share one slot.
			getPageStartTimes().put(context.getClass().getName(), System.currentTimeMillis());
		}
	}

	public static void onPageEnd(Context context)
	{
		if (context != null)
		{
			log(context.getClass().getName());
			String pageName = context.getClass().getName();
			// An end with no matching start sends nothing.
			if (getPageStartTimes().containsKey(pageName))
			{
				// Example: started at 10000, ended at 13500, so stayTimes is "3500".
				long stayTimes = System.currentTimeMillis() - (Long) getPageStartTimes().get(pageName);
				StatEvent event = new StatEvent().viewEvent(getInstance().getSessionId(), currentTimestamp(), pageName, lastPageName, Long.toString(stayTimes),channel,version);
				getInstance().sendEvent(context, event);
				// Updated only after the event is built, so that event carries the previous page.
				lastPageName = pageName;
				getPageStartTimes().remove(pageName);
			}
		}
	}

	public static void onAppExit(Context context)
	{
		StatEvent event = new StatEvent().exitEvent(getInstance().getSessionId(), currentTimestamp(),channel,version);
		getInstance().sendEvent(context, event);
	}

	public static void onEvent(Context context, String eventName, String params)
	{
		log("onEvent instart eventName=" + eventName + ",eventParam=" + params);
		StatEvent event = new StatEvent().customEvent(getInstance().getSessionId(), currentTimestamp(), eventName, params, channel, version);
		getInstance().sendEvent(context, event);
		log("onEvent insert=" + eventName);
	}

	public static void onEventWithParams(Context context, String eventName, HashMap<String, String> extrasMap)
	{
		if (extrasMap != null)
		{
			onEvent(context, eventName, DeviceInfoUtils.mapToJsonString(extrasMap));
		}
		else
		{
			// An empty string is not a JSON object, so StatEvent.toJson writes it as a plain
			// string.
			onEvent(context, eventName, "");
		}
	}

	public static void onException(Context context, String content)
	{
		log("onEvent instart eventName=exception ,eventParam=" + content);
		StatEvent event = new StatEvent().exceptionEvent(getInstance().getSessionId(), currentTimestamp(), content, channel, version);
		getInstance().sendEvent(context, event);
		log("onEvent insert=exception ");
	}

	private static String currentTimestamp()
	{
		return Long.toString(System.currentTimeMillis());
	}

	/**
	 * The body is empty, so every log call in this class has no effect.
	 */
	public static void log(String msg)
	{
	}

	/**
	 * The event travels as the Serializable extra "event_bean"; each call issues a separate
	 * startService.
	 */
	public void sendEvent(Context context, StatEvent event)
	{
		Intent intent = new Intent(context, DispatcherService.class);
		intent.putExtra("event_bean", event);
		context.startService(intent);
	}
}
