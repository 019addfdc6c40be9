// Stand-in for the QQ connect SDK: a failed call (the stand-in never fails).
package com.tencent.tauth;

public class UiError {
	/**
	 * The SDK's class also has errorCode and errorMessage.
	 */
	public String errorDetail;
}
