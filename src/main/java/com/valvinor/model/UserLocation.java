/*
 * Holds a city and a position, keeping the local city code and Baidu's city code in step through
 * lookups in ServerDB. Setting either code clears the other and derives it at once. The getters
 * fill a missing code or name on demand, opening and closing a database each time. fromJson and
 * toJson round-trip all fields, but toJson reads through the getters, so serializing can trigger
 * those lookups.
 */
package com.valvinor.model;

import com.valvinor.App;
import com.valvinor.utils.LocalPrefs;
import com.valvinor.utils.ServerDB;

import org.json.JSONObject;

public class UserLocation{

    public String cityCode;			// 城市区号
    public String bdCityCode;		// 百度的城市区号
    public String cityName;			// 城市名称

    public String address;			// 当前位置的地址
    private String district;		// 当前位置的区县名称
    public double latitude;			// 当前位置的纬度
    public double longitude;		// 当前位置的经度

    /**
     * 从JSON格式的字符串读取位置信息<br/>
     *
     * @param json
     *            	被读取的JSON字符串
     * @return 读取成功返回true，否则返回false
     */
    public boolean fromJson(String json) {
        // Assigns fields directly rather than through the setters, so reading JSON does no lookups
        // and does not trim a trailing 市 from the city name. Keys that are absent keep their
        // current values.
        boolean result = false;
        do {
            try {
                if (json == null || json.length() == 0) {
                    break;
                }
                JSONObject obj = new JSONObject(json);
                if (obj.has("cityCode"))
                    this.cityCode = obj.getString("cityCode");
                if (obj.has("bdCityCode"))
                    this.bdCityCode = obj.getString("bdCityCode");
                if (obj.has("cityName"))
                    this.cityName = obj.getString("cityName");
                if (obj.has("district"))
                    this.district = obj.getString("district");
                if (obj.has("address"))
                    this.address = obj.getString("address");
                if (obj.has("latitude"))
                    this.latitude = obj.getDouble("latitude");
                if (obj.has("longitude"))
                    this.longitude = obj.getDouble("longitude");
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
     * 返回模型内容的JSON字符串<br/>
     */
    public String toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("cityCode", this.getCityCode());
            obj.put("bdCityCode", this.getBdCityCode());
            obj.put("cityName", this.getCityName());
            obj.put("district", this.district);
            obj.put("address", this.address);
            obj.put("latitude", this.latitude);
            obj.put("longitude", this.longitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    public String getCityCode() {
        // Derives the local code only when it is missing and the Baidu code is known, falling back
        // to the default when the table has no match. With both codes null it returns null.
        if(this.cityCode == null && this.bdCityCode != null){
            ServerDB db = new ServerDB(App.getAppContext());
            db.open();
            this.cityCode = db.getCityCodeByBD(this.bdCityCode);
            db.close();
            if(this.cityCode == null){
                this.cityCode = LocalPrefs.DEFAULT_CITY_CODE;		// 如果查询不到，则使用默认值
            }
        }
        return cityCode;
    }

    /**
     * With a null code the lookup below is skipped, and both codes end up null.
     */
    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
        // 作废百度的城市代码，并按城市区号重新查询
        this.bdCityCode = null;
        this.getBdCityCode();
    }

    public String getBdCityCode() {
        // Unlike getCityCode there is no default here, so an unmatched local code leaves the Baidu
        // code null.
        if(this.bdCityCode == null && this.cityCode != null){
            ServerDB db = new ServerDB(App.getAppContext());
            db.open();
            this.bdCityCode = db.getBDCityCode(this.cityCode);
            db.close();
        }
        return bdCityCode;
    }

    public void setBdCityCode(String bdCityCode) {
        this.bdCityCode = bdCityCode;
        // 作废城市区号，并按百度的城市代码重新查询
        this.cityCode = null;
        this.getCityCode();
    }

    public String getCityName() {
        // The name is looked up by getCityCode, which may itself hit the database first. The code
        // setters do not clear cityName, so a name already held survives a change of city code.
        if(cityName == null){
            ServerDB db = new ServerDB(App.getAppContext());
            db.open();
            this.cityName = db.getCityName(this.getCityCode());
            db.close();
        }
        return cityName;
    }

    public void setCityName(String cityName) {
        // Drops one trailing 市, so "北京市" is stored as "北京"; null and other names pass through
        // unchanged.
        if (cityName != null && cityName.endsWith("市")) {
            cityName = cityName.substring(0, cityName.length() - 1);
        }
        this.cityName = cityName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
