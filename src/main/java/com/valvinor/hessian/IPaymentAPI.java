package com.valvinor.hessian;

import com.valvinor.api.model.RequestResult;

import java.util.Map;

/**
 * Remote payment contract; each call returns a RequestResult, and callers check isCorrect to tell
 * success.
 */
public abstract interface IPaymentAPI {

	public abstract RequestResult getPaymentRecord(int paramInt1, int paramInt2);

	public abstract RequestResult gePayType(int paramInt);

	public abstract RequestResult getEstateBill(int paramInt);

	public abstract RequestResult getCarPlaceBill(int paramInt1, int paramInt2);

	public abstract RequestResult addPaymentRecord(Map<String, Object> paramMap);

	public abstract RequestResult getPaymentInfo(int paramInt1, int paramInt2);

	public abstract RequestResult getMyCarPlace(int paramInt);

	public abstract RequestResult aliPay(int paramInt1, String paramString1,
			String paramString2, int paramInt2);

	/**
	 * Takes agency code, user code and type code as strings, unlike the int arguments used
	 * elsewhere in this interface.
	 */
	public abstract RequestResult queryPayable(String agencyCode, String userCode,
			String typeCode);

}
