/*
 * Static helpers read and write typed values and Gson-serialized objects in one private
 * SharedPreferences file, named by PREFERENCE_FILE_NAME and opened through the Context that
 * getContext returns. Every write goes through an Editor and commit(), so the value is written
 * synchronously before the method returns. setObject stores an object as JSON text and getObject
 * parses it back into a given class. clearNotUserValues and clearNotTokenValues build on that pair
 * to reset the file while keeping selected entries. getUserInfoScope reads the same "curr_user"
 * entry but parses it as a UserInfoEntity instead of a LoginEntity.DataBean.
 */
package net.galbemex.syy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import net.galbemex.syy.App;
import net.galbemex.syy.bean.LoginEntity;
import net.galbemex.syy.ui.mine.UserInfoEntity;

public class SharePreferenceUtils {

    /**存储文件的文件名*/
    private static final String PREFERENCE_FILE_NAME = "syy_preferences";

    /**
     * 存储字符串数据
     * @param key
     * @param value
     */
    public static void saveString(String key,String value){
        SharedPreferences preferences = getContext().getSharedPreferences(PREFERENCE_FILE_NAME,
                Context.MODE_PRIVATE);
        preferences.edit();
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(key, value);
        // commit() writes synchronously on the calling thread; its boolean success result is not
        // checked here.
        edit.commit();
    }

