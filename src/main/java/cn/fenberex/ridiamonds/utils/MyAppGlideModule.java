package cn.fenberex.ridiamonds.utils;

import android.content.Context;

import f.e.a.c_2;
import f.e.a.i_2;
import f.e.a.p.q.g_2;
import f.e.a.r.a;

import java.io.InputStream;

public final class MyAppGlideModule extends a {
    @Override
    public void b(Context context, c_2 glide, i_2 registry) {
        super.b(context, glide, registry);
        // This runs after super.b, so this g_2-to-InputStream loader is registered on top of
        // whatever the parent set up.
        registry.r(g_2.class, InputStream.class, new f.e.a.o.a.c_2.a(d.a.a.h.e.c_2.c()));
    }
}
