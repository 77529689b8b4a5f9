/*
 * Holds one player's identity and game statistics as a serializable record. Every value, including
 * counts and averages, is stored as a String. The current-game figures start at "0" or "0.00" and
 * are cleared together by resetScore. The grand totals and the identity fields keep their values
 * across that reset. Callers read and write each field through its plain getter and setter.
 */
package Adpter;

import java.io.Serializable;

public class UserInfo implements Serializable {
	private String U_PL_CODE = "";
	private String U_TBL_NO = "";
	private String U_PK_CODE = "";
	private String U_NAME = "";
	/**
	 * With this default, a record built by the no-argument constructor shows as "[0]" in
	 * UserAdapter rather than "[]".
	 */
	private String U_AVG1 = "0";
	private String U_COLOR = "";
	private String U_SCORE = "0";		// Put INN Count
	private String U_CUR_INN = "0" ;	// Current INN
	private String U_CUR_SCORE = "0";	// Current Score
	private String U_CUR_AVG = "0.00";	// Current Average
	private String U_CUR_HR = "0";		// Current HighRun
	private String U_GRAND_HR = "0";	// Grand HighRun
	private String U_GRAND_INN = "0";	// Grand INN
	private String U_GRAND_AVG = "0.00";	// Grand Average
	
	public UserInfo() {
	}
	
	/**
	 * Sets only the key, the name and the first average. Every other field keeps its default, so
	 * U_PL_CODE and U_TBL_NO stay empty until they are set.
	 */
	public UserInfo(String pkCode, String name, String avg1) {
		this.U_PK_CODE = pkCode;
		this.U_NAME = name;
		this.U_AVG1 = avg1;
	}
	
	/**
	 * Restores the five current-game fields to their starting values. U_GRAND_HR, U_GRAND_INN,
	 * U_GRAND_AVG and the identity fields are left as they are, so those totals carry over.
	 */
	public void resetScore() {
		 U_SCORE = "0";
		 U_CUR_INN = "0" ;
		 U_CUR_SCORE = "0";
		 U_CUR_AVG = "0.00";
		 U_CUR_HR = "0";
	}
	
	public String getU_PL_CODE() {
		return U_PL_CODE;
	}
	public void setU_PL_CODE(String u_PL_CODE) {
		U_PL_CODE = u_PL_CODE;
	}
	public String getU_TBL_NO() {
		return U_TBL_NO;
	}
	public void setU_TBL_NO(String u_TBL_NO) {
		U_TBL_NO = u_TBL_NO;
	}
	public String getU_PK_CODE() {
		return U_PK_CODE;
	}
	public void setU_PK_CODE(String u_PK_CODE) {
		U_PK_CODE = u_PK_CODE;
	}
	public String getU_NAME() {
		return U_NAME;
	}
	public void setU_NAME(String u_NAME) {
		U_NAME = u_NAME;
	}
	public String getU_AVG1() {
		return U_AVG1;
	}
	public void setU_AVG1(String u_AVG1) {
		U_AVG1 = u_AVG1;
	}
	public String getU_COLOR() {
		return U_COLOR;
	}
	public void setU_COLOR(String u_COLOR) {
		U_COLOR = u_COLOR;
	}
	public String getU_SCORE() {
		return U_SCORE;
	}
	public void setU_SCORE(String u_SCORE) {
		U_SCORE = u_SCORE;
	}
	public String getU_CUR_INN() {
		return U_CUR_INN;
	}
	public void setU_CUR_INN(String u_CUR_INN) {
		U_CUR_INN = u_CUR_INN;
	}
	public String getU_CUR_SCORE() {
		return U_CUR_SCORE;
	}
	public void setU_CUR_SCORE(String u_CUR_SCORE) {
		U_CUR_SCORE = u_CUR_SCORE;
	}
	public String getU_CUR_AVG() {
		return U_CUR_AVG;
	}
	public void setU_CUR_AVG(String u_CUR_AVG) {
		U_CUR_AVG = u_CUR_AVG;
	}
	public String getU_CUR_HR() {
		return U_CUR_HR;
	}
	public void setU_CUR_HR(String u_CUR_HR) {
		U_CUR_HR = u_CUR_HR;
	}
	public String getU_GRAND_HR() {
		return U_GRAND_HR;
	}
	public void setU_GRAND_HR(String u_GRAND_HR) {
		U_GRAND_HR = u_GRAND_HR;
	}
	public String getU_GRAND_INN() {
		return U_GRAND_INN;
	}
	public void setU_GRAND_INN(String u_GRAND_INN) {
		U_GRAND_INN = u_GRAND_INN;
	}
	public String getU_GRAND_AVG() {
		return U_GRAND_AVG;
	}
	public void setU_GRAND_AVG(String u_GRAND_AVG) {
		U_GRAND_AVG = u_GRAND_AVG;
	}
	
}
