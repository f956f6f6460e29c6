package com.squareup.picasso;

/**
 * This project's helper, not Picasso's: it sits in Picasso's package to reach its memory cache.
 */
public class PicassoTools {

    public static void clearCache(Picasso picasso) {
        picasso.cache.clear();
    }
}
