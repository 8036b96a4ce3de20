/*
 * Application subclass that stores itself in a static field on creation and then starts the Umeng
 * analytics and share SDKs with an app key and WeChat and QQ Zone share credentials.
 */
package com.example.eastsound;

import android.app.Application;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

public class BaseApplication extends Application {

    /**
     * Null until onCreate runs, so getContext returns null before the application is created.
     */
    private static BaseApplication mContext;


    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before initUmeng because that method passes mContext to UMShareAPI.get.
        mContext= this;
        initUmeng();
    }

    public static BaseApplication getContext(){

        return mContext;
    }


    private void initUmeng() {
        //初始化组件化基础库, 所有友盟业务SDK都必须调用此初始化接口。

        UMConfigure.init(this,"YOUR_UMENG_APP_KEY"
                ,"UMeng",UMConfigure.DEVICE_TYPE_PHONE,"");
        // 获取分享实例
        UMShareAPI.get(mContext);

        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");

        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        UMConfigure.setLogEnabled(true);
    }

}
