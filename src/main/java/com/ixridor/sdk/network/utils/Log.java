/*
 * Wraps android.util.Log under one fixed tag. The debug methods are gated by DEBUG and prefix each
 * message with the caller's class and method, read from element 1 of a new exception's stack
 * trace. That element is the method that called into Log. w, d and e ignore DEBUG, log the message
 * as is and drop null messages. printCallStack logs the current thread's stack frames as debug
 * warnings.
 */
package com.ixridor.sdk.network.utils;

public class Log {
    /**
     * Gates every debug method and printCallStack; w, d and e log regardless of it.
     */
    private static boolean DEBUG = true;

    private final static String TAG = "AdformSDK";

    public static void debugWarning() {
        if (DEBUG == true) {
            // Index 0 is this method and index 1 is its caller, so a call from Foo.bar logs
            // "Foo.bar". Two exceptions are built, so the stack is captured twice.
            android.util.Log.w(TAG, caller(new Exception().getStackTrace()[1].getClassName(), new Exception().getStackTrace()[1].getMethodName()));
        }
    }

    public static void debugWarning(boolean bln, String errString) {
        if (bln == true && DEBUG == true) {
            // Nothing is logged unless both bln and DEBUG are true, so callers can pass a
            // condition and skip their own if.
            android.util.Log.w(TAG, caller(new Exception().getStackTrace()[1].getClassName(), new Exception().getStackTrace()[1].getMethodName()) + "():" + errString);
        }
    }

    public static void debugWarning(String errString) {
        if (DEBUG == true) {
            android.util.Log.w(TAG, caller(new Exception().getStackTrace()[1].getClassName(), new Exception().getStackTrace()[1].getMethodName()) + "():" + errString);
        }
    }

    public static void debugError() {
        if (DEBUG == true) {
            android.util.Log.e(TAG, caller(new Exception().getStackTrace()[1].getClassName(), new Exception().getStackTrace()[1].getMethodName()));
        }
    }

    public static void debugError(boolean bln, String errString) {
        if (DEBUG == true && bln == true) {
            android.util.Log.e(TAG, caller(new Exception().getStackTrace()[1].getClassName(), new Exception().getStackTrace()[1].getMethodName()) + "():" + errString);
        }
    }

    public static void debugError(String errString) {
        if (DEBUG == true) {
            android.util.Log.e(TAG, caller(new Exception().getStackTrace()[1].getClassName(), new Exception().getStackTrace()[1].getMethodName()) + "():" + errString);
        }
    }

    public static void debugSilent(String mess) {
        if (DEBUG == true) {
            android.util.Log.d(TAG, caller(new Exception().getStackTrace()[1].getClassName(), new Exception().getStackTrace()[1].getMethodName()) + "():" + mess);
        }
    }

    public static void w(String message) {
        if (message != null) {
            android.util.Log.w(TAG, message);
        }
    }

    public static void d(String message) {
        if (message != null) {
            android.util.Log.d(TAG, message);
        }
    }

    public static void e(String message) {
        if (message != null) {
            android.util.Log.e(TAG, message);
        }
    }
    
    /**
     * Keeps the text after the last dot: "com.ixridor.sdk.Foo" becomes "Foo". A null name becomes
     * "-", and nested names such as "Outer$Inner" are kept whole.
     */
    private final static String caller(String classNameExtra, String methodNameExtra) {
        String theClass = "-";
        String theMethod = "-";

        if (classNameExtra != null) {
           String[]  parts = classNameExtra.split("\\.");
           if (parts.length > 0) {
               theClass = parts[parts.length - 1];
           }
        }

        if (methodNameExtra != null) {
           String[]  parts = methodNameExtra.split("\\.");
           if (parts.length > 0) {
               theMethod = parts[parts.length - 1];
           }
        }

        return theClass + "." + theMethod;
    }

    public static void printCallStack() {
        if (DEBUG == true) {
            printCallStack(15);
        }
    }

    /**
     * The depth check runs after logging, so up to depth + 1 frames are printed; the default depth
     * of 15 logs frames 0 to 15. Each frame goes through debugWarning, whose prefix names
     * printCallStack as the caller.
     */
    public static void printCallStack(int depth) {

        if (DEBUG == true) {
            StackTraceElement[] e = Thread.currentThread().getStackTrace();

            for (int i = 0; i < e.length; i++) {

                debugWarning(e[i].toString());
                if (i >= depth) {
                    break;
                }
            }
        }
    }
}
