package rtf.convert;

import app.doc.section.DocxUnitUtils;
import app.office.geometry.path.PathPoint;
import app.office.geometry.path.PathSink;

import android.graphics.Paint;
import android.text.TextUtils;

import java.util.ArrayList;

public class RtfValues {
	private RtfValues() {
		throw new AssertionError("No instances should be created");
	}

	/**
	 * Reads the points for one packed path command from pathNodes, starting at nodeIndex, and
	 * returns the index of the first node not used. pathNode must be non-null, and every node read
	 * must be a PathPoint.
	 */
	public static int applyPathNodes(ArrayList<?> pathNodes, int nodeIndex, int commandType, PathSink pathNode) throws Throwable {
		if (pathNode == null) {
			throw new Exception("Parameter pathNode cannot be null");
		}
		// The sub type and the point count are both unpacked from the same commandType value.
		int subType = PathCommandUtils.commandType(commandType);
		int pointCount = PathCommandUtils.commandCount(commandType);
		int i;
		try {
			dispatch:
			switch(subType) {
			// Line segments use one point each. The loop stops early when the list runs out, so
			// the returned index only advances by the points actually drawn.
			case 0:
				i = 0;

				while (true) {
					if (i >= pointCount || nodeIndex >= pathNodes.size()) {
						break dispatch;
					}

					PathPoint point = (PathPoint) pathNodes.get(nodeIndex);
					pathNode.lineTo(point.getAttribute("x"), point.getAttribute("y"));
					++i;
					++nodeIndex;
				}
			// Each curve uses three points (two control points, then the end point). For example,
			// nodeIndex 0 with pointCount 1 returns 3.
			case 1:
				for (i = 0; i < pointCount && nodeIndex < pathNodes.size(); ++i) {
					PathPoint p1 = (PathPoint) pathNodes.get(nodeIndex);
					// With fewer than three points left, the next point is drawn as a line and the
					// rest of the command is dropped.
					if (nodeIndex + 2 >= pathNodes.size()) {
						// not enough points left for a curve
						pathNode.lineTo(p1.getAttribute("x"), p1.getAttribute("y"));
						++nodeIndex;
						break dispatch;
					}

					PathPoint p2 = (PathPoint) pathNodes.get(nodeIndex + 1);
					PathPoint p3 = (PathPoint) pathNodes.get(nodeIndex + 2);
					pathNode.curveTo(p1.getAttribute("x"), p1.getAttribute("y"), p2.getAttribute("x"), p2.getAttribute("y"), p3.getAttribute("x"), p3.getAttribute("y"));
					nodeIndex += 3;
				}
				break;
			// A move always reads exactly one point, whatever pointCount says. If nodeIndex is
			// already past the end, get throws IndexOutOfBoundsException.
			case 2:
				PathPoint target = (PathPoint) pathNodes.get(nodeIndex++);
				pathNode.moveTo(target.getAttribute("x"), target.getAttribute("y"));
				break;
			// Close uses no points, so nodeIndex is returned unchanged.
			case 3:
				pathNode.close();
			}

			return nodeIndex;
		} catch (ClassCastException e) {
			throw e;
		} catch (Throwable th) {
			throw th;
		}
	}

	/**
	 * An empty string is treated as 0. Both 0 and codes outside 1 to 5 give "none". Text that is
	 * not a number makes Integer.parseInt throw.
	 */
	static public String toShapeName(String arrowHeadStr) {
		int arrowHead = TextUtils.isEmpty(arrowHeadStr) ? 0 : Integer.parseInt(arrowHeadStr);
		String type = "none";
		switch(arrowHead) {
		case 1:
			type = "triangle";
			break;
		case 2:
			type = "stealth";
			break;
		case 3:
			type = "diamond";
			break;
		case 4:
			type = "oval";
			break;
		case 5:
			type = "arrow";
			break;
		}

		return type;
	}

	/**
	 * BUTT is kept for an empty string and for every code except 0 and 1.
	 */
	static public Paint.Cap toLineCap(String endCapStr) {
		Paint.Cap cap = Paint.Cap.BUTT;
		if (!TextUtils.isEmpty(endCapStr)) {
			int endCap = Integer.parseInt(endCapStr);
			switch(endCap) {
			case 0:
				cap = Paint.Cap.ROUND;
				break;
			case 1:
				cap = Paint.Cap.SQUARE;
				break;
			}
		}

		return cap;
	}

	/**
	 * Returns null, not a name, for an empty string, for 0 and for unknown codes. Callers must
	 * handle null.
	 */
	static public String toDashStyle(String dashStyleStr) {
		int dashStyle = TextUtils.isEmpty(dashStyleStr) ? 0 : Integer.parseInt(dashStyleStr);
		String type = null;
		switch(dashStyle) {
		case 1:
			type = "sysDash";
			break;
		case 2:
			type = "sysDot";
			break;
		case 3:
			type = "sysDashDot";
			break;
		case 4:
			type = "sysDashDotDot";
			break;
		case 5:
			type = "dot";
			break;
		case 6:
			type = "dash";
			break;
		case 7:
			type = "lgDash";
			break;
		case 8:
			type = "dashDot";
			break;
		case 9:
			type = "lgDashDot";
			break;
		case 10:
			type = "lgDashDotDot";
		}

		return type;
	}

