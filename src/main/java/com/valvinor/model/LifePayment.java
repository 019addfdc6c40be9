/*
 * Numbers the kinds of living-expense payment from 1 to 7, one constant each; the class holds only
 * these codes, which callers pass or compare as plain ints.
 */
package com.valvinor.model;

/**
 * 生活缴费
 *
 */
public class LifePayment {

	public static final int TENEMENT_PAYMENT = 1;              // 物业费

	public static final int WATER_PAYMENT = 2;                 // 水费

	public static final int ELECT_PAYMENT = 3;                 // 电费

	public static final int GAS_PAYMENT = 4;                   // 燃气费

	public static final int CAR_SPACE_PAMENT = 5;              // 车位费

	public static final int VIOLATION_PAYMENT = 6;             // 违章交罚款

	public static final int COMMUNICATION_PAYMENT = 7;         // 通讯费
}
