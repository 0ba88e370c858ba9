/*
 * Formats log lines under the tag "FotaProvider", putting the calling file, line and method in
 * front of each message by walking the current thread's stack. Each wrapper (H, D, V, W, I, E)
 * builds that header through getFile, getLine and getMethod, which all go through getCaller, so
 * the caller must be exactly three frames below the first Debug frame. H and D write through the
 * secutil log and the rest through android.util.Log. H logs its message only as Base64 of the
 * XDBAESCrypt output, and every wrapper catches exceptions and prints them instead of throwing.
 */
package com.sec.android.fotaprovider.common;

import android.util.secutil.Log;

import com.welveza.db.file.XDBAESCrypt;
import com.welveza.eng.core.XDMBase64;

public class Debug {
    static final String APP_NAME = "FotaProvider";
    static String mVersion = "";
    
    public enum LogType{
        DEBUG,WARN,INFO,ERROR,VERBOSE;
    }
    
    /**
     * The frame that called one of the logging wrappers (H, D, V, W, I, E).
     * Calling this from anywhere else, or adding a layer in between, reports the wrong file.
     */
    public static String getFile() {
        return getCaller().getFileName();
    }

    public static int getLine() {
        return getCaller().getLineNumber();
    }

    public static String getMethod() {
        return getCaller().getMethodName();
    }

    /**
     * Three frames below the first Debug frame (getCaller, the getter, the wrapper): Android's
     * runtime lists one frame more above it than a JVM does, so a fixed index misses on one of them.
     */
    private static StackTraceElement getCaller() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        int i = 0;
        // Stops at the first frame whose class is Debug, which is getCaller itself; for example on
        // a stack of [VMStack, Thread.getStackTrace, getCaller, getFile, H, caller] i stops at 2
        // and stack[5] is the caller.
        while (!Debug.class.getName().equals(stack[i].getClassName())) {
            i++;
        }
        return stack[i + 3];
    }

    public static void H(String msg) {
        try {
            StringBuilder builder = new StringBuilder();
            // The stack is walked three times, once per getter, each from the same depth, so all
            // three report the same caller frame.
            builder.append("[" + getFile() + "(Line:" + getLine() + "/Method:" + getMethod() + ")] ");
            // Null or empty messages log only the header, and nothing is passed to the encryptor.
            if (msg == null || msg.length() == 0) {
                builder.append("");
            } else {
                byte[] base64EncData = XDMBase64.xdmBase64Encode(XDBAESCrypt.xdbEncryptor(msg));
                String encData = "";
                // If the encoder returns null, the header is still logged, with an empty body.
                if (base64EncData != null) {
                    encData = new String(base64EncData);
                }
                builder.append(encData);
            }

            Log.secD(APP_NAME, builder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void D(String msg) {
        try {
            String header = "[" + getFile() + "(Line:" + getLine() + "/Method:" + getMethod() + ")] ";
            Log.secD(APP_NAME, header + msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void V(String msg) {
        try {
            String header = "[" + getFile() + "(Line:" + getLine() + "/Method:" + getMethod() + ")] ";
            android.util.Log.v(APP_NAME, header + msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void W(String msg) {
        try {
            String header = "[" + getFile() + "(Line:" + getLine() + "/Method:" + getMethod() + ")] ";
            android.util.Log.w(APP_NAME, header + msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void I(String msg) {
        try {
            String header = "[" + getFile() + "(Line:" + getLine() + "/Method:" + getMethod() + ")] ";
            android.util.Log.i(APP_NAME, header + msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void E(String msg) {
        try {
            String header = "[" + getFile() + "(Line:" + getLine() + "/Method:" + getMethod() + ")] ";
            android.util.Log.e(APP_NAME, header + msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
