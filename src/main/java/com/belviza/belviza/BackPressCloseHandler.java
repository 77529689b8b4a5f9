/*
 * Makes a back press finish the activity only when it follows an earlier press within two seconds;
 * otherwise the press just shows a hint toast saying to press back once more to exit.
 */
package com.belviza.belviza;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.Toast;

public class BackPressCloseHandler {
    private long backKeyPressedTime = 0;
    private Toast toast;
    private Activity activity;

    public BackPressCloseHandler(Activity context) {
        this.activity = context;
    }

    // 2초 안에 뒤로가기를 한번 더 누르면 종료
    public void onBackPressed() {
        // A first press, or one more than 2000 ms after the last hint, restarts the window and
        // shows the hint instead of finishing.
        if (toast == null || SystemClock.elapsedRealtime() > backKeyPressedTime + 2000) {
            backKeyPressedTime = SystemClock.elapsedRealtime();
            toast = Toast.makeText(activity, "'뒤로' 버튼을 한번 더 누르시면 종료됩니다.", Toast.LENGTH_SHORT);
            toast.show();
            return;
        }
        toast.cancel();
        activity.finish();
    }
}
