// Stand-in for the reader host SDK's file operator (in no part).
package com.tencent.tbs.reader.tool;

import java.io.File;

public interface IFileOperator {

    File createDir(File parent, String name);
}
