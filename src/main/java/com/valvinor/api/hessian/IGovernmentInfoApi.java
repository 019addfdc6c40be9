/*
 * Government service calls: submit a booking and get a code and message back, and list a user's
 * past bookings in the same record form. Other calls look up office reference entries and a user's
 * community as id and name records.
 */
package com.valvinor.api.hessian;

import com.valvinor.api.hessian.domain.BaseDataVo;
import com.valvinor.api.hessian.domain.GovernmentInfoVo;
import com.valvinor.api.hessian.domain.ReturnInfoVo;

import java.util.List;

public interface IGovernmentInfoApi {

	public ReturnInfoVo bookApprove(GovernmentInfoVo governmentInfoVo);

	public List<GovernmentInfoVo> bookHistoryQuery(Integer userToken);

	public List<BaseDataVo> queryOfficeReference();

	public BaseDataVo queryOfficeReferenceById(Integer id);

	public BaseDataVo queryCommunityByUserId(Integer userId);
}
