/*
 * Application class that starts crash reporting and the image loader at launch and caches the
 * logged-in user in a static field. getAccounts reads the stored account once and keeps it in
 * mLogins, and while none is stored it repeats the read on each call. getUserId turns a missing
 * account into an empty string.
 */
package com.drarivik;

import android.content.Context;

import com.fenvifen.base.AvcApp;
import com.drarivik.beans.UserBean;
import com.drarivik.utils.AccountUtils;
import com.drarivik.utils.PathHolder;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;

public class ManagerApplication extends AvcApp {


    public ManagerApplication() {
    }

    /**
     * Public and static, so any code can replace it; getAccounts reloads only while it is null.
     */
    public static UserBean mLogins;

    public static synchronized UserBean getAccounts(Context context) {
        if (mLogins == null)
            mLogins = AccountUtils.getAccountReadTxt(context);
        return mLogins;
    }

    public static String getUserId(Context context) {
        UserBean user = getAccounts(context);
        return user == null ? "" : user.userId;
    }
    /**
     * Creates the storage paths first so the disk cache directory exists. The loader then uses
     * three reduced-priority threads, newest-request-first order, a weakly held memory cache and
     * an unbounded disk cache.
     */
    public static void initImageLoader(Context context){
        PathHolder.mkAllPath();
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.threadPoolSize(3);
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.memoryCache(new WeakMemoryCache());
        config.diskCache(new UnlimitedDiskCache(new File(PathHolder.IMAGE_LOADER_PATH)));
        config.writeDebugLogs();
        ImageLoader.getInstance().init(config.build());
    }

    @Override
    public void onCreate() {
        // Crash reporting starts before super.onCreate, so it is active while the base class sets
        // up.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        super.onCreate();
        initImageLoader(getApplicationContext());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }


}
