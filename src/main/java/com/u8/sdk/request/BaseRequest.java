/*
 * Base for JSON POST requests. Subclasses supply the body through getContent() and the path
 * through getAction(), and getUrl() appends that path to the SDK's base URL or to a built-in host.
 * doPost stores the caller's callback and lets preAction() veto the request. It then shows a
 * loading dialog on the main thread and posts on a network worker with the common headers. Each of
 * the three outcomes closes the dialog before it forwards to the stored callback. updateU8UserInfo
 * turns a response body into U8UserInfo and stores it on the SDK.
 */
package com.u8.sdk.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.u8.sdk.U8SDK;
import com.u8.sdk.entity.user.U8UserInfo;
import com.u8.sdk.http.OkHttpUtils;
import com.u8.sdk.http.callback.NetworkCallback;
import com.u8.sdk.ui.ProgressDialog;
import com.u8.sdk.utils.LanguageUtils;
import com.u8.sdk.utils.task.TaskManager;
import com.u8.sdk.utils.task.Worker;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseRequest {

    /**
     * Set by doPost and read by the inner callback when the response arrives, so a second doPost
     * on the same object redirects any pending response to the newer callback.
     */
    protected NetworkCallback callback;

    /**
     * 是否显示加载动画
     */
    private boolean isShowLoading=true;

    /**
     * Created lazily on the main thread by showLoading and reused by later calls on the same
     * request object.
     */
    private ProgressDialog dialog;

    /**
     * An override that returns false makes doPost stop before the loading dialog and before any
     * network call, so the callback is never invoked.
     */
    public boolean preAction() {
        //请求前做处理
        return true;
    }
    /**
     * 获取数据
     * @return
     */
    public abstract String getContent();

    /**
     * 获取请求地址
     * @return
     */
    protected String getUrl(){
        return getDomain()+getAction();
    }

    public abstract String getAction();

    /**
     * 获取服务器地址
     * @return
     */
    public String getDomain(){
        // TextUtils.isEmpty is true for both null and "", so either case falls back to the
        // built-in host.
        return TextUtils.isEmpty(U8SDK.getInstance().getBaseUrl())?"https://gms.sdk.example":U8SDK.getInstance().getBaseUrl();
    }

    /**
     * 默认加载内容
     * @return
     */
    public String getLoadingContent(){
        return "正在加载中...";
    }

    public void doPost(NetworkCallback networkCallback){
        this.callback=networkCallback;
        if(!preAction()) return;
        showLoading();
        TaskManager.getInstance().runNetWork(new Worker() {
            @Override
            public void work(Object... params) {
                // getUrl, getContent and getCommonHeard are evaluated here on the network worker
                // thread, not on the thread that called doPost.
                OkHttpUtils.getInstance().post(
                        getUrl(),
                        getContent(),
                        getCommonHeard(),
                        new NetworkCallback() {
                    @Override
                    public void error(String msg) {
                        // Every outcome closes the loading dialog first, so the dialog is not left
                        // on screen whichever path the response takes.
                        closeLoading();
                        if(callback!=null){
                            callback.error(msg);
                        }
                    }

                    @Override
                    public void errorApi(int httpCode,String msg) {
                        closeLoading();
                        if(callback!=null){
                            callback.errorApi(httpCode,msg);
                        }
                    }

                    @Override
                    public void successful(String content) {
                        closeLoading();
                        if(callback!=null){
                            callback.successful(content);
                        }
                    }
                });
            }
        });

    }

    /**
     * 公共头部
     * @return
     */
    public Map<String,String> getCommonHeard(){
        // Values are read from U8SDK each time, so they reflect the SDK state at send time; device
        // type "1" and version "2.0" are fixed.
        Map<String,String> headers=new HashMap<>();
        headers.put("X-GameId",String.valueOf(U8SDK.getInstance().getGameId()));
        headers.put("X-ChannelId",String.valueOf(U8SDK.getInstance().getCurrChannel()));
        headers.put("X-DeviceType","1");
        headers.put("X-PackageId",String.valueOf(U8SDK.getInstance().getPackageId()));
        headers.put("X-Language",LanguageUtils.getSystemLanguageStrFromValues(U8SDK.getInstance().getApplication()));//这里指代系统语言
        headers.put("X-Version","2.0");
        headers.put("Content-Type","application/json");
        return headers;
    }

    public U8UserInfo updateU8UserInfo(String content){
        // Gson returns null for null or empty content, and that null is then stored on the SDK;
        // malformed JSON throws JsonSyntaxException before anything is stored.
        U8UserInfo u8UserInfo=new Gson().fromJson(content, U8UserInfo.class);
        U8SDK.getInstance().setU8UserInfo(u8UserInfo);
        return u8UserInfo;
    }

    public void setIsShowLoading(boolean isShowLoading) {
        this.isShowLoading = isShowLoading;
    }

    public boolean isShowLoading() {
        return isShowLoading;
    }

    public void showLoading() {
        if (isShowLoading()) {
            U8SDK.getInstance().runOnMainThread(new Worker() {
                @Override
                public void work(Object... params) {
                    // Creating the dialog inside the main-thread task keeps its construction off
                    // the network thread.
                    if (dialog == null) {
                        dialog = new ProgressDialog();
                    }
                    dialog.show();
                }
            });
        }
    }

    public void closeLoading() {
        U8SDK.getInstance().runOnMainThread(new Worker() {
            @Override
            public void work(Object... params) {
                // isShowLoading is checked again when this runs, so changing it between
                // showLoading and closeLoading decides whether dismiss happens.
                if (isShowLoading() && dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }
}
