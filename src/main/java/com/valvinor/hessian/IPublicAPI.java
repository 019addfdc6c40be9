/*
 * Declares the public remote service contract. Every method returns a RequestResult, whose code
 * signals success from 1 to 2999 and whose map holds the data. Registration, login and checkImsi
 * also take a ClientInfo, such as the fixed one that HessianUtils.getClientInfo builds.
 */
package com.valvinor.hessian;

import com.valvinor.api.model.ClientInfo;
import com.valvinor.api.model.Order;
import com.valvinor.api.model.RequestResult;
import com.valvinor.api.model.User;

public abstract interface IPublicAPI {

	public abstract RequestResult getDistrict();

	public abstract RequestResult getRegion();

	/**
	 * Overloads the no-argument getDistrict; Hessian resolves calls by method name unless
	 * overloading is enabled on the proxy factory, so both forms rely on that setting.
	 */
	public abstract RequestResult getDistrict(int paramInt);

	public abstract RequestResult getBuilding(int paramInt);

	public abstract RequestResult getUnitId(int paramInt);

	public abstract RequestResult regUser(User paramUser,
			ClientInfo paramClientInfo);

	public abstract RequestResult checkUser(String paramString);

	/**
	 * login takes three strings, the ClientInfo and the login type, in that order.
	 */
	public abstract RequestResult login(String paramString1, String paramString2,
			String paramString3, ClientInfo paramClientInfo, String loginType);

	public abstract RequestResult getVersion(int paramInt, String paramString);

	public abstract RequestResult getEnchiridionInfo(int paramInt);

	public abstract RequestResult getEnchiridionById(int paramInt);

	public abstract RequestResult getAutoRegResult(ClientInfo paramClientInfo,
			String paramString);

	public abstract RequestResult getPolicy(int paramInt);

	public abstract RequestResult getPolicyById(int paramInt);

	public abstract RequestResult getNews(int paramInt);

	public abstract RequestResult getNewsById(int paramInt);

	public abstract RequestResult getHouseInfo(int pid);
	
	/**
	 * The only method here that takes a long, passed after the two ints.
	 */
	public abstract RequestResult getBanner(int pid, int districtId, long time);

	public abstract RequestResult getHead(String headUrl);

	public abstract RequestResult getHouseById(int id);

	public abstract RequestResult getCommunity(int districtId);

	public abstract RequestResult getProperty();

	public abstract RequestResult getHandleType();

	public abstract RequestResult getStreet(int districtId);

	public abstract RequestResult getRegPhone();

	public abstract RequestResult checkImsi(String imsi, ClientInfo clientInfo);

	public abstract RequestResult addOrder(Order order);
	
	public abstract RequestResult getCarLine(String imei);
}
