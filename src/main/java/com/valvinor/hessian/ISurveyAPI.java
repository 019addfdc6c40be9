package com.valvinor.hessian;

import com.valvinor.api.model.RequestResult;
import com.valvinor.api.model.SurveySelectAnswer;

import java.util.List;

/**
 * Survey contract; getSurveyInfo is the only method that takes a String publisher type, while the
 * others use ints.
 */
public abstract interface ISurveyAPI {

	public abstract RequestResult getSurveyInfo(String publisherType, int pid, int uid);

	public abstract RequestResult getSurveyQuestion(int paramInt);

	public abstract RequestResult addSurveyAnswer(int paramInt1, int paramInt2,
			List<SurveySelectAnswer> paramList);
}
