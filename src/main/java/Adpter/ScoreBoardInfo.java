/*
 * Holds one score-board row of four groups, each a NO, LEFT and RIGHT string, which ScoreAdapter
 * shows side by side. Every field starts as "-", so a row built with the no-arg constructor and
 * left unset shows a dash in all twelve cells. The twelve-argument constructor replaces every
 * field with whatever it is given. The dash therefore remains only in fields of a no-arg instance
 * that were never set.
 */
package Adpter;

import java.io.Serializable;

public class ScoreBoardInfo implements Serializable {
    private String  NO1		    = "-";
    private String  LEFT1	    = "-";
    private String  RIGHT1		= "-";
    private String  NO2	     	= "-";
    private String  LEFT2  		= "-";
    private String  RIGHT2		= "-";
    private String  NO3			= "-";
    private String  LEFT3     	= "-";
    private String  RIGHT3		= "-";
    private String  NO4			= "-";
    private String  LEFT4		= "-";
    private String  RIGHT4		= "-";

    public ScoreBoardInfo() {
    }

    /**
     * The order is group 1 to 4, each as NO, LEFT, RIGHT, matching ScoreAdapter.addItem. Nothing
     * is checked, so null or empty values are stored and shown in place of the dash.
     */
    public ScoreBoardInfo(String NO1, String LEFT1, String RIGHT1, String NO2, String LEFT2, String RIGHT2, String NO3, String LEFT3, String RIGHT3, String NO4, String LEFT4, String RIGHT4) {
        this.NO1 = NO1;
        this.LEFT1 = LEFT1;
        this.RIGHT1 = RIGHT1;
        this.NO2 = NO2;
        this.LEFT2 = LEFT2;
        this.RIGHT2 = RIGHT2;
        this.NO3 = NO3;
        this.LEFT3 = LEFT3;
        this.RIGHT3 = RIGHT3;
        this.NO4 = NO4;
        this.LEFT4 = LEFT4;
        this.RIGHT4 = RIGHT4;
    }

    public String getNO1() {
        return NO1;
    }

    /**
     * Setters overwrite without checks, so setNO1(null) loses the "-" default for that cell.
     */
    public void setNO1(String NO1) {
        this.NO1 = NO1;
    }

    public String getLEFT1() {
        return LEFT1;
    }

    public void setLEFT1(String LEFT1) {
        this.LEFT1 = LEFT1;
    }

    public String getRIGHT1() {
        return RIGHT1;
    }

    public void setRIGHT1(String RIGHT1) {
        this.RIGHT1 = RIGHT1;
    }

    public String getNO2() {
        return NO2;
    }

    public void setNO2(String NO2) {
        this.NO2 = NO2;
    }

    public String getLEFT2() {
        return LEFT2;
    }

    public void setLEFT2(String LEFT2) {
        this.LEFT2 = LEFT2;
    }

    public String getRIGHT2() {
        return RIGHT2;
    }

    public void setRIGHT2(String RIGHT2) {
        this.RIGHT2 = RIGHT2;
    }

    public String getNO3() {
        return NO3;
    }

    public void setNO3(String NO3) {
        this.NO3 = NO3;
    }

    public String getLEFT3() {
        return LEFT3;
    }

    public void setLEFT3(String LEFT3) {
        this.LEFT3 = LEFT3;
    }

    public String getRIGHT3() {
        return RIGHT3;
    }

    public void setRIGHT3(String RIGHT3) {
        this.RIGHT3 = RIGHT3;
    }

    public String getNO4() {
        return NO4;
    }

    public void setNO4(String NO4) {
        this.NO4 = NO4;
    }

    public String getLEFT4() {
        return LEFT4;
    }

    public void setLEFT4(String LEFT4) {
        this.LEFT4 = LEFT4;
    }

    public String getRIGHT4() {
        return RIGHT4;
    }

    public void setRIGHT4(String RIGHT4) {
        this.RIGHT4 = RIGHT4;
    }
}
