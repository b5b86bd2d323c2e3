// Stand-in for the WeChat pay SDK's PayReq: the signed payment request handed to WeChat.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public String appId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
}
