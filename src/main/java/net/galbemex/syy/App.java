/*
 * Holds app-wide state. onCreate stores the singleton, registers a listener on the syy_preferences
 * file and initializes the utility, image picker and database libraries. The current user lives in
 * a static cache that is filled lazily from the stored curr_user object. The listener empties that
 * cache whenever curr_user changes in that file, so the next getCurrentUser rereads it. Screens
 * are tracked in activityList so they can be finished together. logout and ReLogin400 blank the
 * stored token, then restart the task with the main page under the login page.
 */
package net.galbemex.syy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.blankj.utilcode.util.Utils;
import com.lzy.imagepicker.ImagePicker;

import java.util.LinkedList;
import java.util.List;

import net.galbemex.syy.bean.UserVO;
import net.galbemex.syy.ui.login.LoginActivity;
import net.galbemex.syy.ui.main.MainActivity;
import net.galbemex.syy.utils.GlideImageLoader;
import net.galbemex.syy.utils.GreenDaoManager;
import net.galbemex.syy.utils.SharePreferenceUtils;

/**
 * 应用入口：初始化各库，保存当前用户和打开的页面。
 */
public class App extends Application {

    /** SharePreferenceUtils 的文件名和当前用户的 key */
    private static final String PREFERENCE_FILE_NAME = "syy_preferences";
    private static final String KEY_CURR_USER = "curr_user";

    /**
     * Null until onCreate runs, so getInstance returns null before the Application is created.
     */
    private static App instance;
    /** 当前用户：内存中的一份，为空时从 curr_user 读 */
    private static UserVO user;

    /**
     * Open screens, each kept at most once; removeAllActivitys and toLogin empty it in one go.
     */
    private final List<Activity> activityList = new LinkedList<>();

    /** curr_user 被任何页面改写后，下次取用户时重新读取 */
    private final SharedPreferences.OnSharedPreferenceChangeListener userListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    // The constant comes first, so a null key simply doesn't match. Other keys
                    // leave the cache alone.
                    if (KEY_CURR_USER.equals(key)) {
                        user = null;
                    }
                }
            };

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The listener is kept in a field because SharedPreferences does not hold registered
        // listeners strongly; a local listener could be collected and stop firing.
        getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE)
                .registerOnSharedPreferenceChangeListener(userListener);
        Utils.init(this);
        ImagePicker.getInstance().setImageLoader(new GlideImageLoader());
        GreenDaoManager.init(this);
    }

    public static UserVO getCurrentUser() {
        if (user == null) {
            // If nothing is stored, the cache stays null, so every call reads storage again until
            // a user is saved.
            user = SharePreferenceUtils.getObject(KEY_CURR_USER, UserVO.class);
        }
        return user;
    }

    /** 设置内存中的当前用户，null 表示清掉（存着的 curr_user 由调用方处理） */
    public static void setUser(UserVO userVO) {
        user = userVO;
    }

    /** 当前用户的 token，未登录为 null 或空 */
    public String getToken() {
        UserVO userVO = getCurrentUser();
        return userVO == null ? null : userVO.getToken();
    }

    /** 设备 id（ANDROID_ID），取不到时为空字符串 */
    public String getAndroidId() {
        // ANDROID_ID can come back null; returning "" spares callers a null check.
        String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** 推送注册 id。本版本没有接入推送 SDK，所以总是空字符串 */
    public String getRegistrationID() {
        return "";
    }

    public void insertActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /** 关闭记录的所有页面（退出应用） */
    public void removeAllActivitys() {
        // finish only schedules each screen's destruction, so the list is not changed during the
        // loop and is cleared afterwards.
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }

    /** 退出登录：清掉用户的 token，回到登录页 */
    public void logout() {
        clearToken();
        toLogin(null);
    }

    /** 登录失效（接口返回 400）：清掉用户的 token，回到登录页并提示重新登录 */
    public void ReLogin400() {
        clearToken();
        toLogin("登录已失效，请重新登录");
    }

    /** 只清 token，手机号等留给登录页回填 */
    private void clearToken() {
        // Emptying the cache first makes the next getCurrentUser reread storage. After this it
        // returns the stored user with token "", so getToken gives "" rather than null.
        setUser(null);
        UserVO stored = SharePreferenceUtils.getObject(KEY_CURR_USER, UserVO.class);
        // With no stored user nothing is written, and getToken then returns null.
        if (stored != null) {
            stored.setToken("");
            SharePreferenceUtils.setObject(KEY_CURR_USER, stored);
        }
    }

    /** 清掉页面栈，只留首页和其上的登录页（登录后 finish 回到首页） */
    private void toLogin(String hint) {
        Intent main = new Intent(this, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK on the first intent finishes every screen in the task.
        // startActivities stacks main below login, so finishing login reveals main.
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Intent intent = new Intent(this, LoginActivity.class);
        if (hint != null) {
            intent.putExtra("hint", hint);
        }
        startActivities(new Intent[]{main, intent});
        // The old screens are closed by CLEAR_TASK, not by removeAllActivitys, so the list has to
        // be emptied here.
        activityList.clear();
    }
}
