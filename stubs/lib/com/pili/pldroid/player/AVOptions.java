// Stand-in for the PLDroid player's AVOptions (not served by any registry): the stand-in VideoView
// decodes nothing, so no option changes what it does and none is kept.
package com.pili.pldroid.player;

public class AVOptions {

    public AVOptions() {
    }

    public void setInteger(String key, int value) {
    }
}
