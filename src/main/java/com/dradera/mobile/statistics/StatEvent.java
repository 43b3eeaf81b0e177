/*
 * A Serializable record of one analytics event, filled by exactly one of its builder methods and
 * passed across an Intent. Each builder sets the event type, session id and the fields for that
 * type on this instance, leaves all others null, and returns this for chaining. toJson flattens
 * every field except eventId into one JSON object through DeviceInfoUtils.putJsonValue, nesting
 * customParam when it holds a JSON object.
 */
package com.dradera.mobile.statistics;

import java.io.Serializable;

import org.json.JSONObject;

public class StatEvent implements Serializable
{
	public int eventId;
	public String eventType;
	public String sessionId;
	public String eventName;
	public String customParam;
	public String currentTime;
	public String userId;
	public String userName;
	public String currentPage;
	public String lastPage;
	public String channel;
	public String newVersion;
	public String exitTime;
	public String startTimes;
	public String stayTimes;

	public JSONObject toJson()
	{
		JSONObject json = new JSONObject();
		DeviceInfoUtils.putJsonValue(json, "eventType", this.eventType);
		DeviceInfoUtils.putJsonValue(json, "sessionId", this.sessionId);
		DeviceInfoUtils.putJsonValue(json, "eventName", this.eventName);
		//customParam 为 JSON 时按对象写入,否则按原字符串写入
		try
		{
			JSONObject customParamJson = new JSONObject(this.customParam);
			DeviceInfoUtils.putJsonValue(json, "customParam", customParamJson);
		}
		catch (Exception ex)
		{
			DeviceInfoUtils.putJsonValue(json, "customParam", this.customParam);
		}

		DeviceInfoUtils.putJsonValue(json, "currentTime", this.currentTime);
		DeviceInfoUtils.putJsonValue(json, "userId", this.userId);
		DeviceInfoUtils.putJsonValue(json, "userName", this.userName);
		DeviceInfoUtils.putJsonValue(json, "currentPage", this.currentPage);
		DeviceInfoUtils.putJsonValue(json, "lastPage", this.lastPage);
		DeviceInfoUtils.putJsonValue(json, "channel", this.channel);
		DeviceInfoUtils.putJsonValue(json, "newVersion", this.newVersion);
		DeviceInfoUtils.putJsonValue(json, "exitTime", this.exitTime);
		DeviceInfoUtils.putJsonValue(json, "startTimes", this.startTimes);
		DeviceInfoUtils.putJsonValue(json, "stayTimes", this.stayTimes);
		return json;
	}

	/**
	 * startTimes is always "1", so each start event counts one launch.
	 */
	public StatEvent startEvent(String sessionId, String time, String uId, String uName)
	{
		this.eventType = "start";
		this.sessionId = sessionId;
		this.currentTime = time;
		this.startTimes = "1";
		this.userId = uId;
		this.userName = uName;
		return this;
	}

	/**
	 * The time goes to exitTime, not currentTime, so exit events carry a null currentTime.
	 */
	public StatEvent exitEvent(String sessionId, String time, String uId, String uName)
	{
		this.eventType = "exit";
		this.sessionId = sessionId;
		this.exitTime = time;
		this.userId = uId;
		this.userName = uName;
		return this;
	}

	public StatEvent updateEvent(String sessionId, String time, String version, String uId, String uName)
	{
		this.eventType = "update";
		this.sessionId = sessionId;
		this.currentTime = time;
		this.newVersion = version;
		this.userId = uId;
		this.userName = uName;
		return this;
	}

	/**
	 * Only the install event sets channel; the other builders leave it null.
	 */
	public StatEvent installEvent(String sessionId, String time, String channel)
	{
		this.eventType = "install";
		this.sessionId = sessionId;
		this.currentTime = time;
		this.channel = channel;
		return this;
	}

	/**
	 * stayTimes is the millisecond count already turned into text by the caller.
	 */
	public StatEvent viewEvent(String sessionId, String time, String currentPage, String lastPage, String stayTimes, String uId, String uName)
	{
		this.eventType = "view";
		this.sessionId = sessionId;
		this.currentTime = time;
		this.currentPage = currentPage;
		this.lastPage = lastPage;
		this.stayTimes = stayTimes;
		this.userId = uId;
		this.userName = uName;
		return this;
	}

	public StatEvent customEvent(String sessionId, String time, String eventName, String customParam, String uId, String uName)
	{
		this.eventType = "custom";
		this.sessionId = sessionId;
		this.currentTime = time;
		this.eventName = eventName;
		this.customParam = customParam;
		this.userId = uId;
		this.userName = uName;
		return this;
	}

	/**
	 * Exception events reuse the custom-event layout: eventName is fixed to "exception" and the
	 * content goes in customParam, so it is nested the same way by toJson.
	 */
	public StatEvent exceptionEvent(String sessionId, String time, String content, String uId, String uName)
	{
		this.eventType = "exception";
		this.sessionId = sessionId;
		this.currentTime = time;
		this.eventName = "exception";
		this.customParam = content;
		this.userId = uId;
		this.userName = uName;
		return this;
	}
}
