package com.lantevan.pgyersdk.model;

/**
 * A nested part of a report (page timings); its values go in the shared map through put.
 */
public class Timing extends BaseJsonModel {
}
