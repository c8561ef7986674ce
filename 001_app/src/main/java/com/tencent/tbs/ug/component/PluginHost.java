package com.tencent.tbs.ug.component;

import com.tencent.mtt.external.reader.event.EventProxy;

/**
 * What a reader loader needs from its host: the class loader the reader classes are reached
 * through and where the loading events go (may be null).
 */
public interface PluginHost {

    ClassLoader getClassLoader();

    EventProxy getEventProxy();
}
