/*
 * Holds one venue's account, address, contact, counter and licence settings as strings, each
 * starting empty. There is no constructor besides the default, so values arrive only through
 * setters. Most setters trim their input, while setP_COUNTERNO, setP_COUNTERIP and setP_INSERT_DT
 * store it unchanged. The trimming setters call trim on the argument, so they throw
 * NullPointerException on null before assigning, which keeps those fields non-null. getShowAdBar
 * derives a flag from L_ADMODE.
 */
package Adpter;

import java.io.Serializable;

public class PlaceInfo implements Serializable {
    private String   P_PLCODE		= "";//당구장코드
    private String   P_EMAIL		= "";//e-mail
    private String   P_PASS		    = "";//PassWord
    private String   P_CONAME		= "";//업체명
    private String   P_DAITYPE	    = "";
    private String   P_BUSSNO		= "";//사업자번호
    private String   P_CITY		    = "";//도시
    private String   P_ADDR1		= "";//주소
    private String   P_ADDR2		= "";//세부주소
    private String   P_TEL1		    = "";//전화번호
    private String   P_TEL2		    = "";//전화번호
    private String   P_TEL3  		= "";//전화번호
    private String   P_ETC		    = "";//비고
    private String   P_TBLNO		= "";//테이블개수
    private String   P_COUNTERNO   = "";//카운터번호
    private String   P_COUNTERIP   = "";//카운터 IP
    private String   P_INSERT_DT   = "";//등록일
    private String   L_MESSAGE		= "";//공지사항
    private String   L_KEY		    = "";//라이센스키
    private String   L_ADMODE		= "";//광고모드 1:표시

    /**
     * Returns true only when L_ADMODE is exactly "1". setL_ADMODE(" 1 ") is trimmed to "1" and
     * gives true, while "01" or the empty default gives false. L_ADMODE cannot become null through
     * its setter, so the equals call here cannot fail.
     */
    public boolean getShowAdBar() {
        return L_ADMODE.equals("1");
    }

    public String getP_PLCODE() {
        return P_PLCODE;
    }

    public void setP_PLCODE(String p_PLCODE) {
        P_PLCODE = p_PLCODE.trim();
    }

    public String getP_EMAIL() {
        return P_EMAIL;
    }

    public void setP_EMAIL(String p_EMAIL) {
        P_EMAIL = p_EMAIL.trim();
    }

    public String getP_PASS() {
        return P_PASS;
    }

    public void setP_PASS(String p_PASS) {
        P_PASS = p_PASS.trim();
    }

    public String getP_CONAME() {
        return P_CONAME;
    }

    public void setP_CONAME(String p_CONAME) {
        P_CONAME = p_CONAME.trim();
    }

    public String getP_BUSSNO() {
        return P_BUSSNO;
    }

    public void setP_BUSSNO(String p_BUSSNO) {
        P_BUSSNO = p_BUSSNO.trim();
    }

    public String getP_CITY() {
        return P_CITY;
    }

    public void setP_CITY(String p_CITY) {
        P_CITY = p_CITY.trim();
    }

    public String getP_ADDR1() {
        return P_ADDR1;
    }

    public void setP_ADDR1(String p_ADDR1) {
        P_ADDR1 = p_ADDR1.trim();
    }

    public String getP_ADDR2() {
        return P_ADDR2;
    }

    public void setP_ADDR2(String p_ADDR2) {
        P_ADDR2 = p_ADDR2.trim();
    }

    public String getP_TEL1() {
        return P_TEL1;
    }

    public void setP_TEL1(String p_TEL1) {
        P_TEL1 = p_TEL1.trim();
    }

    public String getP_TEL2() {
        return P_TEL2;
    }

    public void setP_TEL2(String p_TEL2) {
        P_TEL2 = p_TEL2.trim();
    }

    public String getP_TEL3() {
        return P_TEL3;
    }

    public void setP_TEL3(String p_TEL3) {
        P_TEL3 = p_TEL3.trim();
    }

    public String getP_ETC() {
        return P_ETC;
    }

    public void setP_ETC(String p_ETC) {
        P_ETC = p_ETC.trim();
    }

    public String getP_TBLNO() {
        return P_TBLNO;
    }

    public void setP_TBLNO(String p_TBLNO) {
        P_TBLNO = p_TBLNO.trim();
    }

    public String getP_COUNTERNO() {
        return P_COUNTERNO;
    }

    /**
     * Stored as given: there is no trim, and null is accepted, unlike in the trimming setters.
     */
    public void setP_COUNTERNO(String p_COUNTERNO) {
        P_COUNTERNO = p_COUNTERNO;
    }

    public String getP_COUNTERIP() {
        return P_COUNTERIP;
    }

    /**
     * Stored untrimmed, so a value with a leading space keeps it, and equals against a trimmed
     * string returns false.
     */
    public void setP_COUNTERIP(String p_COUNTERIP) {
        P_COUNTERIP = p_COUNTERIP;
    }

    public String getP_INSERT_DT() {
        return P_INSERT_DT;
    }

    public void setP_INSERT_DT(String p_INSERT_DT) {
        P_INSERT_DT = p_INSERT_DT;
    }

    public String getL_MESSAGE() {
        return L_MESSAGE;
    }

    public void setL_MESSAGE(String l_MESSAGE) {
        L_MESSAGE = l_MESSAGE.trim();
    }

    public String getL_KEY() {
        return L_KEY;
    }

    public void setL_KEY(String l_KEY) {
        L_KEY = l_KEY.trim();
    }

    public String getL_ADMODE() {
        return L_ADMODE;
    }

    public void setL_ADMODE(String l_ADMODE) {
        L_ADMODE = l_ADMODE.trim();
    }

    public String getP_DAITYPE() {
        return P_DAITYPE;
    }
    /**
     * Trims like the other setters. This class only stores P_DAITYPE and never reads its value.
     */
    public void setP_DAITYPE(String p_DAITYPE) {
        P_DAITYPE = p_DAITYPE.trim();
    }
}
