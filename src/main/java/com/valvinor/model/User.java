/*
 * Keeps the logged-in user's account fields and caches them in local preferences as one JSON
 * string. saveToPrefs serializes through toJson, and fromPrefs reads the same key back into a
 * fresh User through fromJson. The field names written by toJson and read by fromJson must
 * therefore stay identical. The city location is not part of that JSON; getCity builds a default
 * one on first use.
 */
package com.valvinor.model;

import android.content.Context;

import com.valvinor.utils.LocalPrefs;
import com.valvinor.utils.PrefsWrapper;

import org.json.JSONObject;

/**
 * 登录用户<br/>
 * 包含用户信息、用户的缓存信息<br/>
 */
public class User {

    private String username = "";

    private String password = "";

    private String nickname = "";

    private  int userId = 0;

    private int pid = 0;

    private  int districtId;

    private UserLocation city;

    public int getDistrictId() {
        return districtId;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Returns the value just assigned, unlike the other setters.
     */
    public int setUserId(int userId) {
        return this.userId = userId;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    /**
     * Missing keys leave the current values untouched, and null or empty input returns false with
     * no change. A malformed document or a wrong-typed value returns false but keeps any fields
     * already set before the failure. The do/while(false) lets the empty case break straight to
     * the return.
     */
    public boolean fromJson(String json){
        boolean result = false;
        do {
            try {
                if (json == null || json.length() == 0) {
                    break;
                }
                JSONObject obj = new JSONObject(json);
                if (obj.has("username"))
                    this.setUsername(obj.getString("username"));
                if (obj.has("userId"))
                this.setUserId(obj.getInt("userId"));
                if (obj.has("password"))
                    this.setPassword(obj.getString("password"));
                if (obj.has("nickname"))
                    this.setNickname(obj.getString("nickname"));
                if (obj.has("pid"))
                    this.setPid(obj.getInt("pid"));
                if (obj.has("districtId"))
                    this.setDistrictId(obj.getInt("districtId"));
                result = true;
            } catch (Exception e) {
                /*
                 * 解析出错，返回结果为false
                 */
            }
        } while (false);

        return result;
    }

    /**
     * 从本地设置读取缓存的用户资料
     * @param context	上下文
     */
    public static User fromPrefs(Context context) {
        PrefsWrapper wrapper = new PrefsWrapper(context);
        User data = new User();
        // With nothing cached or unreadable data, the returned User keeps its defaults: empty
        // strings and zero ids.
        data.fromJson(wrapper.getString("2jdia8", true));
        return data;
    }

    public boolean saveToPrefs(Context context) {
        PrefsWrapper wrapper = new PrefsWrapper(context);
        return wrapper.setValue("2jdia8", toJson(), true);
    }

    private String toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("username", getUsername());
            obj.put("userId", getUserId());
            obj.put("pid", getPid());
            obj.put("password", getPassword());
            obj.put("nickname", getNickname());
            obj.put("districtId", getDistrictId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        // Null is ignored, so getUsername never returns null; the password and nickname setters
        // have no such guard.
        if (null != username) {
            this.username = username;
        }
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public UserLocation getCity(){
        // Created lazily with the default city code, so callers always get a non-null location
        // even before one is set.
        if(city == null){
            city = new UserLocation();
            city.setCityCode(LocalPrefs.DEFAULT_CITY_CODE);
        }
        return city;
    }

    public void setCity(UserLocation city){
        this.city = city;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
