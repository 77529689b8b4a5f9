/*
 * Holds the record of one two-player game as plain strings. It stores the table, the start time
 * and, for each side, the innings, id, average, high run, final score, rate and nickname, plus the
 * winner's id and nickname. Every field starts as an empty string and is replaced through the
 * 19-argument constructor or the setters, which store values unchanged with no trimming or checks.
 * HistoryAdapter.addItem builds one of these per list row, and its getView reads the fields back,
 * comparing WIN_ID with the player ids to choose the result column. Implementing Serializable lets
 * a record be written with standard Java serialization.
 */
package Adpter;

import java.io.Serializable;

public class GameInfo implements Serializable {
    private String   TABLENO		= ""; //테이블 번호
    private String   GAME_DT		= ""; //게임시작시간
    private String   TOT_IN1		= ""; //1P 총이닝수
    private String   TOT_IN2		= ""; //2P 총이닝수
    private String   U_ID1		    = ""; //1P 아이디
    private String   U_ID2		    = ""; //2P 아이디
    private String   WIN_ID		    = ""; //승자아이디
    private String   AVG1		    = ""; //1P Ave
    private String   AVG2		    = ""; //2P Ave
    private String   HIGH1		    = ""; //1P 하이런
    private String   HIGH2		    = ""; //2P 하이런
    private String   END1		    = ""; //1P 스코어
    private String   END2  		= ""; //2P 스코어
    private String   RATE1		    = ""; //1P 평균
    private String   RATE2 		= ""; //2P 평균
    private String   FINALTIME		= "";
    private String   U_NM1		    = ""; //1P 닉네임
    private String   U_NM2		    = ""; //2P 닉네임
    private String   WIN_NM		    = ""; //승자 닉네임

    /**
     * Leaves every field as an empty string. A record built this way and never filled shows as a
     * draw in HistoryAdapter, because an empty WIN_ID selects the draw text.
     */
    public GameInfo() {

    }
    /**
     * Arguments are positional and all of type String, so swapping two of them, such as the 1P and
     * 2P ids, compiles but silently mislabels the game. HistoryAdapter.addItem passes them in
     * exactly this order. No argument is checked, so null is stored as given, and a null WIN_ID
     * later makes HistoryAdapter.getView fail when it calls isEmpty on it.
     */
    public GameInfo(String TABLENO, String GAME_DT, String TOT_IN1, String TOT_IN2, String u_ID1, String u_ID2, String WIN_ID, String AVG1, String AVG2, String HIGH1, String HIGH2, String END1, String END2, String RATE1, String RATE2, String FINALTIME, String u_NM1, String u_NM2, String WIN_NM) {
        this.TABLENO = TABLENO;
        this.GAME_DT = GAME_DT;
        this.TOT_IN1 = TOT_IN1;
        this.TOT_IN2 = TOT_IN2;
        U_ID1 = u_ID1;
        U_ID2 = u_ID2;
        this.WIN_ID = WIN_ID;
        this.AVG1 = AVG1;
        this.AVG2 = AVG2;
        this.HIGH1 = HIGH1;
        this.HIGH2 = HIGH2;
        this.END1 = END1;
        this.END2 = END2;
        this.RATE1 = RATE1;
        this.RATE2 = RATE2;
        this.FINALTIME = FINALTIME;
        U_NM1 = u_NM1;
        U_NM2 = u_NM2;
        this.WIN_NM = WIN_NM;
    }

    public String getTABLENO() {
        return TABLENO;
    }

    public void setTABLENO(String TABLENO) {
        this.TABLENO = TABLENO;
    }

    public String getGAME_DT() {
        return GAME_DT;
    }

    public void setGAME_DT(String GAME_DT) {
        this.GAME_DT = GAME_DT;
    }

    public String getTOT_IN1() {
        return TOT_IN1;
    }

    public void setTOT_IN1(String TOT_IN1) {
        this.TOT_IN1 = TOT_IN1;
    }

    public String getTOT_IN2() {
        return TOT_IN2;
    }

    public void setTOT_IN2(String TOT_IN2) {
        this.TOT_IN2 = TOT_IN2;
    }

    public String getU_ID1() {
        return U_ID1;
    }

    public void setU_ID1(String u_ID1) {
        U_ID1 = u_ID1;
    }

    public String getU_ID2() {
        return U_ID2;
    }

    public void setU_ID2(String u_ID2) {
        U_ID2 = u_ID2;
    }

    public String getWIN_ID() {
        return WIN_ID;
    }

    /**
     * HistoryAdapter compares this value with equals against U_ID2 only. Empty means a draw and an
     * exact match means player 2 won. Any other value, including one that matches neither id, is
     * shown as a player 1 win.
     */
    public void setWIN_ID(String WIN_ID) {
        this.WIN_ID = WIN_ID;
    }

    public String getAVG1() {
        return AVG1;
    }

    public void setAVG1(String AVG1) {
        this.AVG1 = AVG1;
    }

    public String getAVG2() {
        return AVG2;
    }

    public void setAVG2(String AVG2) {
        this.AVG2 = AVG2;
    }

    public String getHIGH1() {
        return HIGH1;
    }

    public void setHIGH1(String HIGH1) {
        this.HIGH1 = HIGH1;
    }

    public String getHIGH2() {
        return HIGH2;
    }

    public void setHIGH2(String HIGH2) {
        this.HIGH2 = HIGH2;
    }

    public String getEND1() {
        return END1;
    }

    public void setEND1(String END1) {
        this.END1 = END1;
    }

    public String getEND2() {
        return END2;
    }

    public void setEND2(String END2) {
        this.END2 = END2;
    }

    public String getRATE1() {
        return RATE1;
    }

    public void setRATE1(String RATE1) {
        this.RATE1 = RATE1;
    }

    public String getRATE2() {
        return RATE2;
    }

    public void setRATE2(String RATE2) {
        this.RATE2 = RATE2;
    }

    public String getFINALTIME() {
        return FINALTIME;
    }

    public void setFINALTIME(String FINALTIME) {
        this.FINALTIME = FINALTIME;
    }

    public String getU_NM1() {
        return U_NM1;
    }

    public void setU_NM1(String u_NM1) {
        U_NM1 = u_NM1;
    }

    public String getU_NM2() {
        return U_NM2;
    }

    public void setU_NM2(String u_NM2) {
        U_NM2 = u_NM2;
    }

    public String getWIN_NM() {
        return WIN_NM;
    }

    public void setWIN_NM(String WIN_NM) {
        this.WIN_NM = WIN_NM;
    }
}