	/**
	 * An empty string or an unknown code gives "sng".
	 */
	static public String toCompoundStyle(String compoundLineStr) {
		int compoundLine = TextUtils.isEmpty(compoundLineStr) ? 0 : Integer.parseInt(compoundLineStr);
		String type = "sng";
		switch(compoundLine) {
		case 1:
			type = "dbl";
			break;
		case 2:
			type = "thickThin";
			break;
		case 3:
			type = "thinThick";
			break;
		case 4:
			type = "tri";
		}

		return type;
	}

	/**
	 * The result is never below 1. For example, "19050" gives 2.0 and "4762" gives about 0.5,
	 * which becomes 1. NaN also becomes 1, because !(NaN > 1) is true.
	 */
	static public float toPixels(String emusStr) {
		float pixels = 1;
		if (!TextUtils.isEmpty(emusStr)) {
			try {
				float emus = Float.parseFloat(emusStr);
				// 9525 EMUs per pixel
				pixels = emus / 9525.0F;
				if (!(pixels > 1)) {
					pixels = 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
				pixels = 1;
			}
		}

		return pixels;
	}

	/**
	 * The format is "elementSize;count;e1;e2;...". For example, "8;2;(0,0);(100,50)" gives two
	 * PathPoints. Size 2 or 4 parses integers and size 8 parses (x,y) points. Any parse error or
	 * count mismatch returns null.
	 */
	static public ArrayList<?> parseArray(String pathStr){
		if (TextUtils.isEmpty(pathStr)) {
			return null;
		}

		String[] tokens = pathStr.trim().split(";");
		if (tokens.length < 2) {
			return null;
		}

		ArrayList<?> array = null;

		try {
			int len = Integer.parseInt(tokens[0]);
			switch (len) {
				case 2:
					array = new ArrayList<Integer>();
					for (int i = 2; i < tokens.length; i++) {
						((ArrayList<Integer>) array).add(Integer.parseInt(tokens[i]));
					}
					break;
				case 4:
					array = new ArrayList<Integer>();
					for (int i = 2; i < tokens.length; i++) {
						((ArrayList<Integer>) array).add(Integer.parseInt(tokens[i]));
					}
					break;
				case 8:
					array = new ArrayList<PathPoint>();
					for (int i = 2; i < tokens.length; i++) {
						String pointStr = tokens[i].trim().replaceAll("\\(", "").replaceAll("\\)", "");
						String[] point = pointStr.split(",");
						if (point.length != 2) {
							throw new Throwable("The RTF array element is broken:" + tokens[i]);
						}

						PathPoint pathPoint = new PathPoint();
						pathPoint.setAttribute("x", point[0].trim());
						pathPoint.setAttribute("y", point[1].trim());
						((ArrayList<PathPoint>) array).add(pathPoint);
					}
					break;
				default:
					throw new Throwable("Not support RTF array element bytes=" + len);
			}

			// The declared count in tokens[1] must equal the number of elements parsed.
			if (Integer.parseInt(tokens[1]) != array.size()) {
				throw new Throwable("The RTF array is broken:" + pathStr);
			}
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
			array = null;
		} catch (Throwable th2) {
			th2.printStackTrace();
			array = null;
		}

		return array;
	}

	static public float toFloatValue(String value, String defaultValue){
		return DocxUnitUtils.pxToHalfPt(toFixedPoint(value, defaultValue));
	}

	/**
	 * An empty string becomes -1 and, like any unlisted code, gives 0.
	 */
	static public int toArrowType(String stockEndStr) {
		int stockEnd = TextUtils.isEmpty(stockEndStr) ? -1 : Integer.parseInt(stockEndStr);
		int type = 0;
		switch (stockEnd) {
		case 0:
		case 3:
		case 6:
		case 8:
			type = 1;
			break;
		case 1:
		case 4:
			type = 3;
			break;
		case 2:
		case 5:
		case 7:
		case 9:
			type = 2;
			break;
		}

		return (int)type;
	}

	static public int toColor(String color, int defaultColor){
		if(!TextUtils.isEmpty(color)) {
			try {
				// Parsing as long lets values above Integer.MAX_VALUE parse. Only the low 24 bits
				// are kept, so 16777216 becomes 0.
				defaultColor = (int)(Long.parseLong(color) & 16777215L);
			} catch (NumberFormatException ex) {
				ex.printStackTrace();
			}
		}

		return DocxUnitUtils.bgrToArgbValue(defaultColor);
	}

	// 16.16 fixed point value, integer part only
	static public float toFixedPoint(String value,String defaultValue){
		if(TextUtils.isEmpty(value)) {
			value = defaultValue;
		}

		// The arithmetic shift drops the fraction: 65536 gives 1, 98304 gives 1, and -65536 gives
		// -1. An empty value with an empty default makes Long.parseLong throw.
		return (float)(Long.parseLong((String)value) >> 16);
	}
}
