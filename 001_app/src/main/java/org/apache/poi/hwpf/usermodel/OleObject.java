package org.apache.poi.hwpf.usermodel;

/**
 * The HWPF fork's embedded OLE object of a .doc run (the object pool entry its preview picture
 * stands for). Its callers only hand it on with the preview.
 */
public class OleObject {
}
