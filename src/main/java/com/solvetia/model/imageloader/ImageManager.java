/*
 * Shows remote images in ImageViews through the shared Universal Image Loader singleton. One set
 * of display options is built on first use and reused for every call: images are cached in memory
 * and on disc, a stub drawable shows while loading, and scaling is exact.
 */
package com.solvetia.model.imageloader;

import android.widget.ImageView;

import com.solvetia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Load Image Manager
 */
public class ImageManager {
    private DisplayImageOptions option;
    private ImageLoader imageLoader;

    public ImageManager() {
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Image display configuration options
     */
    private DisplayImageOptions getOption() {
        if (option == null) {
            option = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .showStubImage(R.drawable.load)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();
        }
        return option;
    }

    /**
     * The singleton must already be initialised with a configuration, or the library throws when
     * this is called.
     */
    public void displayImage(String url, ImageView view) {

        imageLoader.displayImage(url, view, getOption());
    }


}
