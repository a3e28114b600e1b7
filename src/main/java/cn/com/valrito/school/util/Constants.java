/*
 * Holds the server address, every request path and the logged-in user shared by all screens. The
 * URLs are built once when the class loads, so the school.host property must be set before any
 * field here is first read. setUser writes the user to memory and to the "user" preferences, and
 * getUser reloads it from there, replacing the in-memory user.
 */
package cn.com.valrito.school.util;

import android.content.Context;

import cn.com.valrito.school.bean.UserBean;

import com.alibaba.fastjson.JSON;

/**
 * 接口地址和登录用户。所有地址都来自系统属性 school.host
 */
public class Constants {

    /**
     * 服务器地址，例如 http://127.0.0.1:8080
     */
    public static final String HOST = System.getProperty("school.host", "http://203.0.113.10");

    /**
     * Most constants below are bare paths starting with a slash; the quote ones are full addresses
     * already prefixed with HOST.
     */
    public static final String BASE_URL = HOST + "/capital";
    public static final String IMAGEURL = HOST + "/images/";

    public static final String SMS = "/user/sms";
    public static final String PASSLOADING = "/user/login";
    public static final String PASSREGISTER = "/user/register";
    public static final String UPDATEPASS = "/user/updatePass";
    public static final String FORGETPASS = "/user/forgetPass";
    public static final String REALNAME = "/user/realname";
    public static final String USERINFORMATION = "/user/information";
    public static final String IMGFILE = "/upload/img";
    public static final String FEEDBACK = "/user/feedback";

    public static final String CICLELIST = "/invitation/circleList";
    public static final String COMMENT = "/invitation/publish";
    public static final String COMMENTLIST = "/invitation/details";
    public static final String GETCOMMS = "/invitation/comments";
    public static final String GIVELIKE = "/invitation/giveLike";
    public static final String SETCOLLECTION = "/invitation/comment";
    public static final String GIVEANDCOMMENT = "/invitation/list";
    public static final String GIVEANDCOMMENTBYTYPE = "/invitation/listByType";
    public static final String LISTINVITATION = "/invitation/types";
    public static final String LISTHOT = "/invitation/hot";
    public static final String RECORD = "/pay/record";

    public static final String FOCUSBYID = "/people/focusById";
    public static final String FOLLOWLIST = "/people/followList";
    public static final String FOLLOW = "/people/follow";
    public static final String NOFOLLOW = "/people/noFollow";

    public static final String HOME = "/article/list";
    public static final String BLOGTYPE = "/blog/types";
    public static final String BLOGLIST = "/blog/list";
    public static final String TYPECOMMENTLIST = "/blog/comments";

    public static final String UPDOWNLIST = HOST + "/quote/updown";
    /**
     * These three end with an open query parameter, so the value is appended directly to the
     * string.
     */
    public static final String SEARCH = HOST + "/quote/search?input=";
    public static final String DAYKLINE = HOST + "/quote/kline?typeCode=";
    public static final String TIMEKLINE = HOST + "/quote/timeline?typeCode=";

    public static final String GENRE = "1";

    private static final String PREFS = "user";

    /**
     * Static and shared by every screen; it is null for a guest until setUser or getUser fills it.
     */
    public static UserBean user;

    public static boolean isLoging() {
        // A user whose id is empty also counts as not logged in.
        return user != null && !user.getId().equals("");
    }

    /**
     * 保存登录用户，下次启动时由 getUser 读回
     */
    public static void setUser(Context context, UserBean bean) {
        user = bean;
        // apply writes in the background; the object is stored as JSON under the key "user" in the
        // preferences file of the same name.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(PREFS, JSON.toJSONString(bean)).apply();
    }

    public static UserBean getUser(Context context) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(PREFS, null);
        // When nothing is stored, the in-memory user is cleared to null rather than kept.
        user = json == null ? null : JSON.parseObject(json, UserBean.class);
        return user;
    }
}
