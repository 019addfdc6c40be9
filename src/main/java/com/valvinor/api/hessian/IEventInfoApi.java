/*
 * Event calls: list and fetch events for a user token passed as a string, and save a registration,
 * which returns a registration object carrying regNo.
 */
package com.valvinor.api.hessian;

import com.valvinor.api.hessian.domain.EventInfoVo;
import com.valvinor.api.hessian.domain.EventRegInfoVo;

import java.util.List;

public interface IEventInfoApi {

	public List<EventInfoVo> queryEventListByUserToken(String userToken, String displayType);

	public EventInfoVo queryEventById(String eventId, String userToken);

	public EventRegInfoVo saveEventReg(EventRegInfoVo eventRegInfoVo);
}
