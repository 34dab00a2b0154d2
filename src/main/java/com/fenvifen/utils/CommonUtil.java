/*
 * Static helpers: checks and parsing for IPv4 text, tagged command data and four-byte characters,
 * plus device facts read from /proc/cpuinfo and Android system services. The methods do not depend
 * on each other. getNetworkInfo takes its Context from AvcApp.the(), and the other Android lookups
 * take the Context they are given.
 */
package com.fenvifen.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 功能：SDK通用工具
 */
public class CommonUtil {

    /** 是否合法的IPv4地址 */
    public static boolean isIpLegal(String ip) {
        if (ip == null) {
            return false;
        }
        return ip.matches("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");
    }

    /**
     * 读取自定义数据中某项的值，数据格式为 &lt;KEY&gt;值&lt;/KEY&gt;，例如
     * &lt;USERCMD&gt;P2PMSG&lt;/USERCMD&gt;&lt;USERID&gt;1001&lt;/USERID&gt;&lt;IM_USER_DATA&gt;你好[张三]&lt;/IM_USER_DATA&gt;
     * 没有该项时返回""
     */
    public static String getCmdValue(String data, String key) {
        if (data == null) {
            return "";
        }
        String head = "<" + key + ">";
        // Only the first opening tag counts: data "<A>x</A><A>y</A>" with key "A" gives start
        // 0+3=3, finds the close tag at 4 and returns "x".
        int start = data.indexOf(head);
        if (start < 0) {
            return "";
        }
        start += head.length();
        int end = data.indexOf("</" + key + ">", start);
        // When the close tag is missing, everything after the opening tag is returned instead of
        // "".
        return end < 0 ? data.substring(start) : data.substring(start, end);
    }

    /** 去掉四字节的UTF-8字符(如表情)，服务器不支持 */
    public static String filterOffUtf8Mb4(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            // Code points above 0xFFFF take four bytes in UTF-8 and are dropped. A lone surrogate
            // reads as its own char value and is kept. text must not be null.
            if (cp <= 0xFFFF) {
                sb.appendCodePoint(cp);
            }
            // Steps over both halves of a surrogate pair, so a low half is never read on its own.
            i += Character.charCount(cp);
        }
        return sb.toString();
    }

    /** CPU信息 */
    public static String geCpuInfo() {
        String info = "";
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware") || line.startsWith("model name") || line.startsWith("Processor")) {
                    // Keeps the text after the first colon. With no colon, indexOf gives -1 and
                    // the whole trimmed line is kept.
                    info = line.substring(line.indexOf(':') + 1).trim();
                    break;
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /** 当前网络类型 */
    public static String getNetworkInfo() {
        Context context = com.fenvifen.base.AvcApp.the();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }

    /** 内存信息:可用/总量(MB) */
    public static String geMemoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // >> 20 turns bytes into whole MiB, rounding down: 3,221,225,472 bytes gives 3072, so a
        // result looks like "1500/3072".
        return (mi.availMem >> 20) + "/" + (mi.totalMem >> 20);
    }

    /** 应用版本号 */
    public static String getVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as the package not being found, yields "" instead of an exception.
            return "";
        }
    }

    /** 网络是否连接 */
    public static boolean isNetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
