/*
 * Wraps the survey service proxy at LocalPrefs.API_ROOT + "survey": reading a survey's info and
 * questions and submitting a user's answers. Each method forwards its arguments unchanged and
 * leaves retries and error results to MyHessianFactory's proxy.
 */
package com.valvinor.hessian;

import com.valvinor.api.model.RequestResult;
import com.valvinor.api.model.SurveySelectAnswer;
import com.valvinor.utils.LocalPrefs;

import java.util.List;

public class SurveyApi {
    MyHessianFactory factory;
    ISurveyAPI api;

    public SurveyApi() {
        String url = LocalPrefs.API_ROOT + "survey";
        this.factory = new MyHessianFactory();
        try {
            // Repeats the factory's 30000 ms default; a failed create is only printed and leaves
            // api null, so later calls throw NullPointerException.
            this.factory.setReadTimeout(30000L);
            this.api = (ISurveyAPI) this.factory.create(ISurveyAPI.class, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RequestResult getSurveyInfo(String publisherType, int pid, int uid) {
        return api.getSurveyInfo(publisherType, pid, uid);
    }

    public RequestResult getSurveyQuestion(int surveyId) {
        return api.getSurveyQuestion(surveyId);
    }

    public RequestResult addSurveyAnswer(int uid, int surveyId, List<SurveySelectAnswer> answers) {
        return api.addSurveyAnswer(uid, surveyId, answers);
    }
}
