package com.cyvenor.tv.ad.library.imageloader.baseimage;

/**
 * The image library an image is loaded with; both are served by Glide here.
 */
public enum LoaderEnum {
    GLIDE,
    FRESCO
}
