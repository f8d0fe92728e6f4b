/*
 * Shared user holder with a token, id and names. It reads the user JSON stored under SPKeys.USER
 * through SpUtils, then either pulls the token out with JSONObject or maps the whole JSON onto a
 * new User with Gson. Exceptions are caught and give an empty string or null instead.
 */
package com.zaldario.zeropay.bean;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import org.json.JSONObject;

import unnamed.SpUtils;

public class User {

    public String token;
    public int user_id;
    public String name;
    public String nickname;
    public String avatar;
    /**
     * Created on the first getInstance call. No method here fills its fields from storage.
     */
    public static User instance;

    public static User getInstance() {
        if (instance == null) {
            instance = new User();
        }
        return instance;
    }

    public String getTokenFromSP() {
        String token = "";
        try {
            String userJson = SpUtils.get(SPKeys.USER, "").toString();
            if (!TextUtils.isEmpty(userJson)) {
                JSONObject object = new JSONObject(userJson);
                // getString throws when "token" is absent, and the catch leaves the empty default
                // in place.
                token = object.getString("token");
            }
        } catch (Exception e) {
        }

        return token;
    }

    public String getUserJson() {
        String userJson = "";

        try {
            userJson = SpUtils.get(SPKeys.USER, "").toString();
        } catch (Exception e) {
        }

        // the stored JSON holds the login token, so only its length is logged
        Log.d("dev", "userJson length = " + userJson.length());

        return userJson;
    }

    public User getUserObj() {
        User user = null;
        try {
            // An empty stored string makes Gson return null, and malformed JSON is caught, so
            // callers get null in both cases.
            user = new Gson().fromJson(getUserJson(), User.class);
        } catch (Exception e) {

        }
        return user;
    }


}
