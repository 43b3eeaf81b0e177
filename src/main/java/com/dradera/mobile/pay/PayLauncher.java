/*
 * Runs an Alipay PayTask call on a new thread and posts the outcome to the caller's Handler as a
 * Message with what set to 1, so the handler receives it on its own thread.
 */
package com.dradera.mobile.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

public class PayLauncher {
	/**
	 * 支付宝支付
	 */
	public static void startPay(final String orderInfo, final Activity activity,
			final Handler handler) {
		Thread payThread = new Thread() {
			public void run() {
				Log.i("debug", "开启线程去付款咯->");
				// 构造PayTask 对象
				PayTask alipay = new PayTask(activity);
				// 调用支付接口
				String result = alipay.pay(orderInfo, true);

				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};
		// 客户端支付...
		payThread.start();
	}

	/**
	 * 支付新API
	 */
	public static void startPayV2(final String orderInfo, final Activity activity,
			final Handler handler) {
		Thread payThread = new Thread() {
			public void run() {
				Log.i("debug", "开启线程去付款咯->");
				// 构造PayTask 对象
				PayTask alipay = new PayTask(activity);
				Message msg = new Message();
				msg.what = 1;
				// obj holds whatever payV2 returns instead of pay's string, and both methods use
				// the same what code, so the handler must know which variant it started.
				msg.obj = alipay.payV2(orderInfo, true);

				handler.sendMessage(msg);
			}
		};
		// 客户端支付...
		payThread.start();
	}

}
