package org.apache.poi.hwpf.model.shape;

import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherProperty;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.ddf.EscherProperties;
import org.apache.poi.ddf.EscherSimpleProperty;
import org.apache.poi.ddf.EscherSpRecord;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.model.FSPA;

/**
 * A drawing shape of a Word binary document: its shape container (spContainer), the client
 * anchor container, its file shape address (FSPA) and the document; properties are read from the
 * container's options record.
 */
public class Shape {
    /** The options record of a shape container. */
    private static final short OPT = (short) 0xF00B;
    private static final int FILL_COLOR = 0x0181;
    private static final int SHADOW_TYPE = 0x0200;

    protected EscherContainerRecord _escherContainer;
    protected EscherContainerRecord _clientAnchorContainer;
    protected FSPA _fspa;
    protected HWPFDocument _document;

    protected Shape(EscherContainerRecord spContainer, EscherContainerRecord clientAnchorContainer, FSPA fspa,
                    HWPFDocument hwpfDocument) {
        _escherContainer = spContainer;
        _clientAnchorContainer = clientAnchorContainer;
        _fspa = fspa;
        _document = hwpfDocument;
    }

    /** The first child record of that id, null when the container or the child is missing. */
    public static EscherRecord getEscherChild(EscherContainerRecord owner, short recordId) {
        return owner != null ? owner.getChildById(recordId) : null;
    }

    /** The property of that id in opt, null when opt or the property is missing. */
    public static EscherProperty getEscherProperty(EscherOptRecord opt, int propId) {
        return opt != null ? opt.lookup(propId) : null;
    }

    private int simpleProperty(int propId, int def) {
        EscherOptRecord opt = (EscherOptRecord) getEscherChild(_escherContainer, OPT);
        EscherProperty prop = getEscherProperty(opt, propId);
        return prop instanceof EscherSimpleProperty ? ((EscherSimpleProperty) prop).getPropertyValue() : def;
    }

    /** The fill colour as 0xRRGGBB (the file keeps 0x00BBGGRR), -1 when the shape names none. */
    public int getFillColorRGB() {
        int bgr = simpleProperty(FILL_COLOR, -1);
        if (bgr == -1) {
            return -1;
        }
        return ((bgr & 0xFF) << 16) | (bgr & 0xFF00) | ((bgr >> 16) & 0xFF);
    }

    /** The shadow type (0 offset, 1 double, 2 rich, ...), -1 when the shape has no shadow type. */
    public int getHaveShadowType() {
        return simpleProperty(SHADOW_TYPE, -1);
    }

    /** The anchor rectangle's left edge in twips (the file shape address), 0 without one. */
    public int getRectangleLeft() {
        return _fspa != null ? _fspa.getXaLeft() : 0;
    }

    public int getRectangleTop() {
        return _fspa != null ? _fspa.getYaTop() : 0;
    }

    public int getRectangleRight() {
        return _fspa != null ? _fspa.getXaRight() : 0;
    }

    public int getRectangleBottom() {
        return _fspa != null ? _fspa.getYaBottom() : 0;
    }

    /** Mirrored left to right (a flag of the shape record). */
    public boolean getFlipHorizontal() {
        return hasShapeFlag(EscherSpRecord.FLAG_FLIPHORIZ);
    }

    /** Mirrored top to bottom (a flag of the shape record). */
    public boolean getFlipVertical() {
        return hasShapeFlag(EscherSpRecord.FLAG_FLIPVERT);
    }

    /** The rotation in 60000ths of a degree (the file keeps 16.16 fixed-point degrees). */
    public int getRotationPos() {
        return (int) ((long) simpleProperty(EscherProperties.TRANSFORM__ROTATION, 0) * 60000 / 65536);
    }

    private boolean hasShapeFlag(int flag) {
        EscherRecord sp = getEscherChild(_escherContainer, EscherSpRecord.RECORD_ID);
        return sp instanceof EscherSpRecord && (((EscherSpRecord) sp).getFlags() & flag) != 0;
    }
}
