// Stand-in for the reader host SDK's base tool service (in no part): gives the component file operations.
package com.tencent.tbs.reader.service;

import com.tencent.tbs.reader.tool.IFileOperator;

public interface ITbsBaseTool {

    IFileOperator getFileOperator();
}
