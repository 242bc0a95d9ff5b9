package com.baidu.ugc.api;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;

import org.json.JSONObject;

/**
 * The SDK reaches the hosting app through this interface for login state, navigation, network
 * requests, emotion text and image display.
 */
public interface UgcSdkCallback {

    //草稿箱入口登录跳转
    String DRAFT_BOX_LOGIN = "draft_box_login";
    //引导跳转到草稿箱
    String GUIDE_ACTION_DRAFT_BOX_LOGIN = "guide_action_draft_box_login";

    //登陆跳转页面：发布成功之后任然留在当前类型。如果已经没有这个类型了显示其它类型
    int JUMP_PUBLISH_SUCCESS = 0;
    //登陆跳转页面：跳转到草稿箱类型
    int JUMP_DRAFT_SAVE = 1;

    /**
     * This value equals JUMP_DRAFT_SAVE and RESULT_CODE_CANCEL. The three groups are separate
     * namespaces, so compare a value only with constants from its own group.
     */
    int REPORT_TYPE_LOGIN_FROM_DRAFT = 1;

    //音乐库入口登录跳转
    String MUSIC_COLLECTION_LOGIN = "collection_music_login";
    //音乐库入口登录跳转
    String MUSIC_COLLECTION_TAB_LOGIN = "collection_music_tab_login";

    String URL_GET_FILTER = "filter";
    String URL_GET_FACE = "face";

    /**
     * Success is 0, cancel is positive and failure is negative. Test with equality against these
     * constants, because the sign alone does not separate cancel from other non-success results.
     */
    int RESULT_CODE_CANCEL = 1;
    int RESULT_CODE_SUCC = 0;
    int RESULT_CODE_FAIL = -1;

    /**
     * 广播杀死进程标志
     *
     * @return
     */
    String getGoSettingKillProcessKey();

    /**
     * 用户id，即广而告之
     *
     * @return
     */
    String getUserId();

    /**
     * user uk
     *
     * @return
     */
    String getUserUK();

    /**
     * 定位信息
     *
     * @return
     */
    String getLocationJson();

    /**
     * 判断用户是否登陆
     *
     * @return
     */
    boolean isLogin();

    /**
     * 获取UGC的Api Base路径
     *
     * @return
     */
    String getApiBase();

    /**
     * 请求
     *
     * @param postString
     * @param jsonObject
     * @return
     */
    String executeNetworkRequest(String postString, JSONObject jsonObject, boolean renew);

    /**
     * 设置是否已拍摄过视频
     */
    void saveHasShoot();

    /**
     * 直接跳转
     *
     * @param url 跳转url
     * @param ctx Context
     */
    void schemeJump(String url, Context ctx);

    /**
     * 跳转
     *
     * @param url 跳转url
     * @param ctx Context
     */
    void schemeJump(String url, Context ctx, Bundle args);

    /**
     * 跳转首页
     *
     * @param ctx Context
     * @param resultCode
     */
    void schemeJumpToHome(Context ctx, int resultCode);

    /**
     * 加载Web页面
     *
     * @param context 上下文
     * @param url 加载页面地址
     * @param tag
     */
    void jumpToWebView(Context context, String url, String tag);

    /**
     * 登录
     *
     * @param context 上下文
     */
    void login(Context context);

    /**
     * 登录
     *
     * @param context 上下文
     * @param scope
     */
    void toLogin(Context context, int scope);

    /**
     * 登录
     *  @param context      上下文
     * @param loginFromTag
     * @param requestCode
     */
    void toLogin(Context context, int loginFromTag, String requestCode);

    /**
     * 退出登录
     */
    void logout();

    /**
     * 表情转换，将[微笑]转化成表情spanable；
     *
     * @param text
     * @return
     */
    SpannableString parseEmotion(Context activity, CharSequence text, TextView view);

    /**
     * release  视频播放器
     */
    void releaseMiniVideoPlayer();

    /**
     * 显示图片
     *
     * @param context 上下文
     * @param url URL地址
     * @param imageView 显示图片地址
     * @param requestOptions 请求参数
     */
    void displayImage(Context context, String url, ImageView imageView, RequestOptions requestOptions);

    /**
     * 更新视频封面
     *
     * @param context 上下文
     * @param url 视频地址
     * @param options 请求参数
     * @param imageView 显示图片
     */
    void updateVideoCover(Context context, String url, RequestOptions options, ImageView imageView);
}
