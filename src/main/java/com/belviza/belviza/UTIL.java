/*
 * Shared static helpers: lenient number parsing that yields 0 on any failure, Wi-Fi MAC and IPv4
 * lookup, current date and time stamps, and slicing of yyyyMMddHHmm strings into display forms.
 * PLACEINFO and LAST_ACTIVITY are mutable statics that any caller can read or replace.
 */
package com.belviza.belviza;

import Adpter.PlaceInfo;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UTIL {
    public static PlaceInfo PLACEINFO = new PlaceInfo();   // 로그인한 당구장 정보
    public static String LAST_ACTIVITY = "";                // 마지막 화면
    public static String DEF_VERSION = "1.0";               // 앱 버전 (AndroidManifest versionName)
    public static final int SERVER_PORT = 7777;             // 카운터 <-> 테이블 소켓 포트

    public static int parseInt(String s) {
        try {
            // A null string throws inside the try and returns 0; " 12 " gives 12, while "1.5"
            // fails and gives 0.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static float parseFloat(String s) {
        try {
            return Float.parseFloat(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getMacAddress(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm.getConnectionInfo().getMacAddress();
    }

    public static String getLocalIp(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wm.getConnectionInfo().getIpAddress();
        // The packed int holds the first octet in its low byte, so 0x0101A8C0 reads as
        // 192.168.1.1.
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }

    // 경기 시작일 yyyyMMdd
    public static String getCurrentDate2() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    // 경기 시작시각 HHmm
    public static String getCurrenthhmm() {
        return new SimpleDateFormat("HHmm").format(new Date());
    }

    // yyyyMMddHHmm -> yyyy-MM-dd
    public static String getYMD(String s) {
        // Input shorter than 8 characters throws StringIndexOutOfBoundsException.
        return s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6, 8);
    }

    // yyyyMMddHHmm -> HH:mm
    public static String getHM(String s) {
        // Reads characters 8 to 11, so the input needs at least 12 characters.
        return s.substring(8, 10) + ":" + s.substring(10, 12);
    }

    // 경과시간 HH:mm:ss
    public static String formatInterval(long ms) {
        long sec = ms / 1000;
        // Leftover milliseconds are dropped: 3725000 ms gives 3725 s, shown as 01:02:05.
        return String.format("%02d:%02d:%02d", sec / 3600, sec / 60 % 60, sec % 60);
    }
}
