/*
 * Writes info-level log lines under the fixed tag aybox.
 */
package com.priravex.twomonth.aybox.utils;

import android.util.Log;

public class Logger {

    public static void msg(String msg) {
        Log.i("aybox", msg);
    }
}
