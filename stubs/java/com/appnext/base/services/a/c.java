// Stand-in for the Appnext SDK (not served here): the task scheduler that a.java implements.
package com.appnext.base.services.a;

import android.os.Bundle;

import java.util.List;

public abstract class c {
    public abstract void b(com.appnext.base.a.b.c task);

    public abstract void g(List<com.appnext.base.a.b.c> tasks);

    protected abstract boolean c(int key);

    protected abstract void a(com.appnext.base.a.b.c task, long startAt, long delay);

    protected abstract void b(com.appnext.base.a.b.c task, long startAt, long delay);

    protected abstract void a(com.appnext.base.a.b.c task, long startAt, Bundle bundle);
}
