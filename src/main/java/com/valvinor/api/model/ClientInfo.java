/*
 * Write-only description of the calling app: name, source and version can be set for sending, but
 * nothing here reads them back.
 */
package com.valvinor.api.model;

import java.io.Serializable;

public class ClientInfo implements Serializable {

	private String appName;
	private String appSource;
	private String appVersion;

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAppSource(String appSource) {
		this.appSource = appSource;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
}
