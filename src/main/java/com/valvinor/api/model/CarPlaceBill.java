/*
 * Read-only bill for one parking space, serializable through its parent.
 */
package com.valvinor.api.model;

/**
 * A bill of a parking space: a dated amount like EstateBill, with the holder and the space.
 */
public class CarPlaceBill extends EstateBill {

	private String name;
	private String carPlaceNum;

	public String getName() {
		return name;
	}

	public String getCarPlaceNum() {
		return carPlaceNum;
	}
}
