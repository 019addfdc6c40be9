/*
 * Read-only record with an id, an int type, a name, a phone, a photo string, an address and a
 * description.
 */
package com.valvinor.api.model;

import java.io.Serializable;

public class Homemaking implements Serializable {

	private int id;
	private int type;
	/**
	 * Getter names keep the field's lowercase h, as in gethName.
	 */
	private String hName;
	private String hPhone;
	private String hPhoto;
	private String address;
	private String desc;

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String gethName() {
		return hName;
	}

	public String gethPhone() {
		return hPhone;
	}

	public String gethPhoto() {
		return hPhoto;
	}

	public String getAddress() {
		return address;
	}

	public String getDesc() {
		return desc;
	}
}
