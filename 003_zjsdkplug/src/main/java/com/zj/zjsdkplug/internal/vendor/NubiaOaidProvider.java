package com.zj.zjsdkplug.internal.vendor;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * Nubia devices: the identity content provider, called with "getOAID"; a reply code other than 0
 * gives no id.
 */
public class NubiaOaidProvider extends ProviderOaidProvider {

    public NubiaOaidProvider(Context context) {
        super(context, "cn.nubia.identity");
    }

    @Override
    public String getProviderName() {
        return "Nubia";
    }

    @Override
    public String getOAID() {
        // A provider call, not a query. A null reply, or a reply without "code" (read as -1),
        // gives null.
        Bundle reply = context.getContentResolver().call(Uri.parse("content://" + authority + "/identity"), "getOAID", null, null);
        if (reply == null || reply.getInt("code", -1) != 0) {
            return null;
        }
        return reply.getString("id");
    }
}
