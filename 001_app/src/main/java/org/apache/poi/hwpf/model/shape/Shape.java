package org.apache.poi.hwpf.model.shape;

import android.graphics.Rect;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.doc.loader.DocumentLoader;
import app.doc.section.ReaderContext;
import app.docx.drawing.model.RenderState;
import app.docx.render.shape.DrawingStyle;
import app.office.geometry.path.AdjustValueList;
import app.office.geometry.path.PathGeometry;
import app.office.geometry.path.PathSink;

import org.apache.poi.ddf.DefaultEscherRecordFactory;
import org.apache.poi.ddf.EscherArrayProperty;
import org.apache.poi.ddf.EscherBSERecord;
import org.apache.poi.ddf.EscherBlipRecord;
import org.apache.poi.ddf.EscherChildAnchorRecord;
import org.apache.poi.ddf.EscherRecordFactory;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherProperty;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.ddf.EscherProperties;
import org.apache.poi.ddf.EscherSimpleProperty;
import org.apache.poi.ddf.EscherSpRecord;
import org.apache.poi.ddf.EscherSpgrRecord;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.HWPFDocumentCore;
import org.apache.poi.hwpf.model.PICFAndOfficeArtData;
import org.apache.poi.external.and.awt.Color;
import org.apache.poi.hwpf.model.FSPA;
import org.apache.poi.hwpf.usermodel.Picture;
import org.apache.poi.hwpf.usermodel.PictureType;
import org.apache.poi.util.LittleEndian;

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

    /**
     * The shape an inline picture keeps in the data stream with its picture (PICF and OfficeArt
     * data at dataOffset); a shape with no records when there is none.
     */
    public static Shape inlinePicture(HWPFDocumentCore document, int dataOffset) {
        // Only an HWPFDocument has a data stream; without one, or with an offset outside it, the
        // shape has no container and every getter returns its default.
        byte[] data = document instanceof HWPFDocument ? ((HWPFDocument) document).getDataStream() : null;
        EscherContainerRecord sp = null;
        if (data != null && dataOffset >= 0 && dataOffset < data.length) {
            sp = new PICFAndOfficeArtData(data, dataOffset).getShape();
        }
        return new Shape(sp, null, null, document instanceof HWPFDocument ? (HWPFDocument) document : null);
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
        // Every property getter goes through here; a missing container, options record or
        // property, or a complex one, gives def.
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
        // Swaps the red and blue bytes: stored 0x00336699 (blue 0x33, green 0x66, red 0x99)
        // returns 0x996633.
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
        // Computed in long because degrees times 60000 overflows int: 90 degrees is stored as
        // 5898240, and times 60000 is about 3.5e11. The result is 5400000.
        return (int) ((long) simpleProperty(EscherProperties.TRANSFORM__ROTATION, 0) * 60000 / 65536);
    }

    /** The shape type of the shape record (msosptRectangle 1, ...; 0 not primitive, 100 host control). */
    public int getShapeType() {
        EscherRecord sp = getEscherChild(_escherContainer, EscherSpRecord.RECORD_ID);
        return sp instanceof EscherSpRecord ? ((EscherSpRecord) sp).getShapeType() : 0;
    }

    /** The group shape boolean properties (0x03BF: hidden, print, ... with their use flags), 0 when not given. */
    public int getPrint() {
        return simpleProperty(EscherProperties.GROUPSHAPE__PRINT, 0);
    }

    /** The line width in points (the file keeps EMUs, 12700 a point; 0.75 pt when not given). */
    public double getLineWidth() {
        // The default of 9525 EMU gives 9525 / 12700 = 0.75 pt.
        return simpleProperty(EscherProperties.LINESTYLE__LINEWIDTH, 9525) / 12700.0;
    }

    /** The line colour, null when the shape names none. */
    public Color getLineColor() {
        int bgr = simpleProperty(EscherProperties.LINESTYLE__COLOR, -1);
        // The low byte is red, the next green, the third blue.
        return bgr == -1 ? null : new Color(bgr & 0xFF, (bgr >> 8) & 0xFF, (bgr >> 16) & 0xFF);
    }

    /** The miter limit (16.16 fixed point, 8 when not given). */
    public float getMiterLimit() {
        // The default 8 << 16 = 524288 reads back as 8.0.
        return simpleProperty(EscherProperties.LINESTYLE__LINEMITERLIMIT, 8 << 16) / 65536f;
    }

    /** The compound line style: 0 single, 1 double, 2 thick-thin, 3 thin-thick, 4 triple. */
    public int getLineStyle() {
        return simpleProperty(EscherProperties.LINESTYLE__LINESTYLE, 0);
    }

    /** The dash style: 0 solid, 1 dash, 2 dot, ... 10 long dash dot dot. */
    public int getLineDashing() {
        return simpleProperty(EscherProperties.LINESTYLE__LINEDASHING, 0);
    }

    /** The line cap: "rnd", "sq" or "flat" (the default). */
    public String getCapStyle() {
        switch (simpleProperty(EscherProperties.LINESTYLE__LINEENDCAPSTYLE, 2)) {
            case 0:
                return "rnd";
            case 1:
                return "sq";
            default:
                return "flat";
        }
    }

    /** The line join: "bevel", "miter" or "round" (the default). */
    public String getJoinstyle() {
        switch (simpleProperty(EscherProperties.LINESTYLE__LINEJOINSTYLE, 2)) {
            case 0:
                return "bevel";
            case 1:
                return "miter";
            default:
                return "round";
        }
    }

    /** The arrowhead at the line's start by name ("none", "triangle", "stealth", "diamond", "oval", "arrow"). */
    public String getStartArrowType() {
        return arrowName(simpleProperty(EscherProperties.LINESTYLE__LINESTARTARROWHEAD, 0));
    }

    public String getEndArrowType() {
        return arrowName(simpleProperty(EscherProperties.LINESTYLE__LINEENDARROWHEAD, 0));
    }

    private static String arrowName(int code) {
        switch (code) {
            case 1:
                return "triangle";
            case 2:
                return "stealth";
            case 3:
                return "diamond";
            case 4:
                return "oval";
            case 5:
                return "arrow";
            default:
                return "none";
        }
    }

    /** The shape is a group (a flag of the shape record). */
    public boolean isGroupShape() {
        return hasShapeFlag(EscherSpRecord.FLAG_GROUP);
    }

    /** A group's child coordinate space (its group record's rectangle), null for a shape that is not a group. */
    public Rect getSpgrRect() {
        EscherRecord spgr = getEscherChild(_escherContainer, EscherSpgrRecord.RECORD_ID);
        if (!(spgr instanceof EscherSpgrRecord)) {
            return null;
        }
        EscherSpgrRecord r = (EscherSpgrRecord) spgr;
        // These are the group's own coordinates, in which its children's anchors are given.
        return new Rect(r.getRectX1(), r.getRectY1(), r.getRectX2(), r.getRectY2());
    }

    private boolean hasShapeFlag(int flag) {
        EscherRecord sp = getEscherChild(_escherContainer, EscherSpRecord.RECORD_ID);
        return sp instanceof EscherSpRecord && (((EscherSpRecord) sp).getFlags() & flag) != 0;
    }
    /** EMU per pixel (96 dpi): the wrap distances and text insets are given in pixels. */
    private static final float EMU_PER_PX = 9525f;

    public int getWrapDistLeft() {
        // The default of 114300 EMU rounds to 12 px; top and bottom default to 0.
        return Math.round(simpleProperty(EscherProperties.GROUPSHAPE__WRAPDISTLEFT, 114300) / EMU_PER_PX);
    }

    public int getWrapDistTop() {
        return Math.round(simpleProperty(EscherProperties.GROUPSHAPE__WRAPDISTTOP, 0) / EMU_PER_PX);
    }

    public int getWrapDistRight() {
        return Math.round(simpleProperty(EscherProperties.GROUPSHAPE__WRAPDISTRIGHT, 114300) / EMU_PER_PX);
    }

    public int getWrapDistBottom() {
        return Math.round(simpleProperty(EscherProperties.GROUPSHAPE__WRAPDISTBOTTOM, 0) / EMU_PER_PX);
    }

    public float getTextLeft() {
        // The defaults are 91440 EMU = 9.6 px on the left and right, and 45720 EMU = 4.8 px on the
        // top and bottom.
        return simpleProperty(EscherProperties.TEXT__TEXTLEFT, 91440) / EMU_PER_PX;
    }

    public float getTextTop() {
        return simpleProperty(EscherProperties.TEXT__TEXTTOP, 45720) / EMU_PER_PX;
    }

    public float getTextRight() {
        return simpleProperty(EscherProperties.TEXT__TEXTRIGHT, 91440) / EMU_PER_PX;
    }

    public float getTextBottom() {
        return simpleProperty(EscherProperties.TEXT__TEXTBOTTOM, 45720) / EMU_PER_PX;
    }

    /** How text wraps inside the shape (the text's wrap property). */
    public int getWrapTextMode() {
        return simpleProperty(EscherProperties.TEXT__WRAPTEXT, 0);
    }

    /** The text box grows to fit its text (fFitShapeToText with its use bit). */
    public boolean hasTextBoxFitShapeText() {
        int bits = simpleProperty(EscherProperties.TEXT__SIZE_TEXT_TO_FIT_SHAPE, 0);
        // Both the value bit 0x2 and its use bit 0x20000 must be set; the value bit alone counts
        // as not set.
        return (bits & 0x20002) == 0x20002;
    }

    /** Crops as 16.16 fractions of the picture's side. */
    public int getDxaCropLeft() {
        return simpleProperty(EscherProperties.BLIP__CROPFROMLEFT, 0);
    }

    public int getDxaCropRight() {
        return simpleProperty(EscherProperties.BLIP__CROPFROMRIGHT, 0);
    }

    public int getDyaCropTop() {
        return simpleProperty(EscherProperties.BLIP__CROPFROMTOP, 0);
    }

    public int getDyaCropBottom() {
        return simpleProperty(EscherProperties.BLIP__CROPFROMBOTTOM, 0);
    }

    /** The contrast change (0 unchanged; the file keeps 16.16, 1.0 unchanged). */
    public float getContrast() {
        // The default 0x10000 gives 0; 0x20000 (double contrast) gives 1.
        return simpleProperty(EscherProperties.BLIP__CONTRASTSETTING, 0x10000) / 65536f - 1f;
    }

    /** The brightness change (0 unchanged; the file keeps -32768 to 32767). */
    public float getBrightness() {
        // -32768 gives -1.0, and 32767 gives just under 1.0.
        return simpleProperty(EscherProperties.BLIP__BRIGHTNESSSETTING, 0) / 32768f;
    }

    /** The picture's boolean properties with their use bits. */
    public int getBlipFlag() {
        return simpleProperty(EscherProperties.BLIP__PICTUREACTIVE, 0);
    }

    public boolean hasTransparentColor() {
        EscherOptRecord opt = (EscherOptRecord) getEscherChild(_escherContainer, OPT);
        return getEscherProperty(opt, EscherProperties.BLIP__TRANSPARENTCOLOR) instanceof EscherSimpleProperty;
    }

    /** The colour drawn transparent as 0xRRGGBB (the file keeps 0x00BBGGRR). */
    public int getTransparentColor() {
        // A missing property reads as 0, which is black; call hasTransparentColor first to tell
        // the two apart.
        int bgr = simpleProperty(EscherProperties.BLIP__TRANSPARENTCOLOR, 0);
        return ((bgr & 0xFF) << 16) | (bgr & 0xFF00) | ((bgr >> 16) & 0xFF);
    }

    /** The stacking order: shapes are drawn in the order of their ids. */
    public int getShapeZIndex() {
        // Without a file shape address (inline pictures and group children) every shape gets 0.
        return _fspa != null ? _fspa.getSpid() : 0;
    }

    /** How text wraps around the shape, from its file shape address. */
    public FSPA.WrapTextTypesetting getWrapTextType() {
        // Inline pictures and group children have no file shape address, so they read as embedded
        // in the text.
        if (_fspa == null) {
            return FSPA.WrapTextTypesetting.EMBED;
        }
        // With wr 3 there is no wrapping, and fBelowText chooses the layer. Any code not listed
        // here, 0 and 2 included, reads as square.
        switch (_fspa.getWr()) {
            case 1:
                return FSPA.WrapTextTypesetting.TOPANDBOT;
            case 3:
                return _fspa.isFBelowText() ? FSPA.WrapTextTypesetting.FLOAT_BELOW : FSPA.WrapTextTypesetting.FLOAT_ABOVE;
            case 4:
                return FSPA.WrapTextTypesetting.TIGHTLY;
            case 5:
                return FSPA.WrapTextTypesetting.THROUGH;
            default:
                return FSPA.WrapTextTypesetting.SQUARE;
        }
    }

    public String getStrHorizontalPosition() {
        switch (simpleProperty(EscherProperties.GROUPSHAPE__POSH, 0)) {
            case 1: return "left";
            case 2: return "center";
            case 3: return "right";
            case 4: return "inside";
            case 5: return "outside";
            default: return "absolute";
        }
    }

    public String getStrVerticalPosition() {
        switch (simpleProperty(EscherProperties.GROUPSHAPE__POSV, 0)) {
            case 1: return "top";
            case 2: return "center";
            case 3: return "bottom";
            case 4: return "inside";
            case 5: return "outside";
            default: return "absolute";
        }
    }

    /** What the horizontal position is relative to; the file shape address's bx when the shape names none. */
    public String getStrHorizontalRelative() {
        // Without a file shape address the fallback is 2, column. Any code the switch does not
        // list also reads as column.
        int rel = simpleProperty(EscherProperties.GROUPSHAPE__POSRELH, _fspa != null ? _fspa.getBx() : 2);
        switch (rel) {
            case 0: return "margin";
            case 1: return "page";
            case 3: return "character";
            default: return "column";
        }
    }

    /** What the vertical position is relative to; the file shape address's by when the shape names none. */
    public String getStrVerticalRelative() {
        int rel = simpleProperty(EscherProperties.GROUPSHAPE__POSRELV, _fspa != null ? _fspa.getBy() : 2);
        switch (rel) {
            case 0: return "margin";
            case 1: return "page";
            case 3: return "line";
            default: return "paragraph";
        }
    }

    /** The shape's rectangle: a group child's anchor in its group's space, else the file shape address (twips). */
    public Rect getSpRect() {
        // A child anchor comes first: group children have no file shape address, so it is their
        // only rectangle.
        EscherRecord anchor = getEscherChild(_escherContainer, EscherChildAnchorRecord.RECORD_ID);
        if (anchor instanceof EscherChildAnchorRecord) {
            EscherChildAnchorRecord a = (EscherChildAnchorRecord) anchor;
            return new Rect(a.getDx1(), a.getDy1(), a.getDx2(), a.getDy2());
        }
        return new Rect(getRectangleLeft(), getRectangleTop(), getRectangleRight(), getRectangleBottom());
    }
    /** The blip store entry the shape's picture (pib) names, null when it names none. */
    private EscherBSERecord blipStoreEntry() {
        // pib counts from 1, and 0 means no picture.
        int pib = simpleProperty(EscherProperties.BLIP__BLIPTODISPLAY, 0);
        if (pib <= 0 || _document == null || _document.getEscherRecordHolder() == null) {
            return null;
        }
        List<? extends EscherContainerRecord> stores = _document.getEscherRecordHolder().getBStoreContainers();
        if (stores.isEmpty()) {
            return null;
        }
        // Only the first blip store is read.
        List<EscherRecord> entries = stores.get(0).getChildRecords();
        // pib 1 is the first entry; a pib past the last entry gives null rather than throwing.
        EscherRecord bse = pib <= entries.size() ? entries.get(pib - 1) : null;
        return bse instanceof EscherBSERecord ? (EscherBSERecord) bse : null;
    }

    /** The picture's bytes when its blip store entry holds them, null otherwise. */
    public byte[] getPictureData(int index) {
        EscherBSERecord bse = blipStoreEntry();
        EscherBlipRecord blip = bse != null ? bse.getBlipRecord() : null;
        return blip != null ? new Picture(blip).getContent() : null;
    }

    /** The picture the document's main stream keeps at its blip store entry's offset, null when there is none. */
    public InputStream getPictureStream(int index) {
        EscherBSERecord bse = blipStoreEntry();
        // This path only serves entries that hold no blip of their own but point at an offset in
        // the main stream.
        if (bse == null || bse.getBlipRecord() != null || bse.getOffset() <= 0) {
            return null;
        }
        byte[] main = _document.getMainStream();
        if (main == null || bse.getOffset() >= main.length) {
            return null;
        }
        EscherRecordFactory factory = new DefaultEscherRecordFactory();
        // The record is parsed at the entry's offset; anything other than a blip record there
        // gives null.
        EscherRecord record = factory.createRecord(main, bse.getOffset());
        record.fillFields(main, bse.getOffset(), factory);
        return record instanceof EscherBlipRecord
                ? new ByteArrayInputStream(new Picture((EscherBlipRecord) record).getContent()) : null;
    }

    /** A file name for the picture: the anchoring position, the shape id and the type's extension. */
    public String getSuggestName(int index, PictureType type) {
        EscherRecord sp = getEscherChild(_escherContainer, EscherSpRecord.RECORD_ID);
        int id = sp instanceof EscherSpRecord ? ((EscherSpRecord) sp).getShapeId() : 0;
        // The index is written in hex, so index 255 with shape id 1025 starts "ff_1025."; without
        // a type the extension is "dat".
        return Integer.toHexString(index) + "_" + id + "." + (type != null ? type.getExtension() : "dat");
    }

    /** The shape's width in pixels (its rectangle is in twips). */
    public float getWidth() {
        // 15 twips make a pixel at 96 dpi (1440 / 96), so a 1440-twip side is 96 px.
        return getSpRect().width() / 15f;
    }

    /** The shape's height in pixels (its rectangle is in twips). */
    public float getHeight() {
        return getSpRect().height() / 15f;
    }
    /** The paragraphs of the shape's text box, in order; empty for a shape without text. */
    public final List<RenderState> mParagraphs = new ArrayList<>();

    /** The geometry text boolean properties (fGtext, bold, italic, ... with their use bits). */
    public int getGeoTextFlags() {
        return simpleProperty(EscherProperties.GEOTEXT__STRIKETHROUGHFONT, 0);
    }

    /** The flags say the shape draws geometry text (fGtext). */
    public static boolean hasGtext(int geoTextFlags) {
        // 0x4000 is the fGtext bit of the flags getGeoTextFlags returns.
        return (geoTextFlags & 0x4000) != 0;
    }

    /** The shape's adjust values, as the preset geometry reads them (100000ths of the shape's 21600 space). */
    public AdjustValueList getAvLst(String preset) {
        EscherOptRecord opt = (EscherOptRecord) getEscherChild(_escherContainer, OPT);
        AdjustValueList avList = new AdjustValueList();
        avList.namespace = "";
        // Up to ten consecutive adjust properties. The first is named "adj" and the rest "adj2" to
        // "adj10"; a missing one is skipped, and the others keep their names.
        for (int i = 0; i < 10; i++) {
            EscherProperty prop = getEscherProperty(opt, EscherProperties.GEOMETRY__ADJUSTVALUE + i);
            if (prop instanceof EscherSimpleProperty) {
                // Scaled from the 21600 space: 10800 becomes 50000.
                avList.put(i == 0 ? "adj" : "adj" + (i + 1), ((EscherSimpleProperty) prop).getPropertyValue() * 100000.0 / 21600);
            }
        }
        return avList;
    }

    /** The shape's fill: its fill colour (white when it names none), or no fill when fFilled is off. */
    public DrawingStyle generateTxFill(DocumentLoader loader, int ctag, ReaderContext context) {
        // The default 0x10 (fFilled on) keeps a shape without this property filled.
        int bits = simpleProperty(EscherProperties.FILL__NOFILLHITTEST, 0x10);
        // It is unfilled only when the use bit 0x100000 is set and fFilled 0x10 is clear.
        boolean filled = (bits & 0x100000) == 0 || (bits & 0x10) != 0;
        if (!filled) {
            return new DrawingStyle();
        }
        int rgb = getFillColorRGB();
        // Alpha is forced opaque, and a shape with no fill colour is white.
        return new DrawingStyle(0xFF000000 | (rgb == -1 ? 0xFFFFFF : rgb));
    }

    /** The shape's own path from its vertices and segment info (in its geometry space), null when it has none. */
    public PathGeometry generateBaseGeom() {
        EscherOptRecord opt = (EscherOptRecord) getEscherChild(_escherContainer, OPT);
        EscherProperty v = getEscherProperty(opt, EscherProperties.GEOMETRY__VERTICES);
        if (!(v instanceof EscherArrayProperty)) {
            return null;
        }
        EscherArrayProperty vertices = (EscherArrayProperty) v;
        int n = vertices.getNumberOfElementsInArray();
        String[] xs = new String[n];
        String[] ys = new String[n];
        for (int i = 0; i < n; i++) {
            byte[] e = vertices.getElement(i);
            // An element is either two shorts (4 bytes) or two ints (8 bytes); its length decides
            // which.
            boolean wide = e.length >= 8;
            xs[i] = String.valueOf(wide ? LittleEndian.getInt(e, 0) : LittleEndian.getShort(e, 0));
            ys[i] = String.valueOf(wide ? LittleEndian.getInt(e, 4) : LittleEndian.getShort(e, 2));
        }
        PathSink path = new PathSink();
        path.namespace = "path";
        EscherProperty sp = getEscherProperty(opt, EscherProperties.GEOMETRY__SEGMENTINFO);
        int next = 0;
        if (sp instanceof EscherArrayProperty) {
            EscherArrayProperty segments = (EscherArrayProperty) sp;
            for (int i = 0; i < segments.getNumberOfElementsInArray(); i++) {
                // The top three bits give the segment type and the low 13 bits its count; a count
                // of 0 is taken as 1.
                int seg = LittleEndian.getUShort(segments.getElement(i), 0);
                int count = Math.max(seg & 0x1FFF, 1);
                switch ((seg >> 13) & 0x7) {
                    case 0: // lines
                        // The loops stop at the last vertex, so a short vertex array cuts the path
                        // short instead of throwing.
                        for (int k = 0; k < count && next < n; k++, next++) {
                            path.lineTo(xs[next], ys[next]);
                        }
                        break;
                    case 1: // cubic curves, three points each
                        // Each curve takes three vertices: two control points and the end point.
                        for (int k = 0; k < count && next + 2 < n; k++, next += 3) {
                            path.curveTo(xs[next], ys[next], xs[next + 1], ys[next + 1], xs[next + 2], ys[next + 2]);
                        }
                        break;
                    case 2:
                        if (next < n) {
                            path.moveTo(xs[next], ys[next]);
                            next++;
                        }
                        break;
                    case 3:
                        path.close();
                        break;
                    default: // end and escapes take no vertices here
                        break;
                }
            }
        } else if (n > 0) {
            path.moveTo(xs[0], ys[0]);
            for (int i = 1; i < n; i++) {
                path.lineTo(xs[i], ys[i]);
            }
        }
        PathGeometry geom = new PathGeometry();
        geom.namespace = "";
        geom.setPath(path);
        return geom;
    }
}
