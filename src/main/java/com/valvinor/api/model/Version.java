/*
 * Describes an app version as a code number, a name and info text. It has getters only.
 */
package com.valvinor.api.model;

import java.io.Serializable;

public class Version implements Serializable {

	private int code;
	private String name;
	private String info;

	public int getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getInfo() {
		return info;
	}
}
