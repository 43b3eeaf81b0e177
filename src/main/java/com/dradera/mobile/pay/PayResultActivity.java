/*
 * Turns Alipay result status codes into Chinese user messages. parseResultCode pulls the numeric
 * code out of a raw result string, and getResultMessage looks up its text, keyed by the code
 * written as a string.
 */
package com.dradera.mobile.pay;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayResultActivity extends Activity {

	private static final Map<String, String> resultMessages = new HashMap<String, String>();
	static {
		resultMessages.put("9000", "订单支付成功");
		resultMessages.put("8000", "正在处理中");
		resultMessages.put("4000", "订单支付失败");
		resultMessages.put("4001", "数据格式不正确");
		resultMessages.put("4003", "该用户绑定的支付宝账户被冻结或不允许支付");
		resultMessages.put("4004", "该用户已解除绑定");
		resultMessages.put("4005", "绑定失败或没有绑定");
		resultMessages.put("4006", "订单支付失败");
		resultMessages.put("4010", "重新绑定账户");
		resultMessages.put("6000", "支付服务正在进行升级操作");
		resultMessages.put("6001", "用户中途取消支付操作");
		resultMessages.put("6002", "网络连接出错");
		resultMessages.put("7001", "网页支付失败");
	}

	public static int parseResultCode(String result) {
		// Null or empty input counts as 4000, whose message is a payment failure.
		if (result == null || result.length() == 0 || "".equals(result)) {
			return 4000;
		}
		// Only the first ';' segment is read, and the code is the text between its first '{' and
		// '}', so "resultStatus={9000};memo={}" gives 9000; a segment without braces throws.
		result = result.split(";")[0];
		return Integer.parseInt(result.substring(result.indexOf("{") + 1,
				result.indexOf("}")));
	}

	public static String getResultMessage(String key) {
		return resultMessages.get(key);
	}
}
