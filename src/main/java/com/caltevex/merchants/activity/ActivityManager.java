/*
 * Lazily created single shared list of open activities: screens add and remove themselves through
 * putActivity and removeActivity, and exit finishes every activity still listed and then empties
 * the list.
 */
package com.caltevex.merchants.activity;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity管理器: keeps the open activities so that exit can finish them all.
 */
public class ActivityManager {

    private static ActivityManager instance;
    private final List<Activity> activities = new ArrayList<Activity>();

    private ActivityManager() {
    }

    public static synchronized ActivityManager getActivityManager(Context context) {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void putActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 结束所有Activity
     */
    public void exit() {
        // Iterates a copy so that a removeActivity call made while an activity finishes cannot
        // change the list under the loop.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
