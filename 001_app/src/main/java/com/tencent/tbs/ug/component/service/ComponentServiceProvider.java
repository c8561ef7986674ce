package com.tencent.tbs.ug.component.service;

/**
 * The component's entry in the host's service registry; the host creates it when the component
 * registers.
 */
public class ComponentServiceProvider {

    /**
     * Public and without arguments, so the host can create it.
     */
    public ComponentServiceProvider() {
    }
}
