/*
 * Booking record passed to bookApprove and returned by bookHistoryQuery. It holds the booked item,
 * the booking name and date, and the office's address and phone.
 */
package com.valvinor.api.hessian.domain;

import java.io.Serializable;

public class GovernmentInfoVo implements Serializable {

	/**
	 * userToken, telephone and sid have only setters, so they go to the server but cannot be read
	 * back from this object.
	 */
	private int userToken;
	/**
	 * The booked item is kept as both an int id, 0 when unset, and a name.
	 */
	private int bookItemId;
	private String bookItemName;
	private String bookName;
	private String telephone;
	private String sid;
	private String bookDate;
	private String detailAddress;
	private String officePhone;

	public void setUserToken(int userToken) {
		this.userToken = userToken;
	}

	public int getBookItemId() {
		return bookItemId;
	}

	public void setBookItemId(int bookItemId) {
		this.bookItemId = bookItemId;
	}

	public String getBookItemName() {
		return bookItemName;
	}

	public void setBookItemName(String bookItemName) {
		this.bookItemName = bookItemName;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getBookDate() {
		return bookDate;
	}

	public void setBookDate(String bookDate) {
		this.bookDate = bookDate;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public String getOfficePhone() {
		return officePhone;
	}

	public void setOfficePhone(String officePhone) {
		this.officePhone = officePhone;
	}
}
