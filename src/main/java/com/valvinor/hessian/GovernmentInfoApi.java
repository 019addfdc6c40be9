/*
 * Wraps the remote government-information service at API_ROOT plus "governmentInfo" through one
 * IGovernmentInfoApi proxy built in the constructor. Booking, history, and office or community
 * lookups each forward their argument and return what the service sends. When the call throws,
 * they return null after printing the stack trace.
 */
package com.valvinor.hessian;

import com.valvinor.api.hessian.IGovernmentInfoApi;
import com.valvinor.api.hessian.domain.BaseDataVo;
import com.valvinor.api.hessian.domain.GovernmentInfoVo;
import com.valvinor.api.hessian.domain.ReturnInfoVo;
import com.valvinor.utils.LocalPrefs;

import java.util.List;

public class GovernmentInfoApi {
	MyHessianFactory factory;
	IGovernmentInfoApi api;

	public GovernmentInfoApi() {
		String url = LocalPrefs.API_ROOT + "governmentInfo";
		factory = new MyHessianFactory();
		try {
			// Set before create so the proxy is built with this read timeout; the address and
			// event wrappers keep the factory's default.
			factory.setReadTimeout(30000L);
			api = (IGovernmentInfoApi) factory.create(IGovernmentInfoApi.class, url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ReturnInfoVo bookApprove(GovernmentInfoVo governmentInfoVo) {
		ReturnInfoVo returnVo = null;
		try {
			returnVo = api.bookApprove(governmentInfoVo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnVo;
	}

	/**
	 * The user token is passed as an Integer here, while the event service takes it as a String.
	 */
	public List<GovernmentInfoVo> bookHistoryQuery(Integer userToken) {
		List<GovernmentInfoVo> list = null;
		try {
			list = api.bookHistoryQuery(userToken);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public List<BaseDataVo> queryOfficeReference() {
		List<BaseDataVo> list = null;
		try {
			list = api.queryOfficeReference();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public BaseDataVo queryOfficeReferenceById(Integer id) {
		BaseDataVo vo = null;
		try {
			vo = api.queryOfficeReferenceById(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vo;
	}
	
	public BaseDataVo queryCommunityByUserId(Integer userId) {
		BaseDataVo vo = null;
		try {
			vo = api.queryCommunityByUserId(userId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vo;
	}
}
