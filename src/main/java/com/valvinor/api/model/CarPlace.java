/*
 * Read-only parking space record; price is text while payMoney is an int, so the two need
 * different handling in arithmetic or display.
 */
package com.valvinor.api.model;

import java.io.Serializable;

public class CarPlace implements Serializable {

	private int carId;
	private String carPlaceNum;
	private String place;
	private String price;
	private String phone;
	private int payMoney;

	public int getCarId() {
		return carId;
	}

	public String getCarPlaceNum() {
		return carPlaceNum;
	}

	public String getPlace() {
		return place;
	}

	public String getPrice() {
		return price;
	}

	public String getPhone() {
		return phone;
	}

	public int getPayMoney() {
		return payMoney;
	}
}
