/*
 * Defines the string keys used to store and read user and session values. HomepageFragment, for
 * example, reads the banner value from SPUtils under AD.
 */
package com.fensavik.vehicletracking.config;

/**
 * The values are the literal storage keys, so renaming one makes data already saved under the old
 * key unreachable.
 */
public class VConstent {
    //轮播图需要用到的参数
    public static final String AD="listimage";

    //用户id
    public static final String USERID = "id";

    //头像
    public static final String USERIMAGE = "useImg";

    //服务器返回的TOKEN值
    public static final String TOKEN = "token";

    //用户电话号码
    public static final String TEL = "tel";

    //注册时间
    public static final String REGIST_TIME = "regis_time";

    //联系人一
    public static final String OWNERONE = "ownerone";

    //联系人二
    public static final String OWNERTWO = "ownertwo";

    //联系人一电话
    public static final String TELONE = "telone";

    //联系人二电话
    public static final String TELTWO = "teltwo";

    //输入车牌号
    public static final String CARNO = "carno";

    //保存登录密码时，进行抓取
    public static final String PASSWORD = "password";
}
