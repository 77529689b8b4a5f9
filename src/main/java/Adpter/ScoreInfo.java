/*
 * Holds one inning's running figures for two players as text: points added, cumulative total, a
 * COLOR string, high run and average. Fields start at "-", "0", "" or "0.00". resetData writes the
 * same values back, so an instance can be reused for a new game instead of replaced.
 */
package Adpter;

import java.io.Serializable;

public class ScoreInfo implements Serializable {
    private String  NO		    = "-";//이닝
    private String  PLUS1	    = "0";//ppoint
    private String  TOTAL1		= "0";//ntotal
    private String  COLOR1	 	= "";
    private String  HIGHRUN1	= "0";//하이런
    private String  AVG1		= "0.00";//평균
    private String  PLUS2	    = "0";//ppoint
    private String  TOTAL2		= "0";//ntotal
    private String  COLOR2	 	= "";
    private String  HIGHRUN2	= "0";//하이런
    private String  AVG2		= "0.00";//평균

    /**
     * Must list the same values as the field initialisers. If a default changes in one place and
     * not the other, a reset instance would differ from a new one.
     */
    public void resetData() {
        NO		    = "-";//이닝
        PLUS1	    = "0";//ppoint
        TOTAL1		= "0";//ntotal
        COLOR1	 	= "";
        HIGHRUN1	= "0";//하이런
        AVG1		= "0.00";//평균
        PLUS2	    = "0";//ppoint
        TOTAL2		= "0";//ntotal
        COLOR2	 	= "";
        HIGHRUN2	= "0";//하이런
        AVG2		= "0.00";//평균
    }

    public String getNO() {
        return NO;
    }

    public void setNO(String NO) {
        this.NO = NO;
    }

    public String getPLUS1() {
        return PLUS1;
    }

    public void setPLUS1(String PLUS1) {
        this.PLUS1 = PLUS1;
    }

    public String getTOTAL1() {
        return TOTAL1;
    }

    public void setTOTAL1(String TOTAL1) {
        this.TOTAL1 = TOTAL1;
    }

    public String getCOLOR1() {
        return COLOR1;
    }

    /**
     * No format is enforced on this value. Like COLOR2, it defaults to an empty string.
     */
    public void setCOLOR1(String COLOR1) {
        this.COLOR1 = COLOR1;
    }

    public String getHIGHRUN1() {
        return HIGHRUN1;
    }

    public void setHIGHRUN1(String HIGHRUN1) {
        this.HIGHRUN1 = HIGHRUN1;
    }

    public String getAVG1() {
        return AVG1;
    }

    public void setAVG1(String AVG1) {
        this.AVG1 = AVG1;
    }

    public String getPLUS2() {
        return PLUS2;
    }

    public void setPLUS2(String PLUS2) {
        this.PLUS2 = PLUS2;
    }

    public String getTOTAL2() {
        return TOTAL2;
    }

    public void setTOTAL2(String TOTAL2) {
        this.TOTAL2 = TOTAL2;
    }

    public String getCOLOR2() {
        return COLOR2;
    }

    public void setCOLOR2(String COLOR2) {
        this.COLOR2 = COLOR2;
    }

    public String getHIGHRUN2() {
        return HIGHRUN2;
    }

    public void setHIGHRUN2(String HIGHRUN2) {
        this.HIGHRUN2 = HIGHRUN2;
    }

    public String getAVG2() {
        return AVG2;
    }

    public void setAVG2(String AVG2) {
        this.AVG2 = AVG2;
    }
}
