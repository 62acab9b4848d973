// Stand-in for the WeChat SDK's WXAPIFactory (not served by any registry): the IWXAPI it makes asks
// the package manager whether WeChat (com.tencent.mm) is installed and keeps each request sent in
// sLastReq; no answer comes back (the app has no WeChat result screen).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

public class WXAPIFactory {

    private static final String WX_PACKAGE = "com.tencent.mm";

    /** The last request sent, for tests to read. */
    public static volatile BaseReq sLastReq;

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(BaseReq req) {
                sLastReq = req;
                return true;
            }
        };
    }
}
