/*
 * Minimal contract for reading and setting a result code and setting a message.
 */
package com.valvinor.api.model;

public abstract interface IRequestResult {
	public abstract int getCode();

	public abstract void setCode(int code);

	public abstract void setMsg(String msg);
}
