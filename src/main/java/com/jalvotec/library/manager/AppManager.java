package com.jalvotec.library.manager;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of open activities: BaseActivity adds and removes itself.
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    public void finishActivity(Activity activity) {
        if (activity != null && activityStack.remove(activity) && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Finishes every activity above the first one, the main screen.
     */
    public void exitToMain() {
        while (activityStack.size() > 1) {
            finishActivity(activityStack.lastElement());
        }
    }
}
