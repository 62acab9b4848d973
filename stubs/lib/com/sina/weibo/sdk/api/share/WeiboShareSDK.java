// Stand-in for the Weibo SDK's WeiboShareSDK (not served by any registry): the IWeiboShareAPI it
// makes asks the package manager whether Weibo (com.sina.weibo) is installed and keeps each request
// sent in sLastRequest. The answer arrives as an Intent with the int extra EXTRA_ERR_CODE
// ("weibo_err_code"); handleWeiboResponse passes it to the handler, and ignores intents without it.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class WeiboShareSDK {

    public static final String EXTRA_ERR_CODE = "weibo_err_code";
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    /** The last request sent, for tests to read. */
    public static volatile BaseRequest sLastRequest;

    public static IWeiboShareAPI createWeiboAPI(final Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean isWeiboAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request) {
                sLastRequest = request;
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
                handler.onResponse(response);
                return true;
            }
        };
    }
}
