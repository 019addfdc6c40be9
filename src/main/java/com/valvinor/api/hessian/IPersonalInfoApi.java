/*
 * Reads a user's personal profile by integer token and saves one, returning a code and a message.
 */
package com.valvinor.api.hessian;

import com.valvinor.api.hessian.domain.PersonalInfoVo;
import com.valvinor.api.hessian.domain.ReturnInfoVo;

public interface IPersonalInfoApi {

	public PersonalInfoVo queryPersonalInfoVoByUserToken(Integer token);

	public ReturnInfoVo save(PersonalInfoVo personalInfoVo);
}
