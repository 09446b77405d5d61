/*
 * Holds the server endpoint URLs as static strings. Each is built by appending a fixed path under
 * api/ to BaseUrl, and the paths are grouped under the segments user, search, inspiration and
 * mark.
 */
package com.quaroto.crown_rights.utils;

/**
 * 该类为请求的接口，所有请求的接口地址都应该放在这个类里
 */

public class Constant {
    //专利王，系统属性 appservice.url 可改为别的服务地址
    public static final String BaseUrl = System.getProperty("appservice.url", "http://appserver.example/appservice");
    /**
     * BaseUrl comes from System.getProperty, so neither it nor these URLs are compile-time
     * constants. They are fixed once, when Constant is first loaded, and setting appservice.url
     * after that changes none of them. For example, with the property set to X, FIND becomes
     * X/api/user/find.json.
     */
    public static final String FIND = BaseUrl + "/api/user/find.json";//找回密码
    public static final String USERPHOTOURL = BaseUrl + "/api/user/userPhotoUrl.json";//修改头像
    public static final String UPLOADPHOTO = BaseUrl + "/api/user/uploadPhoto.json";//上传头像
    public static final String SUGGEST = BaseUrl + "/api/user/suggest.json";//提交建议
    public static final String ABOUTUS = BaseUrl + "/api/user/aboutus.json";//关于我们
    public static final String SENDCAPTCHA = BaseUrl + "/api/user/sendcaptchar.json";//请求验证码
    public static final String REGISTER = BaseUrl + "/api/user/register.json";//注册专利王
    public static final String LOGIN = BaseUrl + "/api/user/login.json";//登录专利王
    public static final String LOGOUT = BaseUrl + "/api/user/logout.json";//登出专利王
    public static final String CHECK = BaseUrl + "/api/user/check.json";//检查是否登录
    /**
     * CANCELCOLLECT and SEARCHCOLLECT live under search while USERCOLLECT lives under user, so the
     * favorite actions span two path segments.
     */
    public static final String CANCELCOLLECT = BaseUrl + "/api/search/cancelFavorite.json";//取消收藏
    public static final String USERCOLLECT = BaseUrl + "/api/user/collect.json";//查看用户收藏记录
    public static final String SEARCHCOLLECT = BaseUrl + "/api/search/collect.json";//添加收藏
    public static final String CHANGENICKNAME = BaseUrl + "/api/user/nickname.json";//修改昵称
    public static final String CHANGEPASSWD = BaseUrl + "/api/user/passwd.json";//修改密码
    public static final String SEARCH = BaseUrl + "/api/search/appFastSearch.json";
    /**
     * GETFACETS and FINDFACETS end in the same file name but sit under different segments, search
     * and inspiration, so they are separate endpoints.
     */
    public static final String GETFACETS = BaseUrl + "/api/search/getFacets.json";
    public static final String FINDFACETS = BaseUrl + "/api/inspiration/getFacets.json";
    public static final String INSPIRATION = BaseUrl + "/api/inspiration/inspiration.json";
    public static final String MARK = BaseUrl + "/api/mark/mark.json";
    public static final String PATENTDETAILS = BaseUrl + "/api/search/showDetail2018.json";
    public static final String ALLPIC = BaseUrl + "/api/search/getAllPic.json";
    public static final String SENDPDF = BaseUrl + "/api/search/sendPdf.json";
    public static final String UPDATE = BaseUrl + "/api/user/update.json";//最新版本
}
