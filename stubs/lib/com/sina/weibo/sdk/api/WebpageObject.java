// Stand-in for the Weibo SDK's WebpageObject (not served by any registry): a shared web page.
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
    public String defaultText;
}
