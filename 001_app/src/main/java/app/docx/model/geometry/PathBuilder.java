package app.docx.model.geometry;

import app.docx.model.NodeCast;
import app.format.ooxml.XmlNode;
import app.format.ooxml.geometry.AdjustValueList;

import java.util.HashMap;
import java.util.Map;

/**
 * Evaluates a geometry (a preset or custGeom) for a shape box in EMU: its adjust values and guide
 * formulas, the text rectangle (bounds) and the paths (getPath: pathLst with typed PathSink and
 * command nodes) whose coordinates resolveX/resolveY/resolveAngle turn into numbers.
 */
public class PathBuilder {
    /**
     * Starts as the whole box (0, 0, width, height) and is replaced only when the geometry has a
     * rect.
     */
    public BoundsRect bounds = new BoundsRect();
    /** the shape box's size in EMU */
    public double width;
    public double height;
    /** the shading of the fill the paths ask for, as the first path's fill attribute gives it */
    public String fillStyle;
    /** the preset's extra scale, as given by the caller (1 = none) */
    public final float factor;
    /**
     * Guide values by name: the built-ins, then the adjust values and guides that build adds; a
     * later entry of the same name overwrites an earlier one.
     */
    private final Map<String, Double> guides = new HashMap<String, Double>();
    private XmlNode path;

    public PathBuilder(BoundsRect rect) {
        this(rect, 1.0F);
    }

    public PathBuilder(BoundsRect rect, float factor) {
        this.factor = factor;
        // A null rect gives a 0 by 0 box, so every size guide is 0.
        width = rect != null ? rect.getWidth() : 0;
        height = rect != null ? rect.getHeight() : 0;
        bounds.right = width;
        bounds.bottom = height;
        // The built-ins must be in place before build, because guide formulas refer to w, h, ss
        // and the rest.
        builtIns();
    }

    public XmlNode getPath() {
        return path;
    }

    /** evaluates the geometry: adjust values (the given ones over the geometry's), guides, rect, paths */
    public void build(GeometryBase geometry, AdjustValueList adjustValues) {
        if (geometry == null) {
            return;
        }
        // The order matters: the geometry's avLst defaults go in first, the caller's values
        // replace them by name, and the guides come last so their formulas see the final adjust
        // values.
        guideList(geometry.getAvLst());
        guideList(adjustValues);
        guideList(geometry.getGdLst());
        XmlNode rect = geometry.getRect();
        if (rect != null) {
            bounds = new BoundsRect();
            // Edges may be guide names; a missing edge falls back to the full box.
            bounds.left = value(rect.getAttr("l"), 0);
            bounds.top = value(rect.getAttr("t"), 0);
            bounds.right = value(rect.getAttr("r"), width);
            bounds.bottom = value(rect.getAttr("b"), height);
        }
        XmlNode pathLst = geometry.getPathLst();
        if (pathLst != null) {
            path = new XmlNode("pathLst");
            path.name = "pathLst";
            // Each path is rebuilt into a new PathSink that keeps its attributes and has its
            // commands typed by tag.
            for (XmlNode p : pathLst.childList) {
                PathSink sink = NodeCast.as(p, PathSink.class);
                sink.fillStyle = p.getAttr("fill");
                // Set by the first path that has a fill attribute; later paths do not change it.
                if (fillStyle == null) {
                    fillStyle = sink.fillStyle;
                }
                PathSink typed = new PathSink();
                typed.attributes.putAll(sink.attributes);
                typed.fillStyle = sink.fillStyle;
                // The commands keep their document order, which the drawing follows.
                for (XmlNode command : sink.childList) {
                    typed.addChild(command.tagName, typedCommand(command));
                }
                path.addChild("path", typed);
            }
        }
    }

    private static XmlNode typedCommand(XmlNode command) {
        // tagName is preferred; name is the fallback when the node carries no tag.
        String n = command.tagName != null ? command.tagName : command.name;
        XmlNode typed;
        if ("moveTo".equals(n)) {
            typed = NodeCast.as(command, PathMove.class);
        } else if ("lnTo".equals(n)) {
            typed = NodeCast.as(command, PathLine.class);
        } else if ("arcTo".equals(n)) {
            typed = NodeCast.as(command, PathArc.class);
        } else if ("quadBezTo".equals(n)) {
            typed = NodeCast.as(command, PathQuad.class);
        } else if ("cubicBezTo".equals(n)) {
            typed = NodeCast.as(command, PathCubic.class);
        } else {
            typed = command;
        }
        // name is set to the tag, so typed and untyped commands read the same way.
        typed.name = n;
        return typed;
    }

