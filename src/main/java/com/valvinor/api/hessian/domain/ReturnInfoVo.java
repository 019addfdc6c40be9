/*
 * Result of a save or booking call: a numeric code, a message, an extra message and onlyNo, all
 * settable. What the code means is decided by the server; it is 0 when not set.
 */
package com.valvinor.api.hessian.domain;

import java.io.Serializable;

public class ReturnInfoVo implements Serializable {

	private int code;
	private String messageText;
	private String onlyNo;
	private String otherMessageText;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessageText() {
		return messageText;
	}

	public void setMessageText(String messageText) {
		this.messageText = messageText;
	}

	public String getOnlyNo() {
		return onlyNo;
	}

	public void setOnlyNo(String onlyNo) {
		this.onlyNo = onlyNo;
	}

	public String getOtherMessageText() {
		return otherMessageText;
	}

	public void setOtherMessageText(String otherMessageText) {
		this.otherMessageText = otherMessageText;
	}
}
