package com.belviza.belviza;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

// Starts the app as the launcher does (MainActivity, on Robolectric, the Android host here) and prints its screen.
// Run with: mvn -q test -Dtest=StartApp  (the README's start command)
public class StartApp extends AppTest {
    @Test
    public void start() {
        MainActivity main = startApp();
        // An empty place code means no place has logged in yet.
        System.out.println("BelviZa 시작: " + (UTIL.PLACEINFO.getP_PLCODE().isEmpty() ? "로그인 전" : UTIL.PLACEINFO.getP_CONAME()));
        print(main.getWindow().getDecorView());
    }

    static void print(View v) {
        // Buttons are TextViews too, so their labels print as well. Views are visited depth first,
        // in child order.
        if (v instanceof TextView) System.out.println("[" + ((TextView) v).getText() + "]");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
