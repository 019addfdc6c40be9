/*
 * Read-only bill with an id, a date kept as text and a whole-number amount.
 */
package com.valvinor.api.model;

import java.io.Serializable;

public class EstateBill implements Serializable {

	private int id;
	private String date;
	private int money;

	public int getId() {
		return id;
	}

	public String getDate() {
		return date;
	}

	public int getMoney() {
		return money;
	}
}
