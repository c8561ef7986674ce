package app.docx.model;

import app.format.ooxml.XmlNode;
import app.docx.model.style.ThemeProvider;
import docx.model.io.xml.XmlWriter;

import java.util.Map;

/**
 * A parsed XML subtree kept as it was read and written back unchanged.
 */
public class DocumentTree {

    protected XmlNode root;

    public DocumentTree(XmlNode root) {
        this.root = root;
    }

    /**
     * writes the subtree; nothing without a writer or a tree
     */
    public void writeTo(XmlWriter writer) {
        if (writer != null && root != null) {
            write(root, writer);
        }
    }

    private static void write(XmlNode node, XmlWriter writer) {
        if (!node.isElement()) {
            writer.writeText(node.getText());
            return;
        }
        writer.startElement(node.prefix, node.name != null ? node.name : node.tagName, "");
        for (Map.Entry<String, String> attribute : node.attributes.entrySet()) {
            writer.writeAttribute("", attribute.getKey(), "", attribute.getValue());
        }
        for (XmlNode child : node.childList) {
            write(child, writer);
        }
        writer.endElement();
    }

    private static final String[] COLOR_NAMES = {"srgbClr", "schemeClr", "sysClr", "prstClr", "scrgbClr", "hslClr"};

    private static boolean isColor(XmlNode node) {
        String n = node.tagName != null ? node.tagName : node.name;
        for (String c : COLOR_NAMES) {
            if (c.equals(n)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The colour a node holds (a colour element, or a fill, stop, style reference or colour entry
     * whose child is one), as "#RRGGBB" or "#AARRGGBB" with its modifiers applied; a placeholder
     * colour (schemeClr phClr) is the one refNode, else styleNode, holds. Null when there is none.
     */
    public static String resolveColor(XmlNode node, XmlNode styleNode, XmlNode refNode, ThemeProvider theme) {
        if (node == null) {
            return null;
        }
        if (isColor(node)) {
            return resolveColorRaw(node, styleNode, refNode, theme);
        }
        for (XmlNode child : node.childList) {
            if (isColor(child)) {
                return resolveColorRaw(child, styleNode, refNode, theme);
            }
        }
        return null;
    }

    /** the colour of a colour element (srgbClr, schemeClr, sysClr, prstClr, scrgbClr), as resolveColor */
    public static String resolveColorRaw(XmlNode color, XmlNode styleNode, XmlNode refNode, ThemeProvider theme) {
        if (color == null) {
            return null;
        }
        String n = color.tagName != null ? color.tagName : color.name;
        String val = color.getAttr("val");
        Integer rgb = null;
        if ("srgbClr".equals(n)) {
            rgb = parseHex(val);
        } else if ("sysClr".equals(n)) {
            rgb = parseHex(color.getAttr("lastClr"));
            if (rgb == null) {
                rgb = "window".equals(val) ? Integer.valueOf(0xFFFFFF) : "windowText".equals(val) ? Integer.valueOf(0) : null;
            }
        } else if ("prstClr".equals(n)) {
            String named = PRESET_COLORS.get(val);
            rgb = named != null ? parseHex(named) : null;
        } else if ("scrgbClr".equals(n)) {
            rgb = (percent(color.getAttr("r")) << 16) | (percent(color.getAttr("g")) << 8) | percent(color.getAttr("b"));
        } else if ("schemeClr".equals(n)) {
            String base;
            if ("phClr".equals(val)) {
                base = refNode != null ? resolveColor(refNode, null, null, theme)
                        : styleNode != null ? resolveColor(styleNode, null, null, theme) : null;
            } else {
                base = theme != null ? resolveColor(theme.getColorNode(val), null, null, theme) : null;
            }
            rgb = parseHex(base);
        }
        if (rgb == null) {
            return null;
        }
        return applyModifiers(rgb & 0xFFFFFF, color);
    }

    private static int percent(String v) {
        try {
            return Math.max(0, Math.min(255, Math.round(Integer.parseInt(v) / 100000f * 255)));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Integer parseHex(String hex) {
        if (hex == null) {
            return null;
        }
        String h = hex.startsWith("#") ? hex.substring(1) : hex;
        try {
            long v = Long.parseLong(h, 16);
            return (int) (h.length() > 6 ? v & 0xFFFFFF : v);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String applyModifiers(int rgb, XmlNode color) {
        float r = ((rgb >> 16) & 0xFF) / 255f;
        float g = ((rgb >> 8) & 0xFF) / 255f;
        float b = (rgb & 0xFF) / 255f;
        float alpha = 1f;
        for (XmlNode mod : color.childList) {
            String m = mod.tagName != null ? mod.tagName : mod.name;
            String v = mod.getAttr("val");
            float f;
            try {
                f = v != null ? Integer.parseInt(v) / 100000f : 0f;
            } catch (NumberFormatException e) {
                continue;
            }
            if ("alpha".equals(m)) {
                alpha = f;
            } else if ("tint".equals(m)) {
                r = 1 - (1 - r) * f;
                g = 1 - (1 - g) * f;
                b = 1 - (1 - b) * f;
            } else if ("shade".equals(m)) {
                r *= f;
                g *= f;
                b *= f;
            } else if ("lumMod".equals(m) || "lumOff".equals(m)) {
                float[] hsl = toHsl(r, g, b);
                hsl[2] = "lumMod".equals(m) ? hsl[2] * f : hsl[2] + f;
                hsl[2] = Math.max(0f, Math.min(1f, hsl[2]));
                float[] c = fromHsl(hsl);
                r = c[0];
                g = c[1];
                b = c[2];
            }
        }
        int out = (Math.round(clamp(r) * 255) << 16) | (Math.round(clamp(g) * 255) << 8) | Math.round(clamp(b) * 255);
        int a = Math.round(clamp(alpha) * 255);
        return a < 255 ? String.format("#%02X%06X", a, out) : String.format("#%06X", out);
    }

    private static float clamp(float v) {
        return Math.max(0f, Math.min(1f, v));
    }

    private static float[] toHsl(float r, float g, float b) {
        float max = Math.max(r, Math.max(g, b));
        float min = Math.min(r, Math.min(g, b));
        float l = (max + min) / 2;
        float h = 0;
        float s = 0;
        if (max != min) {
            float d = max - min;
            s = l > 0.5f ? d / (2 - max - min) : d / (max + min);
            if (max == r) {
                h = (g - b) / d + (g < b ? 6 : 0);
            } else if (max == g) {
                h = (b - r) / d + 2;
            } else {
                h = (r - g) / d + 4;
            }
            h /= 6;
        }
        return new float[]{h, s, l};
    }

    private static float[] fromHsl(float[] hsl) {
        float h = hsl[0];
        float s = hsl[1];
        float l = hsl[2];
        if (s == 0) {
            return new float[]{l, l, l};
        }
        float q = l < 0.5f ? l * (1 + s) : l + s - l * s;
        float p = 2 * l - q;
        return new float[]{hue(p, q, h + 1f / 3), hue(p, q, h), hue(p, q, h - 1f / 3)};
    }

    private static float hue(float p, float q, float t) {
        if (t < 0) {
            t += 1;
        }
        if (t > 1) {
            t -= 1;
        }
        if (t < 1f / 6) {
            return p + (q - p) * 6 * t;
        }
        if (t < 1f / 2) {
            return q;
        }
        if (t < 2f / 3) {
            return p + (q - p) * (2f / 3 - t) * 6;
        }
        return p;
    }

    private static final Map<String, String> PRESET_COLORS = new java.util.HashMap<String, String>();

    static {
        String[] named = {"black", "000000", "white", "FFFFFF", "red", "FF0000", "green", "008000", "blue", "0000FF",
                "yellow", "FFFF00", "cyan", "00FFFF", "magenta", "FF00FF", "gray", "808080", "grey", "808080",
                "silver", "C0C0C0", "maroon", "800000", "navy", "000080", "olive", "808000", "purple", "800080",
                "teal", "008080", "orange", "FFA500", "lime", "00FF00"};
        for (int i = 0; i + 1 < named.length; i += 2) {
            PRESET_COLORS.put(named[i], named[i + 1]);
        }
    }

    /**
     * Stops a read whose thread was interrupted (the document closed while it was parsed); the
     * element handlers call it at each child element.
     */
    public void checkState() {
        if (Thread.currentThread().isInterrupted()) {
            throw new IllegalStateException("document read cancelled");
        }
    }

    /**
     * Hands the part read so far under node to the tree: a long table gives its rows on in batches
     * this way, so the tree's content is that node from then on.
     */
    public void commit(XmlNode node) {
        root = node;
    }
}
