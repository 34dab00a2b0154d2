/*
 * Loads an image from a URL into an ImageView through the shared ImageLoader, showing one
 * placeholder while loading, for an empty URL and on failure, and caching results in memory and on
 * disk.
 */
package com.drarivik.utils;

import android.content.Context;
import android.widget.ImageView;

import com.drarivik.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageLoaderUtils {
    public static void loadImageByURL(String url, ImageView view, Context context, int placeholderRes) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderRes).showImageForEmptyUri(placeholderRes).showImageOnFail(placeholderRes)
                .cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoader.getInstance().displayImage(url, view, options);
    }

    /**
     * Both short forms use the default avatar as the placeholder.
     */
    public static void loadImageByURL(String url, ImageView view, Context context) {
        loadImageByURL(url, view, context, R.drawable.default_avatar);
    }

    public static void loadAvatarByURL(String url, ImageView view, Context context) {
        loadImageByURL(url, view, context, R.drawable.default_avatar);
    }
}
