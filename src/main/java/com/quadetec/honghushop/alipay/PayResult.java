/*
 * Splits the raw string at ";" and keeps the resultStatus and result values, each taken as the
 * text between "key={" and the part's last "}". A part that is absent leaves its field null; a
 * part without the braces yields "".
 */
package com.quadetec.honghushop.alipay;

/**
 * Alipay's result string, e.g. resultStatus={9000};memo={...};result={...}, split into its parts.
 */
public class PayResult {

	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		// rawResult must not be null.
		String[] resultParams = rawResult.split(";");
		for (String resultParam : resultParams) {
			if (resultParam.startsWith("resultStatus")) {
				resultStatus = gatValue(resultParam, "resultStatus");
			}
			// Matches "result=" with the equals sign because the resultStatus part also starts
			// with "result".
			if (resultParam.startsWith("result=")) {
				result = gatValue(resultParam, "result");
			}
		}
	}

	private String gatValue(String content, String key) {
		String prefix = key + "={";
		int start = content.indexOf(prefix);
		int end = content.lastIndexOf("}");
		// Example: "resultStatus={9000}" has the prefix at 0 with length 14 and the last brace at
		// 18, so substring(14, 18) gives "9000"; with no closing brace, end is -1 and "" is
		// returned.
		if (start < 0 || end < start + prefix.length()) {
			return "";
		}
		return content.substring(start + prefix.length(), end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
