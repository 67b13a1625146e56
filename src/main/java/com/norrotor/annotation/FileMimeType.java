package com.norrotor.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention: the annotation is dropped at compile time, but its constants stay usable.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface FileMimeType {
    String ALL_FILES = "*/*";
    String ALL_IMAGES = "image/*";
    String JPG_IMAGES = "image/jpg";
    String JPEG_IMAGES = "image/jpeg";
    String HEIC_IMAGES = "image/heic";
    String PNG_IMAGES = "image/png";
}
