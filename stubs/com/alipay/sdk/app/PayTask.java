// Stand-in for the Alipay SDK's PayTask: there is no payment service here, so every payment ends
// as cancelled (resultStatus 6001) unless a test set another status with setTestResultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile String testResultStatus;

	public PayTask(Activity activity) {
	}

	/** For tests only: the resultStatus that later payments answer (e.g. "9000"); null restores 6001. */
	public static void setTestResultStatus(String resultStatus) {
		testResultStatus = resultStatus;
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		String status = testResultStatus;
		if (status == null) {
			return "resultStatus={6001};memo={用户取消};result={}";
		}
		return "resultStatus={" + status + "};memo={};result={}";
	}
}
