package com.lantevan.pgyersdk.model;

/**
 * A nested part of a report (the screen size); its values go in the shared map through put.
 */
public class ViewPort extends BaseJsonModel {
}
