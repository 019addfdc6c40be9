/*
 * Wraps the public service proxy at LocalPrefs.API_ROOT + "public". It covers login and
 * registration, version and client checks, and lookups of regions, districts, buildings, houses,
 * news, policies and banners. login and regUser clear the shared session cookie before calling,
 * print the server message and return null on any exception. The other methods forward their
 * arguments unchanged and leave error handling to MyHessianFactory's proxy, whose re-login path
 * builds its own PublicApi and calls login.
 */
package com.valvinor.hessian;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valvinor.api.model.Order;
import com.valvinor.api.model.RequestResult;
import com.valvinor.api.model.User;
import com.valvinor.utils.DES;
import com.valvinor.utils.LocalPrefs;

public class PublicApi {
    MyHessianFactory factory;
    IPublicAPI api;

    public PublicApi() {
        String url = LocalPrefs.API_ROOT + "public";
        // Keeps the factory's defaults; unlike the other wrappers it does not set the read timeout
        // again, though the value would be the same 30000 ms.
        factory = new MyHessianFactory();
        try {
            api = (IPublicAPI) factory.create(IPublicAPI.class, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RequestResult login(String username, String password, String imsi, String loginType) {
        RequestResult obj = null;
        // Clearing first keeps a stale cookie off the login request, so the session comes from
        // this response.
        MyHessianFactory.clearCookieCache();
        try {
            // Username and password go through DES.encode; imsi and loginType are sent as given,
            // along with HessianUtils.getClientInfo().
            obj = api.login(DES.encode(username), DES.encode(password),
                    imsi, HessianUtils.getClientInfo(), loginType);
            // A null result makes getMsg throw, and the catch below then returns null.
            System.out.println(obj.getMsg());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    public RequestResult regUser(User user) {
        MyHessianFactory.clearCookieCache();
        RequestResult result = null;
        try {
            result = api.regUser(user, HessianUtils.getClientInfo());
            System.out.println(result.getMsg());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public RequestResult getVersion(int userId, String app) {
        return api.getVersion(userId, app);
    }

    public RequestResult getCarLine(String cityCode) {
        return api.getCarLine(cityCode);
    }

    public RequestResult checkImsi(String imsi) {
        // The client info is added here, so callers pass only the imsi.
        return api.checkImsi(imsi, HessianUtils.getClientInfo());
    }

    public RequestResult getRegPhone() {
        return api.getRegPhone();
    }

    public RequestResult getAutoRegResult(String imsi) {
        return api.getAutoRegResult(HessianUtils.getClientInfo(), imsi);
    }

    public Bitmap getHead(String username) {
        Bitmap bm = null;
        RequestResult result = api.getHead(username);

        // Only a correct result is decoded, and its "file" entry must be a byte array. A missing
        // array or a decoding exception leaves bm null. BitmapFactory.decodeByteArray also returns
        // null for bytes it cannot decode, so callers must handle a null Bitmap.
        if (result.isCorrect()) {
            byte[] img = (byte[]) result.getObj("file");
            try {
                bm = BitmapFactory.decodeByteArray(img, 0,
                        img.length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bm;
    }

    public RequestResult getProperty() {
        return api.getProperty();
    }

    public RequestResult getDistrict(int pid) {
        return api.getDistrict(pid);
    }

    public RequestResult getBuilding(int id) {
        return api.getBuilding(id);
    }

    public RequestResult getHouseInfo(int pid) {
        return api.getHouseInfo(pid);
    }

    public RequestResult getHouseById(int id) {
        return api.getHouseById(id);
    }

    public RequestResult checkUser(String username) {
        return api.checkUser(username);
    }

    public RequestResult addOrder(Order order) {
        return api.addOrder(order);
    }

    public RequestResult getNews(int regionId) {
        return api.getNews(regionId);
    }

    public RequestResult getHandleType() {

        return api.getHandleType();
    }

    public RequestResult getEnchiridionInfo(int type) {

        return api.getEnchiridionInfo(type);
    }

    public RequestResult getRegion() {

        return api.getRegion();
    }

    public RequestResult getNewsById(int id) {
        return api.getNewsById(id);
    }

    public RequestResult getEnchiridionById(int id) {
        return api.getEnchiridionById(id);
    }

    public RequestResult getStreet(int regionId) {
        return api.getStreet(regionId);
    }

    public RequestResult getPolicy(int regionId) {
        return api.getPolicy(regionId);
    }

    public RequestResult getPolicyById(int id) {
        return api.getPolicyById(id);
    }

    public RequestResult getBanner(int pid, int did, long timeLine) {
        return api.getBanner(pid, did, timeLine);
    }

    public RequestResult getUnitId(int bid) {
        return api.getUnitId(bid);
    }

    /**
     * The no-argument overload is a separate remote method; the factory enables overloading so
     * both getDistrict variants can be called.
     */
    public RequestResult getDistrict() {
        return api.getDistrict();
    }

    public RequestResult getCommunity(int did) {
        return api.getCommunity(did);
    }
}
