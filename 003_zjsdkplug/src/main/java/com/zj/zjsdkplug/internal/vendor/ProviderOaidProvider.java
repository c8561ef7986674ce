package com.zj.zjsdkplug.internal.vendor;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zj.zjsdkplug.internal.oaid3.OaidProvider;

/**
 * Base of the providers that read the OAID from a vendor's content provider: supported when the
 * provider's authority resolves on the device.
 */
public abstract class ProviderOaidProvider implements OaidProvider {
    public final Context context;
    public final String authority;

    public ProviderOaidProvider(Context context, String authority) {
        this.context = context;
        this.authority = authority;
    }

    @Override
    public boolean isSupported() {
        // A null context counts as unsupported instead of throwing.
        return context != null && context.getPackageManager().resolveContentProvider(authority, 0) != null;
    }

    /** The value column of the first row the query gives, or null. */
    public String queryValue(Uri uri, String[] selectionArgs) {
        // A null cursor gives null.
        Cursor cursor = context.getContentResolver().query(uri, null, null, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        try {
            int column = cursor.getColumnIndex("value");
            // Needs a "value" column and at least one row; rows after the first are ignored.
            return column >= 0 && cursor.moveToFirst() ? cursor.getString(column) : null;
        } finally {
            // Closed on every path, including when getString throws.
            cursor.close();
        }
    }
}
