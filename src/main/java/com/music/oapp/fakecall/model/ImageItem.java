/*
 * Immutable holder for one drawable resource id, which ImageAdapter uses both to show a cell and
 * to decode the picture it saves.
 */
package com.music.oapp.fakecall.model;

/**
 * One picture of a picture screen's set, by its drawable id.
 */
public class ImageItem {
    private int imageId;

    public ImageItem(int imageId) {
        this.imageId = imageId;
    }

    public int getImageId() {
        return imageId;
    }
}
