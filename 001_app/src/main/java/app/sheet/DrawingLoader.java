package app.sheet;

import java.io.InputStream;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import app.log.Log2;
import app.sheet.ref.PartPaths;
import app.sheet.ref.rel.SheetRelationships;
import app.sheet.relation.RelationParser;
import app.sheet.relation.stream.RelationStream;
import app.xml.sax.reader.SaxReader;

/**
 * Reads a sheet's drawing part (xl/drawings/drawingN.xml) into the sheet's drawing objects: each
 * two-cell, one-cell or absolute anchor holding a picture (xdr:pic, its blip through the drawing's
 * relationships) or a plain shape (xdr:sp, xdr:cxnSp: preset geometry, solid fill, line) becomes a
 * SheetDrawing. Group shapes and graphic frames (charts, SmartArt, tables) are left out. The legacy
 * (VML) drawing part holds comment boxes and form controls; nothing of it is read.
 */
public final class DrawingLoader {
    private static final String TAG = "DrawingLoader";

    private DrawingLoader() {
    }

    /** vectorOnly: the pictures' bitmaps are not decoded now (a SheetDrawing decodes its own when first drawn). */
    public static void load(ExcelReaderContext context, Vector<SheetListener> listeners, SaxReader reader,
                            String path, boolean vectorOnly) {
        InputStream in = context.openStream(path);
        if (in == null) {
            return;
        }
        SheetRelationships rels = readRelations(context, reader, PartPaths.relsPathOf(path));
        AnchorHandler handler = new AnchorHandler(context, listeners, rels);
        try {
            reader.addHandler(handler);
            reader.parse(in);
        } catch (Exception e) {
            Log2.error(TAG, "drawing part " + path + ": " + e);
        } finally {
            reader.removeHandler(handler);
            try {
                in.close();
            } catch (java.io.IOException ignored) {
            }
        }
        Log2.info(TAG, path + ": " + listeners.size() + " drawing objects, vectorOnly:" + vectorOnly);
    }

    /** The legacy (VML) drawing part: not read. */
    public static void load(ExcelReaderContext context, Vector<SheetListener> listeners, SaxReader reader,
                            String path) {
        Log2.info(TAG, "legacy drawing part left out:" + path);
    }

    private static SheetRelationships readRelations(ExcelReaderContext context, SaxReader reader, String relsPath) {
        InputStream in = context.openStream(relsPath);
        if (in == null) {
            return null;
        }
        RelationParser handler = new RelationParser(new RelationStream(context));
        handler.setPath(relsPath);
        try {
            reader.addHandler(handler);
            reader.parse(in);
            in.close();
        } catch (Exception e) {
            Log2.error(TAG, "relationships " + relsPath + ": " + e);
        } finally {
            reader.removeHandler(handler);
        }
        return (SheetRelationships) handler.getRoot();
    }

    private static String local(String localName, String qName) {
        String name = localName != null && !localName.isEmpty() ? localName : qName;
        int colon = name.indexOf(':');
        return colon >= 0 ? name.substring(colon + 1) : name;
    }

    /** The anchors of the drawing part, one SheetDrawing each. */
    private static final class AnchorHandler extends DefaultHandler {
        private final ExcelReaderContext context;
        private final Vector<SheetListener> listeners;
        private final SheetRelationships rels;
        private final StringBuilder text = new StringBuilder();
        private SheetDrawing drawing;
        private int depth;
        private int anchorDepth = -1;
        private int[] marker;
        private int objectDepth = -1;
        private int spPrDepth = -1;
        private boolean inLine;
        private boolean inGroup;

        AnchorHandler(ExcelReaderContext context, Vector<SheetListener> listeners, SheetRelationships rels) {
            this.context = context;
            this.listeners = listeners;
            this.rels = rels;
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attrs) {
            depth++;
            text.setLength(0);
            String name = local(localName, qName);
            if (anchorDepth < 0) {
                if ("twoCellAnchor".equals(name) || "oneCellAnchor".equals(name) || "absoluteAnchor".equals(name)) {
                    anchorDepth = depth;
                    drawing = new SheetDrawing(context);
                    drawing.anchor = name;
                }
                return;
            }
            if (depth == anchorDepth + 1) {
                if ("from".equals(name)) {
                    marker = drawing.from;
                } else if ("to".equals(name)) {
                    marker = drawing.to;
                } else if ("pos".equals(name)) {
                    drawing.x = emu(attrs, "x");
                    drawing.y = emu(attrs, "y");
                } else if ("ext".equals(name)) {
                    drawing.cx = emu(attrs, "cx");
                    drawing.cy = emu(attrs, "cy");
                } else if ("pic".equals(name) || "sp".equals(name) || "cxnSp".equals(name)) {
                    objectDepth = depth;
                    drawing.picture = "pic".equals(name);
                } else if ("grpSp".equals(name) || "graphicFrame".equals(name)) {
                    inGroup = true;
                }
                return;
            }
            if (objectDepth < 0 || inGroup) {
                return;
            }
            if ("blip".equals(name)) {
                String id = attrs.getValue("r:embed");
                drawing.imagePath = id != null && rels != null ? rels.resolve(id) : null;
            } else if ("spPr".equals(name) && depth == objectDepth + 1) {
                spPrDepth = depth;
            } else if (spPrDepth > 0) {
                if ("prstGeom".equals(name)) {
                    drawing.geometry = attrs.getValue("prst");
                } else if ("ln".equals(name)) {
                    inLine = true;
                    if (attrs.getValue("w") != null) {
                        drawing.lineWidth = emu(attrs, "w");
                    }
                } else if ("noFill".equals(name)) {
                    if (inLine) {
                        drawing.lineColor = null;
                    } else {
                        drawing.fillColor = null;
                    }
                } else if (("srgbClr".equals(name) || "sysClr".equals(name)) && depth == spPrDepth + (inLine ? 3 : 2)) {
                    String value = "srgbClr".equals(name) ? attrs.getValue("val") : attrs.getValue("lastClr");
                    if (value != null && value.length() == 6) {
                        int color = 0xFF000000 | Integer.parseInt(value, 16);
                        if (inLine) {
                            drawing.lineColor = color;
                        } else {
                            drawing.fillColor = color;
                        }
                    }
                }
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            text.append(ch, start, length);
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            String name = local(localName, qName);
            if (marker != null && depth == anchorDepth + 2) {
                int value = parse(text.toString());
                if ("col".equals(name)) {
                    marker[0] = value;
                } else if ("colOff".equals(name)) {
                    marker[1] = value;
                } else if ("row".equals(name)) {
                    marker[2] = value;
                } else if ("rowOff".equals(name)) {
                    marker[3] = value;
                }
            }
            if (depth == anchorDepth + 1) {
                marker = null;
                inGroup = false;
                if (depth == objectDepth) {
                    objectDepth = -1;
                }
            } else if (depth == spPrDepth) {
                spPrDepth = -1;
            } else if ("ln".equals(name) && spPrDepth > 0) {
                inLine = false;
            } else if (depth == anchorDepth) {
                if (drawing.geometry != null || drawing.imagePath != null) {
                    listeners.add(drawing);
                }
                drawing = null;
                anchorDepth = -1;
            }
            text.setLength(0);
            depth--;
        }

        private static int parse(String value) {
            try {
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        private static long emu(Attributes attrs, String name) {
            String value = attrs.getValue(name);
            try {
                return value == null ? 0 : Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
