/*
 * Wraps the personal-info service proxy at LocalPrefs.API_ROOT + "personalInfo" and returns null
 * instead of throwing. These methods return domain objects, not RequestResult. When the proxy
 * handler substitutes an error RequestResult, the dynamic proxy's return cast throws
 * ClassCastException, and the catch blocks here turn that into null.
 */
package com.valvinor.hessian;

import com.valvinor.api.hessian.IPersonalInfoApi;
import com.valvinor.api.hessian.domain.PersonalInfoVo;
import com.valvinor.api.hessian.domain.ReturnInfoVo;
import com.valvinor.utils.LocalPrefs;

public class PersonalInfoApi {
    MyHessianFactory factory;
    IPersonalInfoApi api;

    public PersonalInfoApi() {
        String url = LocalPrefs.API_ROOT + "personalInfo";
        this.factory = new MyHessianFactory();
        try {
            // A failed create leaves api null; each method then catches the resulting
            // NullPointerException and returns null.
            this.api = (IPersonalInfoApi) this.factory.create(IPersonalInfoApi.class, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PersonalInfoVo queryPersonalInfoVoByUserToken(Integer token) {
        PersonalInfoVo personalInfoVo = null;
        try {
            personalInfoVo = api.queryPersonalInfoVoByUserToken(token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return personalInfoVo;
    }

    public ReturnInfoVo save(PersonalInfoVo personalInfoVo) {
        ReturnInfoVo returnInfoVo = null;
        try {
            returnInfoVo = api.save(personalInfoVo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnInfoVo;
    }
}
