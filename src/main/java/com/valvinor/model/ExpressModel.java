/*
 * Holds one record's fields and flattens them into Android ContentValues for storage, keyed by the
 * column-name constants declared here. getContentValues also adds a session key that is not kept
 * in any field. The key is recomputed from name and number against the logged-in user each time,
 * so the current user must be available whenever a row is built. sendState lives in memory only
 * and is not written to the ContentValues.
 */
package com.valvinor.model;

import android.content.ContentValues;

import com.valvinor.App;

public class ExpressModel {

	private int sendState = 0;	//发送状态

	private int isRead;			//是否已读

    public final static String F_NAME = "name";

    public final static String F_NUMBER = "number";

    public final static String F_ADDRESS = "mailAddress";

    public final static String F_TIME = "arrivalTime";

    public final static String F_STATE = "state";

    public final static String F_UPDATE_TIME = "updateTime";

    public final static String F_APPLYSTATE = "applyState";

    public final static String F_APP = "app";

    public final static String F_IS_READ = "isRead";

    public final static String ID = "id";
    
    public final static String F_ID = "_id";

    public final static String F_SESSION_KEY = "sessionKey";

    int id;
    String name;

    String number;
    String mailAddress;
    String arrivalTime;
    int state;
    String updateTime;
    int applyState;
    String app;

	/**
	 * Writes the numeric id under ID ("id"), not under F_ID. The target table's column names must
	 * match these constants exactly.
	 */
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();
		cv.put(ID, id);
		cv.put(F_NAME, name);
		cv.put(F_NUMBER, number);
		cv.put(F_ADDRESS, mailAddress);
		cv.put(F_TIME, arrivalTime);
		cv.put(F_STATE, state);
		cv.put(F_UPDATE_TIME, updateTime);
		cv.put(F_APPLYSTATE, applyState);
		cv.put(F_APP, app);
		cv.put(F_IS_READ, isRead);
		cv.put(F_SESSION_KEY, getSessionKey());
		return cv;
	}

    public int getApplyState() {
        return applyState;
    }

    public void setApplyState(int applyState) {
        this.applyState = applyState;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getMailAddress() {
        return mailAddress;
    }

    public void setMailAddress(String mailAddress) {
        this.mailAddress = mailAddress;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }


	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public String getSessionKey() {
		return getSessionKey(name, number);
	}
	
	/**
	 * Returns whichever of the two names is not the current user's, compared case-insensitively.
	 * For example, with user "alice", ("Alice", "bob") gives "bob" and ("carol", "alice") gives
	 * "carol". A null first name never matches, so it is returned as is.
	 */
	public static String getSessionKey(String username, String toUsername) {
		if(App.getCurrentUser().getUsername().equalsIgnoreCase(username)){
			return toUsername;
		}else{
			return username;
		}
	}

	public int getSendState() {
		return sendState;
	}

	public void setSendState(int sendState) {
		this.sendState = sendState;
	}
}
