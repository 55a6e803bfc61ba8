package com.android.tool_library.base;

import android.app.Application;

/**
 * Application base class. The app's own Application extends it, sets {@link #DEBUG}, and
 * overrides the login and logout hooks.
 */
public class BaseApp extends Application {

    /**
     * The running application, set in onCreate. Java reads the field, Kotlin also calls
     * {@link #getApp()}.
     */
    public static BaseApp app;

    /**
     * Debug switch for the library (logcat output of the logger). The subclass sets it from its
     * BuildConfig.
     */
    public static boolean DEBUG = false;

    public static BaseApp getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    /**
     * Called after the account has been saved following a successful login.
     */
    public void onUserLogin() {
    }

    /**
     * Called when the user logs out; reason may be empty.
     */
    public void onUserLogout(String reason) {
    }
}
