// Stand-in for the Appnext SDK (not served here): a scheduled task, its key and the value naming its alarm.
package com.appnext.base.a.b;

public class c {
    private final String key;
    private final String ap;

    /** key is passed to OperationService; ap's hash code identifies the task's alarm. */
    public c(String key, String ap) {
        this.key = key;
        this.ap = ap;
    }

    public String getKey() {
        return key;
    }

    public String ap() {
        return ap;
    }
}
