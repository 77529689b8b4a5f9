/*
 * Holds at most one partial CPU wake lock for the whole process. Acquiring while one is held does
 * nothing, and releasing clears the field so the lock can be taken again.
 */
package com.belviza.belviza;

import android.content.Context;
import android.os.PowerManager;

public class PushWakeLock {
    private static PowerManager.WakeLock sCpuWakeLock;

    // 푸시 수신시 CPU를 깨운다
    public static synchronized void acquireCpuWakeLock(Context context) {
        if (sCpuWakeLock != null) return;
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        sCpuWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "belviza:push");
        sCpuWakeLock.acquire();
    }

    public static synchronized void releaseCpuLock() {
        if (sCpuWakeLock != null) {
            sCpuWakeLock.release();
            sCpuWakeLock = null;
        }
    }
}
