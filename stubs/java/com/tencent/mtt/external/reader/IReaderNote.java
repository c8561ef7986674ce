// Stand-in for the host's reader note contract (reader host SDK, in no part): a note the host and a reader pass in a Bundle.
package com.tencent.mtt.external.reader;

import android.os.Parcelable;

public interface IReaderNote extends Parcelable {

    String getId();

    String getText();

    int getType();

    int getState();

    int getPosition();

    int getLength();
}
