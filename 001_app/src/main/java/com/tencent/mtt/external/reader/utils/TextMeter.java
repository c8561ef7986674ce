package com.tencent.mtt.external.reader.utils;

/**
 * Class "TextMeter"
 * 
 * Provide methods for text handling.
 */
public abstract class TextMeter {
    public abstract void setTextSize(int textSize);

    public abstract short getTextSize();

    public abstract short measureText(String text);
}
