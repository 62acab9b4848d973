/*
 * Static logging front end over android.util.Log. Each public method fixes a level and an optional
 * throwable, then hands off to one private method. That method builds the tag and a method-name
 * prefix from the caller's stack frame, so call sites never pass a tag.
 */
package com.lorribex.core.util;

import android.util.Log;

/**
 * 内部应用使用的日志
 */
public class L {

    /**
     * Throwable-only forms pass a null message, so the log line is just the method prefix plus the
     * stack trace.
     */
    public static void v( Throwable t ) {
        log( Log.VERBOSE, t, null );
    }

    /**
     * With arguments, msg must be a String format pattern; without them, its toString is logged as
     * is.
     */
    public static void v( Object msg, Object ... args) {
        log( Log.VERBOSE, null, msg, args );
    }

    public static void v( Throwable t, Object msg, Object ... args) {
        log( Log.VERBOSE, t, msg, args );
    }

    public static void d( Throwable t) {
        log( Log.DEBUG, t, null );
    }

    public static void d( Object msg, Object ... args) {
        log( Log.DEBUG, null, msg, args );
    }

    public static void d( Throwable t, Object msg, Object ... args) {
        log( Log.DEBUG, t, msg, args );
    }

    public static void i (Throwable t) {
        log( Log.INFO, t, null );
    }

    public static void i( Object msg, Object ... args) {
        log( Log.INFO, null, msg, args );
    }

    public static void i( Throwable t, Object msg, Object ... args) {
        log( Log.INFO, t, msg, args );
    }

    public static void w( Throwable t) {
        log( Log.WARN, t, null );
    }

    public static void w( Object msg, Object ... args) {
        log( Log.WARN, null, msg, args );
    }

    public static void w( Throwable t, Object msg, Object ... args) {
        log( Log.WARN, t, msg, args );
    }

    public static void e( Throwable t) {
        log( Log.ERROR, t, null );
    }

    public static void e( Object msg, Object ... args) {
        log( Log.ERROR, null, msg, args );
    }

    public static void e( Throwable t, Object msg, Object ... args) {
        log( Log.ERROR, t, msg, args );
    }

    private static void log(int logType, Throwable t, Object msg, Object... args) {

        StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
        // Index 4 skips the stack-capture frames, log itself and the public wrapper to reach the
        // wrapper's caller. This holds only while every public method calls log directly; an extra
        // layer would tag the wrong frame.
        StackTraceElement traceElement = traceElements[4];
        /** 要记录的类 */
        String className = traceElement.getClassName().substring( traceElement.getClassName().lastIndexOf( "." ) + 1, traceElement.getClassName().length() );
        /** 行数 */
        int lineNumber = traceElement.getLineNumber();
        /** 调用的方法 */
        String methodName = traceElement.getMethodName();

        String tag = className + ":" + lineNumber;

        StringBuilder sb = new StringBuilder();
        sb.append( methodName ).append( "(): ");

        if (msg != null) {
            // The cast throws if msg is not a String when args are given, and String.format throws
            // if the pattern does not match args.
            sb.append( args.length == 0 ? msg.toString() : String.format( (String) msg, args ) );
        }

        // A level other than these five would log nothing; the public methods only pass these
        // five.
        switch (logType) {
            case Log.VERBOSE:
                if (t != null) {
                    Log.v(tag, sb.toString(), t);
                } else {
                    Log.v(tag, sb.toString());
                }
                break;
            case Log.DEBUG:
                if (t != null) {
                    Log.d(tag, sb.toString(), t);
                } else {
                    Log.d(tag, sb.toString());
                }
                break;
            case Log.INFO:
                if (t != null) {
                    Log.i(tag, sb.toString(), t);
                } else {
                    Log.i(tag, sb.toString());
                }
                break;
            case Log.WARN:
                if (t != null) {
                    Log.w(tag, sb.toString(), t);
                } else {
                    Log.w(tag, sb.toString());
                }
                break;
            case Log.ERROR:
                if (t != null) {
                    Log.e(tag, sb.toString(), t);
                } else {
                    Log.e(tag, sb.toString());
                }
                break;
        }

    }

}
