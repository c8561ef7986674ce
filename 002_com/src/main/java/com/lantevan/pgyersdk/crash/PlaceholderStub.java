/*
 * Declares an empty public class with no fields or methods.
 */
package com.lantevan.pgyersdk.crash;

public class PlaceholderStub {
}
