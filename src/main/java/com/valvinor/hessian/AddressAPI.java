/*
 * Client wrapper around a remote base-data service, reached at API_ROOT plus "baseData". The
 * constructor builds a proxy for IBaseDataApi once. Each query forwards its argument to the proxy
 * and returns the result, or returns null after printing the stack trace if the call throws.
 */
package com.valvinor.hessian;

import com.valvinor.api.hessian.IBaseDataApi;
import com.valvinor.api.hessian.domain.BaseDataVo;
import com.valvinor.utils.LocalPrefs;

import java.util.List;

public class AddressAPI {
	MyHessianFactory factory;
	IBaseDataApi api;

	public AddressAPI() {
		String url = LocalPrefs.API_ROOT + "baseData";
		factory = new MyHessianFactory();
		try {
			// If creation fails, api stays null and every later query throws NullPointerException
			// inside its try, returning null.
			api = (IBaseDataApi) factory.create(IBaseDataApi.class, url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<BaseDataVo> queryByAllRegion() {
		List<BaseDataVo> list = null;
		try {
			list = api.queryByAllRegion();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Takes a primitive int, unlike the other lookups, so a null id cannot be passed here.
	 */
	public List<BaseDataVo> queryQuartersByRegionId(int id) {
		List<BaseDataVo> list = null;
		try {
			list = api.queryQuartersByRegionId(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public List<BaseDataVo> queryBuildingByDistrictId(Integer id) {
		List<BaseDataVo> list = null;
		try {
			list = api.queryBuildingByDistrictId(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public List<BaseDataVo> queryUnitByBuildingId(Integer id) {
		List<BaseDataVo> list = null;
		try {
			list = api.queryUnitByBuildingId(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public String[] queryStreetCommuntifyNameByDistrictId(Integer id) {
		String[] ss = null;
		try {
			ss = api.queryStreetCommuntifyNameByDistrictId(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ss;
	}
}
