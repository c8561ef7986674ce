package com.hfdocument.xlsxreader.txtext;

/** A picture bullet (buBlip): the image's file. */
public class TxBulletImage {
    /**
     * A file path that stays null until set.
     */
    public String path;
}
