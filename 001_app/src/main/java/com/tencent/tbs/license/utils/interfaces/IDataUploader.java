package com.tencent.tbs.license.utils.interfaces;

import java.util.Map;

/**
 * 证书组件分析数据上传接口，由使用方实现。
 */
public interface IDataUploader {

    /**
     * Gets one set of the licence component's analytics data.
     */
    void upload(Map<String, Object> data);
}