    private void guideList(XmlNode list) {
        if (list == null) {
            return;
        }
        for (XmlNode gd : list.childList) {
            String name = gd.getAttr("name");
            String fmla = gd.getAttr("fmla");
            // Entries missing name or fmla are skipped. Each formula is evaluated at once, so it
            // sees only the names already put.
            if (name != null && fmla != null) {
                guides.put(name, formula(fmla));
            }
        }
    }

    /** an x of a path whose own width is pathWidth (0 = the shape's), in the shape's EMU */
    public double resolveX(String x, double pathWidth) {
        double v = value(x, 0);
        // Path units scale to the box: x=50 in a path with w=100 on a shape 2000 EMU wide gives
        // 1000.
        return pathWidth > 0 ? v * width / pathWidth : v;
    }

    public double resolveY(String y, double pathHeight) {
        double v = value(y, 0);
        return pathHeight > 0 ? v * height / pathHeight : v;
    }

    /** an angle (a guide or a number), in 60000ths of a degree */
    public double resolveAngle(String angle) {
        // Angles are not scaled to the box.
        return value(angle, 0);
    }

    /**
     * A guide name wins over a number; an unknown name, an unparseable string or a missing value
     * gives def.
     */
    private double value(String s, double def) {
        if (s == null) {
            return def;
        }
        Double g = guides.get(s);
        if (g != null) {
            return g;
        }
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * For example, 5400000 becomes 90 degrees, or pi/2.
     */
    private static double rad(double angle60000) {
        return Math.toRadians(angle60000 / 60000.0);
    }

    private static double deg60000(double radians) {
        return Math.toDegrees(radians) * 60000.0;
    }

    private double formula(String fmla) {
        // p[0] is the operator and up to three operands follow; a missing operand is 0. An empty
        // formula falls to the default case and gives 0.
        String[] p = fmla.trim().split("\\s+");
        double x = p.length > 1 ? value(p[1], 0) : 0;
        double y = p.length > 2 ? value(p[2], 0) : 0;
        double z = p.length > 3 ? value(p[3], 0) : 0;
        switch (p[0]) {
            case "*/":
                // Division by zero yields 0 rather than infinity or NaN.
                return z == 0 ? 0 : x * y / z;
            case "+-":
                return x + y - z;
            case "+/":
                return z == 0 ? 0 : (x + y) / z;
            case "?:":
                // The test is x > 0, so an x of 0 picks z.
                return x > 0 ? y : z;
            case "abs":
                return Math.abs(x);
            case "at2":
                // The result is in 60000ths of a degree: at2 1 1 gives 2700000, which is 45
                // degrees.
                return deg60000(Math.atan2(y, x));
            case "cat2":
                // x times the cosine of the angle of the point (y, z).
                return x * Math.cos(Math.atan2(z, y));
            case "cos":
                return x * Math.cos(rad(y));
            case "max":
                return Math.max(x, y);
            case "min":
                return Math.min(x, y);
            case "mod":
                // The length of the vector (x, y, z): mod 3 4 0 is 5.
                return Math.sqrt(x * x + y * y + z * z);
            case "pin":
                // Clamps y into [x, z]: pin 0 150 100 is 100.
                return y < x ? x : (y > z ? z : y);
            case "sat2":
                return x * Math.sin(Math.atan2(z, y));
            case "sin":
                return x * Math.sin(rad(y));
            case "sqrt":
                // The square root of a negative number gives NaN, not 0.
                return Math.sqrt(x);
            case "tan":
                return x * Math.tan(rad(y));
            case "val":
            // val, and any operator not listed, returns the first operand.
            default:
                return x;
        }
    }

    private void builtIns() {
        double w = width;
        double h = height;
        // The short and long sides: a 2000 by 1000 box gives ss 1000 and ls 2000.
        double ss = Math.min(w, h);
        double ls = Math.max(w, h);
        guides.put("w", w);
        guides.put("h", h);
        guides.put("l", 0.0);
        guides.put("t", 0.0);
        guides.put("r", w);
        guides.put("b", h);
        guides.put("hc", w / 2);
        guides.put("vc", h / 2);
        guides.put("ss", ss);
        guides.put("ls", ls);
        // This gives wd2 through wd32, with hdN and ssdN alongside; wd4 of a box 2000 wide is 500.
        int[] divisors = {2, 3, 4, 5, 6, 8, 10, 12, 16, 24, 32};
        for (int d : divisors) {
            guides.put("wd" + d, w / d);
            guides.put("hd" + d, h / d);
            guides.put("ssd" + d, ss / d);
        }
        // Angle constants in 60000ths of a degree: cd2 is 180 degrees, cd4 is 90 and cd8 is 45.
        guides.put("cd2", 10800000.0);
        guides.put("cd4", 5400000.0);
        guides.put("cd8", 2700000.0);
        guides.put("3cd4", 16200000.0);
        guides.put("3cd8", 8100000.0);
        guides.put("5cd8", 13500000.0);
        guides.put("7cd8", 18900000.0);
    }
}
