/*
 * Wraps the payment service proxy that MyHessianFactory creates at LocalPrefs.API_ROOT +
 * "payment". Each method forwards its arguments unchanged. Because calls go through
 * HessianHttpProxy.invoke, most remote failures come back as RequestResult objects with code 4000
 * rather than as exceptions.
 */
package com.valvinor.hessian;

import com.valvinor.api.model.RequestResult;
import com.valvinor.utils.LocalPrefs;

import java.util.Map;

public class PaymentApi {
    MyHessianFactory factory;
    IPaymentAPI api;

    public PaymentApi() {
        String url = LocalPrefs.API_ROOT + "payment";
        this.factory = new MyHessianFactory();
        // If proxy creation fails, the error is only printed and api stays null, so every later
        // call throws NullPointerException.
        try {
            // Same 30000 ms that the factory constructor already sets.
            this.factory.setReadTimeout(30000L);
            this.api = (IPaymentAPI) this.factory.create(IPaymentAPI.class, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RequestResult getPaymentInfo(int userId, int type) {
        return api.getPaymentInfo(userId,type);
    }

    public RequestResult getPaymentRecord(int userId, int type) {
        return api.getPaymentRecord(userId,type);
    }

    public RequestResult addPaymentRecord(Map<String, Object> map) {
        return api.addPaymentRecord(map);
    }

    public RequestResult aliPay(int userId, String outTradeNo, String total_fee, int type) {
        return  api.aliPay(userId,outTradeNo,total_fee,type);
    }

    public RequestResult getMyCarPlace(int userId) {
        return api.getMyCarPlace(userId);
    }

    public RequestResult getCarPlaceBill(int
                                                 userId, int carId) {
        return api.getCarPlaceBill(userId,carId);
    }

    public RequestResult getEstateBill(int userId) {
        return api.getEstateBill(userId);
    }

    public RequestResult gePayType(int type) {
        return api.gePayType(type);
    }

    public RequestResult queryPayable(String agencyCode, String userCode, String queryType) {
        return api.queryPayable(agencyCode, userCode, queryType);
    }
}
