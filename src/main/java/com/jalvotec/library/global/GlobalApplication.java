package com.jalvotec.library.global;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps the context that the utils and the socket logger read.
 */
public class GlobalApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
