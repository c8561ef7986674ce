/*
 * Callback receiving a numbered action code with two untyped arguments.
 */
package com.tencent.mtt.external.reader.overlay;

public interface ActionHandler {
	public boolean handle(int what, Object arg1, Object arg2);
}
