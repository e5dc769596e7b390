// Stand-in for blankj utilcode (the served 1.30.7 pulls in AndroidX and lacks CacheUtils): keeps the application and
// the started activities (the last resumed one is the top activity). App calls init(this) in onCreate.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

public final class Utils {
    private static Application sApp;
    private static final LinkedList<Activity> sActivities = new LinkedList<>();

    private Utils() {
    }

    public static void init(Application app) {
        sApp = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                sActivities.remove(activity);
                sActivities.addLast(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                sActivities.remove(activity);
                sActivities.addLast(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                sActivities.remove(activity);
            }
        });
    }

    public static Application getApp() {
        // Before init has run, this stub returns null, unlike the library, whose getApp looks the
        // application up by reflection and throws if that fails.
        return sApp;
    }

    static Activity getTopActivity() {
        return sActivities.isEmpty() ? null : sActivities.getLast();
    }
}
