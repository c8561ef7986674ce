/*
 * Loader for AdUnits that already exist. The constructor gives each unit the AdParams.copy result
 * for the handler's reportInfo and adds the units at once, which posts them to the handler while
 * it is attached. load2 only posts the same list again.
 */
package com.zj.zjsdkplug.internal.adcore;

import androidx.annotation.NonNull;

import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.request.AdRequestInfo;
import com.zj.zjsdkplug.internal.config3.AdStrategy;

import java.util.List;

/**
 * 用于未请求广告相关的内部广告生成
 */
public class ListAdLoader extends AbstractAdLoader {

    public ListAdLoader(@NonNull List<AdUnit> list, AdStrategy adStrategy, AdRequestHandler requestHandler) {
        super(requestHandler, adStrategy, new AdRequestParams(1));
        for (AdUnit adUnit : list) {
            AdRequestInfo.AdParams adParams = requestHandler.reportInfo;
            adUnit.requestInfo = AdRequestInfo.AdParams.copy(adParams);
        }
        addItems(list);
    }

    @Override
    public void load2() {
        dispatchItems();
    }
}
