/*
 * Posts a JSON string to baseUrl on the calling thread, reporting through a StringCallback that
 * judges the reply text.
 */
package com.dradera.mobile.statistics.http;

public class StatSender
{
	public static String baseUrl = "https://analytics.example/stat/app";

	public static void send(String json, StringCallback callback)
	{
		new HttpExecutor<String>().execute(buildRequest(json, callback));
	}

	public static StringRequest buildRequest(String json, StringCallback callback)
	{
		StringRequest request = new StringRequest();
		request.url = baseUrl;
		request.handler = callback;
		request.body = json;
		return request;
	}
}
