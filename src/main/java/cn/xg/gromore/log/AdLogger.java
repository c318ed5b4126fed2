/*
 * Static helpers that write error and info messages to Logcat under one shared tag.
 */
package cn.xg.gromore.log;

import android.util.Log;

public class AdLogger {
    static public void logError(String msg){
        Log.e("XGADVERT",msg);
    }

    static public void logInfo(String msg){
        Log.i("XGADVERT",msg);
    }
}