    /**
     * 存储整型数据
     * @param key
     * @param value
     */
    public static void saveInt(String key,int value){
        SharedPreferences preferences = getContext().getSharedPreferences(PREFERENCE_FILE_NAME,
                Context.MODE_PRIVATE);
        preferences.edit();
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    /**
     * 存储布尔型数据
     * @param key
     * @param value
     */
    public static void saveBoolean(String key,Boolean value){
        SharedPreferences preferences = getContext().getSharedPreferences(PREFERENCE_FILE_NAME,
                Context.MODE_PRIVATE);
        preferences.edit();
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    /**
     * 存储长整型数据
     * @param key
     * @param value
     */
    public static void saveLong(String key,long value){
        SharedPreferences preferences = getContext().getSharedPreferences(PREFERENCE_FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**获取存储文件中的long*/
    public static long getLong(String key,long defaultValue){
        SharedPreferences preferences = getContext().getSharedPreferences(PREFERENCE_FILE_NAME,
                Context.MODE_PRIVATE);
        // A missing key yields the caller's defaultValue; a stored value of another type makes
        // getLong throw ClassCastException.
        return preferences.getLong(key, defaultValue);
    }

    /**
     * 获取存储文件中的string
     * @param key
     * @return
     */
    public static String getStringValue(String key){
        SharedPreferences preferences = getContext().getSharedPreferences(PREFERENCE_FILE_NAME,
                Context.MODE_PRIVATE);
        // A missing key returns "" rather than null, so an absent key and a stored empty string
        // read the same.
        return preferences.getString(key, "");
    }

    /**
     * 获取存储文件中的string
     * @param key
     * @return
     */
    public static String getStringValue(String key,String value){
        SharedPreferences preferences = getContext().getSharedPreferences(PREFERENCE_FILE_NAME,
                Context.MODE_PRIVATE);
        return preferences.getString(key, value);
    }
    /**
     * 获取存储文件中的int
     * @param key
     * @return
     */
    public static int getIntValue(String key){
        SharedPreferences preferences = getContext().getSharedPreferences(PREFERENCE_FILE_NAME,
                Context.MODE_PRIVATE);
        // -1 is the default, so a missing key and a stored -1 cannot be told apart; use the
        // two-argument overload when -1 is a real value.
        return preferences.getInt(key, -1);
    }

    public static int getIntValue(String key,int defaultValue){
        SharedPreferences preferences = getContext().getSharedPreferences(PREFERENCE_FILE_NAME,
                Context.MODE_PRIVATE);
        return preferences.getInt(key, defaultValue);
    }

    /**
     * 获取存储文件中的boolean
     * @param key
     * @return
     */
    public static boolean getBooleanValue(String key){
        SharedPreferences preferences = getContext().getSharedPreferences(PREFERENCE_FILE_NAME,
                Context.MODE_PRIVATE);
        // A missing key reads as false.
        return preferences.getBoolean(key, false);
    }

    /**
     * 清除全部存值
     */
    public static void clearLocalValues(){
        SharedPreferences preferences = getContext().getSharedPreferences(PREFERENCE_FILE_NAME,
                Context.MODE_PRIVATE);
        preferences.edit();
        SharedPreferences.Editor edit = preferences.edit();
        edit.clear();
        edit.commit();
    }

    /**
     * 清除除用户信息，引导界面标识，拖拽菜单之外存值
     */
    public static void clearNotUserValues(){
        // These four values are read before clearLocalValues wipes the file, because they are
        // restored from these locals afterwards.
        LoginEntity.DataBean curr_user = getObject("curr_user", LoginEntity.DataBean.class);
        boolean is_guide = getBooleanValue("is_guide");
        String draglistversion = getStringValue("draglist_version");
        String draglist = getStringValue("draglist");
        clearLocalValues();
        // A null result means no saved user, or an empty stored string, which getObject turns into
        // null.
        if(curr_user != null){
            // DataBean is constructed through an outer LoginEntity instance. Only company,
            // company_img and name are copied, so the token and every other field of the saved
            // user are dropped.
            LoginEntity.DataBean dataBean = new LoginEntity().new DataBean();
            dataBean.setCompany(curr_user.getCompany());
            dataBean.setCompany_img(curr_user.getCompany_img());
            dataBean.setName(curr_user.getName());
            setObject("curr_user",dataBean);
        }
        // Keys that were absent come back as false and "" (the getters' defaults), so after this
        // call they exist even if they did not before.
        saveBoolean("is_guide", is_guide);
        saveString("draglist_version", draglistversion);
        saveString("draglist", draglist);
    }

    /**
     * 清除当前用户的token
     */
    public static void clearNotTokenValues(){
        LoginEntity.DataBean curr_user = getObject("curr_user", LoginEntity.DataBean.class);
        if(curr_user != null){
            // The token is blanked but the rest of the saved user is kept and written back under
            // the same key.
            curr_user.setToken("");
            setObject("curr_user", curr_user);
        }
    }

    /**
     * 存实体类对象
     * @param key
     * @param obj
     * @param <T>
     */
    public static <T> void setObject(String key, Object obj) {
        SharedPreferences.Editor mSPEditor = getContext().getSharedPreferences(
                PREFERENCE_FILE_NAME, Context.MODE_PRIVATE).edit();
        Gson gson = new Gson();
        // A null object is stored as "" rather than removed, and getObject later reads that entry
        // back as null.
        if (obj == null) {
            mSPEditor.putString(key, "");
            mSPEditor.commit();
            return;
        }
        mSPEditor.putString(key, gson.toJson(obj));
        mSPEditor.commit();
    }

    /**
     * 删除Object
     * @param key
     * @param <T>
     */
    public static <T> void deleteObject(String key) {
        SharedPreferences.Editor mSPEditor = getContext().getSharedPreferences(
                PREFERENCE_FILE_NAME, Context.MODE_PRIVATE).edit();
        // Under the SharedPreferences contract, putting a null string is the same as removing the
        // key.
        mSPEditor.putString(key, null);
        mSPEditor.commit();
    }

    /**
     * 获取实体对象
     * @param key
     * @param clazz
     * @param <T>
     * @return Object
     */
    public static <T> T getObject(String key, Class<T> clazz) {
        SharedPreferences mSharedPreferences = getContext().getSharedPreferences(
                PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        // Gson.fromJson returns null for empty input, so a missing key (default "") makes this
        // method return null rather than throw.
        String tt = mSharedPreferences.getString(key, "");
        if (tt == null) {
            return null;
        }
        Gson gson = new Gson();
        T info = gson.fromJson(tt, clazz);
        return info;
    }

    public static Context getContext(){
        // Every read and write here goes through this Context, so App.getInstance() must already
        // return a non-null value before any method in this class is called.
        return App.getInstance();
    }

    /**获取授权信息**/
    public static String getUserInfoScope(){
        String flag = "";
        String info = getStringValue("curr_user");
        // Example: a stored entry whose status is 1 and whose scope is "abc" gives "abc". Any
        // other status, or no stored user, gives "".
        if(info != null && !TextUtils.isEmpty(info)){
            UserInfoEntity infoEntity = GsonUtil.GsonToObject(info, UserInfoEntity.class);
            if (infoEntity.getStatus() == 1){
                flag += infoEntity.getData().getScope();
            }
        }
        return flag;
    }
}
