/*
 * Describes a pay type as a type code plus an agency and its code. It has getters only; nothing
 * here sets the fields.
 */
package com.valvinor.api.model;

import java.io.Serializable;

public class PayType implements Serializable {

	private String typeCode;
	private String agency;
	private String agencyCode;

	public String getTypeCode() {
		return typeCode;
	}

	public String getAgency() {
		return agency;
	}

	public String getAgencyCode() {
		return agencyCode;
	}
}
