/*
 * Passes a parking space's bill list to PropertyFeeAdapter, whose rows show each bill's date and
 * amount.
 */
package com.valvinor.ui.adapter;

import android.content.Context;

import com.valvinor.api.model.CarPlaceBill;

import java.util.List;

/**
 * Lists the unpaid bills of a parking space, each with its date and amount.
 */
public class PropertyParkingAdapter extends PropertyFeeAdapter {

	public PropertyParkingAdapter(Context context, List<CarPlaceBill> list) {
		super(context, list);
	}
}
