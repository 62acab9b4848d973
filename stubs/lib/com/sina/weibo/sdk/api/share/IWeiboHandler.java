// Stand-in for the Weibo SDK's IWeiboHandler (not served by any registry): Response is told how a share ended.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse baseResp);
    }
}
