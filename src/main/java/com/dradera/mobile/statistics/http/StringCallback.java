/*
 * Reduces each reply to success or failure, with transport errors always counted as failures.
 */
package com.dradera.mobile.statistics.http;

public abstract class StringCallback implements ResponseListener<String>
{
	@Override
	public void onResponse(String res)
	{
		// Example: "SUCCESS" calls onSuccess; null or "error" calls onFailure.
		if (res == null || !res.toLowerCase().contains("succ"))
		{
			onFailure();
		}
		else
		{
			onSuccess();
		}
	}

	@Override
	public void onError(String errormsg)
	{
		onFailure();
	}

	/**
	 * 成功后回调方法
	 */
	public abstract void onSuccess();

	/**
	 * 失败后回调方法
	 */
	public abstract void onFailure();

}
