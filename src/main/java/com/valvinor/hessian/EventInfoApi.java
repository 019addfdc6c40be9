/*
 * Wraps the remote event-information service at API_ROOT plus "eventInfo". The constructor makes
 * one IEventInfoApi proxy, and the list, lookup and registration-save methods forward to it. A
 * thrown exception is printed and turned into a null return, so null means either a null server
 * answer or a failure.
 */
package com.valvinor.hessian;

import com.valvinor.api.hessian.IEventInfoApi;
import com.valvinor.api.hessian.domain.EventInfoVo;
import com.valvinor.api.hessian.domain.EventRegInfoVo;
import com.valvinor.utils.LocalPrefs;

import java.util.List;

public class EventInfoApi {
	MyHessianFactory factory;
	IEventInfoApi api;

	public EventInfoApi(){
		String url=LocalPrefs.API_ROOT+"eventInfo";
		factory=new MyHessianFactory();
		try {
			// A failed create leaves api null, so each later call returns null.
			api=(IEventInfoApi) factory.create(IEventInfoApi.class, url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public List<EventInfoVo> queryEventListByUserToken(String userToken,String displayType){
		List<EventInfoVo> list=null;
		try{
			list=api.queryEventListByUserToken(userToken, displayType);
		}catch(Exception e){
			e.printStackTrace();
		}
		return list;
	}
	public EventInfoVo queryEventById(String eventId,String userToken){
		EventInfoVo vo=null;
		try{
			vo=api.queryEventById(eventId, userToken);
		}catch(Exception e){
			e.printStackTrace();
		}
		return vo;
	}
	public EventRegInfoVo saveEventReg(EventRegInfoVo eventRegInfoVo){
		EventRegInfoVo vo=null;
		try{
			vo=api.saveEventReg(eventRegInfoVo);
		}catch(Exception e){
			e.printStackTrace();
		}
		return vo;
	}
}
