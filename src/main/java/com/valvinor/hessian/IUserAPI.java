/*
 * Declares the user-side remote service contract, covering orders, opinions, feedback, houses,
 * messages, express items, car places and uploads. Each call returns a RequestResult, so callers
 * check isCorrect and then read values from its map by key. Most methods identify records with int
 * arguments, while the object-taking methods send a whole model such as House or Order.
 */
package com.valvinor.hessian;

import com.valvinor.api.model.Feedback;
import com.valvinor.api.model.House;
import com.valvinor.api.model.Message;
import com.valvinor.api.model.Opinion;
import com.valvinor.api.model.Order;
import com.valvinor.api.model.RequestResult;
import com.valvinor.api.model.User;
import com.valvinor.api.model.UserPoi;

import java.util.List;

public abstract interface IUserAPI {

	public abstract RequestResult isSatisfy(Order paramOrder);

	public abstract RequestResult addOpinion(Opinion paramOpinion);

	public abstract RequestResult getOpinionInfo(int paramInt);

	public abstract RequestResult getOpinionById(int paramInt1, int paramInt2);

	public abstract RequestResult getOrderInfo(int paramInt1, int paramInt2);

	public abstract RequestResult getOrderLog(int paramInt1, int paramInt2);

	/**
	 * Unlike addFeedback, which takes a Feedback object, this form takes an int and two strings.
	 */
	public abstract RequestResult addUserFeedback(int paramInt, String paramString1,
			String paramString2);

	public abstract RequestResult addFeedback(Feedback paramFeedback);

	public abstract RequestResult getMyFeedback(int paramInt);

	public abstract RequestResult getMyHouseInfo(int paramInt);

	public abstract RequestResult updUserInfo(User paramUser);

	public abstract RequestResult modifyPassword(int paramInt,
			String paramString1, String paramString2);

	public abstract RequestResult getUserInfo(int paramInt);

	/**
	 * getNotify and getExpress share the same int-then-long shape.
	 */
	public abstract RequestResult getNotify(int paramInt, long paramLong);

	public abstract RequestResult getExpress(int paramInt, long paramLong);

	public abstract RequestResult getHomemakingInfo(int paramInt);

	public abstract RequestResult getHomemakingType(int paramInt);

	public abstract RequestResult getHomemakingInfoById(int paramInt);

	public abstract RequestResult getTakeOutInfo(int paramInt);

	public abstract RequestResult updExpressState(int paramInt1, int paramInt2);

	public abstract RequestResult getOpenDoor(int paramInt1, int paramInt2);

	public abstract RequestResult addHouse(House paramHouse);

	public abstract RequestResult delHouse(int paramInt);

	public abstract RequestResult updHouse(House paramHouse);

	/**
	 * Sends the photo as a raw byte array within the call, with three ints around it, the last one
	 * named type.
	 */
	public abstract RequestResult uploadPhoto(int paramInt1, byte[] paramArrayOfByte,
			int paramInt2,int type);

	public abstract RequestResult addMessage(Message paramMessage);

	public abstract RequestResult getCarPlace(int paramInt);

	public abstract RequestResult getCarPlaceById(int paramInt);

	public abstract RequestResult getRepair(int paramInt);
	
	/**
	 * Takes a list of strings in one call rather than one entry per call.
	 */
	public abstract RequestResult delHousePhoto(int paramInt, List<String> paramList);
	
	public abstract RequestResult addUserPoi(UserPoi paramUserPoi);
}
