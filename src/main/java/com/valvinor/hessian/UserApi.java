/*
 * Wraps the user service proxy at LocalPrefs.API_ROOT + "user". It covers houses and their photos,
 * car places, feedback and opinions, homemaking, notifications, express items, orders, passwords,
 * user info and user points of interest. Every method forwards its arguments to the same-named
 * interface method and returns its RequestResult unchanged. Retries, re-login and the conversion
 * of failures into code 4000 results all happen in MyHessianFactory's proxy.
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
import com.valvinor.utils.LocalPrefs;

import java.util.List;

public class UserApi {
    MyHessianFactory factory;
    IUserAPI api;

    public UserApi() {
        String url = LocalPrefs.API_ROOT + "user";
        this.factory = new MyHessianFactory();
        try {
            // Sets the same 30000 ms read timeout the factory constructor already applies; if
            // create throws, the error is only printed and api stays null, so each later call
            // throws NullPointerException.
            this.factory.setReadTimeout(30000L);
            this.api = (IUserAPI) this.factory.create(IUserAPI.class, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RequestResult getRepair(int pid) {
        return api.getRepair(pid);
    }

    public RequestResult addHouse(House house) {
        return api.addHouse(house);
    }

    /**
     * The whole file travels as one byte array argument in a single call.
     */
    public RequestResult uploadPhoto(int userId, byte[] file, int id, int type) {
        return api.uploadPhoto(userId, file, id, type);
    }

    public RequestResult getMyHouseInfo(int userId) {
        return api.getMyHouseInfo(userId);
    }

    public RequestResult getCarPlace(int districtId) {
        return api.getCarPlace(districtId);
    }

    public RequestResult addFeedback(Feedback feedback) {
        return api.addFeedback(feedback);
    }

    public RequestResult getMyFeedback(int userId) {
        return api.getMyFeedback(userId);
    }

    public RequestResult getTakeOutInfo(int districtId) {
        return api.getTakeOutInfo(districtId);
    }

    public RequestResult getHomemakingType(int pid) {
        return api.getHomemakingType(pid);
    }

    public RequestResult getHomemakingInfo(int type) {
        return api.getHomemakingInfo(type);
    }

    public RequestResult getHomemakingInfoById(int id) {
        return api.getHomemakingInfoById(id);
    }

    /**
     * Both passwords go out as given, unlike PublicApi.login, which runs its credentials through
     * DES.encode first.
     */
    public RequestResult modifyPassword(int userId, String password, String newPassword) {
        return api.modifyPassword(userId, password, newPassword);
    }

    public RequestResult getUserInfo(int userId) {
        return api.getUserInfo(userId);
    }

    public RequestResult updHouse(House house) {
        return api.updHouse(house);
    }

    /**
     * The list of photo names is sent whole in one call.
     */
    public RequestResult delHousePhoto(int id, List<String> photoName) {
        return api.delHousePhoto(id, photoName);
    }

    public RequestResult getCarPlaceById(int id) {
        return api.getCarPlaceById(id);
    }

    public RequestResult delHouse(int id) {
        return api.delHouse(id);
    }

    /**
     * This User is com.valvinor.api.model.User, not the com.valvinor.model.User from which
     * MyHessianFactory reads credentials for re-login.
     */
    public RequestResult updUserInfo(User user) {
        return api.updUserInfo(user);
    }

    public RequestResult getNotify(int userId, long timeLine) {
        return api.getNotify(userId, timeLine);
    }

    public RequestResult getExpress(int userId, long updateTime) {
        return api.getExpress(userId, updateTime);
    }

    public RequestResult getOrderLog(int userId, int serviceType) {
        return api.getOrderLog(userId, serviceType);
    }

    public RequestResult getOrderInfo(int userId, int type) {
        return api.getOrderInfo(userId, type);
    }

    public RequestResult addOpinion(Opinion opinion) {
        return api.addOpinion(opinion);
    }

    public RequestResult getOpinionInfo(int userId) {
        return api.getOpinionInfo(userId);
    }

    public RequestResult addMessage(Message message) {
        return api.addMessage(message);
    }

    public RequestResult getOpenDoor(int id, int type) {
        return api.getOpenDoor(id, type);
    }

    public RequestResult getOpinionById(int id, int type) {
        return api.getOpinionById(id, type);
    }

    /**
     * Sends a whole Order, the same model type that PublicApi.addOrder takes.
     */
    public RequestResult isSatisfy(Order order) {
        return api.isSatisfy(order);
    }

    public RequestResult updExpressState(int id, int applyState) {
        return api.updExpressState(id, applyState);
    }

    public RequestResult addUserFeedback(int userId, String content, String remark) {
        return api.addUserFeedback(userId, content, remark);
    }

    public RequestResult addUserPoi(UserPoi userPoi) {
        return api.addUserPoi(userPoi);
    }
}
