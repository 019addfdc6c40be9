/*
 * Generic id, name and description record for lookup lists; only name has a setter, so id and
 * introduce are read-only to callers.
 */
package com.valvinor.api.hessian.domain;

import java.io.Serializable;

public class BaseDataVo implements Serializable {

	private Integer id;
	private String name;
	private String introduce;

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIntroduce() {
		return introduce;
	}
}
