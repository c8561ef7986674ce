/*
 * Holds one recent-file record: name, path, last read time, flag, position, size, a local marker
 * and four extra string keys. It can be passed through a Parcel and maps a file extension to an
 * icon resource name. Parceling covers every field except extraData, which stays in process.
 * Equality compares flag, size, read time, a position that is set on both sides, and path.
 */
package com.tencent.tbs.ug.component.business.ui;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class RecentFileInfo implements Parcelable {

    public final static int DEFAULT_FLAG = 1;

    public final static String WORKMARK_KEY = "workmark";
    public final static String LAST_READ_TIME_KEY = "lastReadTime";

    /**
     * Reads fields in exactly the order writeToParcel writes them. Booleans come back from the 1/0
     * ints, and extraData is left null.
     */
    public final static Parcelable.Creator<RecentFileInfo> CREATOR = new Parcelable.Creator<RecentFileInfo>() {
        @Override
        public RecentFileInfo createFromParcel(Parcel in) {
            RecentFileInfo info = new RecentFileInfo();
            info.fileName = in.readString();
            info.filePath = in.readString();
            info.lastReadTime = in.readLong();
            info.isFlagged = in.readInt() == 1;
            info.position = in.readInt();
            info.fileSize = in.readLong();
            info.isLocal = in.readInt() == 1;
            info.extraKey1 = in.readString();
            info.extraKey2 = in.readString();
            info.extraKey3 = in.readString();
            info.extraKey4 = in.readString();
            return info;
        }

        @Override
        public RecentFileInfo[] newArray(int size) {
            return new RecentFileInfo[size];
        }
    };

    public String fileName = null;
    public String filePath = null;
    public long lastReadTime = 0;
    public boolean isFlagged = false;
    /**
     * -1 means no position; equals compares positions only when both sides are above -1.
     */
    public int position = -1;
    public long fileSize = 0;
    public boolean isLocal = false;
    public String extraKey1 = null;
    public String extraKey2 = null;
    public String extraKey3 = null;
    public String extraKey4 = null;
    public Object extraData = null;

    /**
     * Pairs a lowercase extension with an icon resource name. _DEFAULT uses the extension
     * "default" so that the lookup can fall back to it.
     */
    public enum FileIconType {

        // if not occurred in table below, then return the
        // "x5_midpage_download_icon_default"
        _XLS("xls", "x5_midpage_download_icon_excel"),
        _XLSX("xlsx", "x5_midpage_download_icon_excel"),
        _DOC("doc", "x5_midpage_download_icon_word"),
        _DOCX("docx", "x5_midpage_download_icon_word"),
        _PDF("pdf", "x5_midpage_download_icon_pdf"),
        _PPT("ppt", "x5_midpage_download_icon_ppt"),
        _PPTX("pptx", "x5_midpage_download_icon_ppt"),
        _TXT("txt", "x5_midpage_download_icon_txt"),
        _CHM("chm", "x5_midpage_download_icon_chm"),
        _EPUB("epub", "x5_midpage_download_icon_epub"),
        _DEFAULT("default", "x5_midpage_download_icon_default");

        String extension;
        String iconName;

        FileIconType(String extension, String iconName) {
            this.extension = extension;
            this.iconName = iconName;
        }

        String getExtension() {
            return extension;
        }

        String getIconName() {
            return iconName;
        }

    }

    /**
     * Matching ignores case, so "PDF" returns "x5_midpage_download_icon_pdf". An unmatched value
     * such as "zip" recurses once with "default", which matches _DEFAULT, so the recursion always
     * ends after one extra call.
     */
    public static String getIconByExtension(String extension) {
        for (FileIconType fileIconType : FileIconType.values()) {
            if (extension.equalsIgnoreCase(fileIconType.getExtension())) {
                return fileIconType.getIconName();
            }
        }
        return getIconByExtension(FileIconType._DEFAULT.getExtension());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RecentFileInfo) {
            RecentFileInfo info = (RecentFileInfo) obj;
            if (isFlagged != info.isFlagged) {
                return false;
            }
            if (info.fileSize != this.fileSize) {
                return false;
            }
            if (info.lastReadTime != lastReadTime) {
                return false;
            }
            // A position mismatch counts only when both positions are set; if either is -1, the
            // records can still be equal.
            if (info.position != position && info.position > -1 && position > -1) {
                return false;
            }
            // Paths are equal when both are null or both are non-null and equal; if only one is
            // null, the records are unequal.
            if (info.filePath != null || filePath != null) {
                if (info.filePath == null) {
                    return false;
                }
                if (filePath == null) {
                    return false;
                }
                if (!info.filePath.equals(filePath)) {
                    return false;
                }
            }
            // When both extraData values are Bundles, the result is decided by the path alone,
            // which the checks above have already confirmed.
            if (this.extraData != null && info.extraData != null) {
                if (this.extraData instanceof Bundle && info.extraData instanceof Bundle) {
                    String bk = ((Bundle) this.extraData).getString(LAST_READ_TIME_KEY);
                    String bkInput = ((Bundle) info.extraData).getString(LAST_READ_TIME_KEY);
                    if (info.filePath == null && this.filePath == null) {
                        return true;
                    } else if (info.filePath == null || this.filePath == null) {
                        return false;
                    } else if (info.filePath.equals(this.filePath)) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
            return true;
        } else {
            // Any object that is not a RecentFileInfo falls back to Object identity equality.
            return super.equals(obj);
        }
    }

    @Override
    public String toString() {
        // Only name and path are printed.
        String ret = "fileName=" + this.fileName;
        ret += " filePath=" + this.filePath;
        return ret;
    }

    @Override
    public void writeToParcel(Parcel out, int arg1) {
        // The write order is the wire format and must stay in step with createFromParcel: each
        // added or reordered field has to change both.
        out.writeString(this.fileName);
        out.writeString(this.filePath);
        out.writeLong(this.lastReadTime);
        out.writeInt(this.isFlagged ? 1 : 0);
        out.writeInt(this.position);
        out.writeLong(this.fileSize);
        out.writeInt(this.isLocal ? 1 : 0);
        out.writeString(this.extraKey1);
        out.writeString(this.extraKey2);
        out.writeString(this.extraKey3);
        out.writeString(this.extraKey4);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
