/*
 * Holds the server endpoint addresses. The base address comes from the system property
 * vehicletracking.base_url, with a built-in default. Each endpoint is the base plus a relative
 * path such as "user/login.do", so an overriding base must end with a slash.
 */
package com.fensavik.vehicletracking.config;

/**
 * Every constant is computed once when the class is first used, so setting the property afterwards
 * changes nothing. EXIT_URL and EXITLOGIN_URL resolve to the same address.
 */
public class NetConfig {
    /**
     * 服务器地址
     */
    public static final String BASE_URL = System.getProperty("vehicletracking.base_url", "https://www.harbor.example:7004/cfd_czapp/");

    /**
     * base_url下的地址
     */
    //临时公告，返回公告标题和内容
    public static final String LSGG_URL = BASE_URL+"announce/tempAnn.do";

    //发送短信验证码
    public static final String SENDCODE_URL  = BASE_URL+"user/sendSms.do";
    //登录
    public static final String LOGIN_URL = BASE_URL+"user/login.do";

    //注册
    public static final String SIGNANDLOGIN_URL = BASE_URL+"user/regisAndLogin.do";

    //验证注册
    public static final String YZSIGN_URL = BASE_URL + "user/validateRegis.do";

    //修改登录密码
    public static final String MODIFYPWD_URL = BASE_URL+"user/editPassword.do";

    //修改手机号码
    public static final String MODIFYPHONE_URL = BASE_URL+"user/editTel.do";

    //查询公告通知
    public static final String NOTICEURL = BASE_URL +"announce/annList.do";

    //找回密码
    public static final String FINDPWD_URL = BASE_URL+"user/findBackPwd.do";

    //历史数据
    public static final String HISTORYDATA_URL = BASE_URL+"carWeight/history.do";

    //监控：等待进闸，已经进闸车辆变动
    public static final String MONITOR_URL = BASE_URL+"carFlow/carFlowInfo.do";

    //退出登录
    public static final String EXIT_URL = BASE_URL+"user/logout.do";

    //原界面退出登录
    public static final String EXITLOGIN_URL = BASE_URL+"user/logout.do";

    //消息页面:消息列表
    public static final String MESSAGE_URL = BASE_URL+"msg/msglist.do";

    //更新版本
    public static final String REFRESH_URL = BASE_URL+"version/lastVersion.do";


}
