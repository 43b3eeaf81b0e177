/*
 * Carries the URL, body and listener for HttpExecutor; subclasses supply parse for their response
 * type.
 */
package com.dradera.mobile.statistics.http;

public abstract class RequestBase<T> implements ResponseParser<T>
{
	public String url;
	public String body;
	public ResponseListener handler;

	public String getUrl()
	{
		return url;
	}

	public String getBody()
	{
		return body;
	}
}
