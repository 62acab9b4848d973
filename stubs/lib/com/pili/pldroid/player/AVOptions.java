// Stand-in for the PLDroid player's AVOptions (not served by any registry): keeps the options set;
// the stand-in VideoView decodes nothing, so none of them changes what it does.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {

    private final Map<String, Integer> mOptions = new HashMap<String, Integer>();

    public AVOptions() {
    }

    public void setInteger(String key, int value) {
        mOptions.put(key, value);
    }
}
