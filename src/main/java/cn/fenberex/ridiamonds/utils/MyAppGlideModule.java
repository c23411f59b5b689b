package cn.fenberex.ridiamonds.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

public final class MyAppGlideModule extends AppGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);
        // This runs after super.registerComponents, so this GlideUrl-to-InputStream loader is
        // registered on top of whatever the parent set up.
        registry.replace(GlideUrl.class, InputStream.class, new com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader.Factory(cc.shinichi.library.glide.progress.ProgressManager.getOkHttpClient()));
    }
}
