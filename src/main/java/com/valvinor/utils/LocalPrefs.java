/*
 * Every root is fixed when the class loads, so the system property must be set before LocalPrefs
 * is first used.
 */
package com.valvinor.utils;

/**
 * Server addresses and constants. Every root is built on SERVER_ROOT, which the system property
 * "valvinor.server" may override.
 */
public class LocalPrefs {

	/**
	 * The roots below are appended directly, so the base must end with a slash. For example, a
	 * base of <base>/ gives a NEWS_ROOT of <base>/page/news/.
	 */
	public static final String SERVER_ROOT = System.getProperty("valvinor.server", "http://127.0.0.1:18080/");
	public static final String API_ROOT = SERVER_ROOT + "hessian/";
	public static final String IMAGE_ROOT = SERVER_ROOT + "images/";
	public static final String BANNER_ROOT = SERVER_ROOT + "page/banner/";
	public static final String NEWS_ROOT = SERVER_ROOT + "page/news/";
	public final String POLICY_ROOT = SERVER_ROOT + "page/policy/";
	public final String PROPERTY_DESC_ROOT = SERVER_ROOT + "page/property/";
	public static final String COMMUNITY_DESC_ROOT = SERVER_ROOT + "page/community/";
	public static final String SERVICE_DESC_ROOT = SERVER_ROOT + "page/service/";
	public static final String SERVICE_TEAM_ROOT = SERVER_ROOT + "page/team/";
	/**
	 * Unlike the other roots, this one has no trailing slash.
	 */
	public static final String UNIONPAY_ROOT = SERVER_ROOT + "unionpay";
	public static final String DEFAULT_CITY_CODE = "010";
	public static final boolean IS_DEBUG = false;
}
