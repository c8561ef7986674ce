package app.text.math.parse;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.text.graphics.image.source.ImageSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the text of a Word EQ field ("EQ \f(1,2)") into an image source. Switches: \f(a,b)
 * fraction, \r(x) and \r(n,x) radical, \s with the up n or do n option (x) raised or lowered,
 * \s(a,b) stacked, \b\lc c\rc c\bc c(x) brackets, \l(a,b) list, \a(a,b) array (one column), \o(a,b)
 * overstrike, \x(x) box, \i(a,b,c) integral with its limits, \d\fo n\ba n() a space; other
 * switches show their arguments. \c escapes a character. Arguments are separated by , or ;.
 */
public class EquationParser {
    private String text;
    private int pos;
    private Context context;

    public ImageSource parse(Context context, String equation) {
        this.context = context;
        String s = equation.trim();
        if (s.regionMatches(true, 0, "EQ", 0, 2)) {
            s = s.substring(2);
        }
        text = s.trim();
        pos = 0;
        Row row = parseRow(false);
        if (pos < text.length()) {
            throw new IllegalArgumentException("unbalanced ')' at " + pos + " in " + equation);
        }
        return row;
    }

    /** Items up to the end, or (inArgs) up to an argument separator or ')'. */
    private Row parseRow(boolean inArgs) {
        Row row = new Row(context);
        StringBuilder plain = new StringBuilder();
        while (pos < text.length()) {
            char c = text.charAt(pos);
            if (c == ')' || (inArgs && (c == ',' || c == ';'))) {
                break;
            }
            if (c == '\\') {
                if (pos + 1 < text.length() && "\\(),;".indexOf(text.charAt(pos + 1)) >= 0) {
                    plain.append(text.charAt(pos + 1));
                    pos += 2;
                    continue;
                }
                flush(row, plain);
                row.items.add(parseSwitch());
            } else if (c == '(') {
                flush(row, plain);
                pos++;
                Row inner = parseRow(false);
                expect(')');
                row.items.add(new Brackets(context, "(", ")", inner));
            } else {
                plain.append(c);
                pos++;
            }
        }
        flush(row, plain);
        return row;
    }

    private void flush(Row row, StringBuilder plain) {
        if (plain.length() > 0) {
            row.items.add(new Text(context, plain.toString()));
            plain.setLength(0);
        }
    }

    private void expect(char c) {
        if (pos >= text.length() || text.charAt(pos) != c) {
            throw new IllegalArgumentException("'" + c + "' expected at " + pos + " in " + text);
        }
        pos++;
    }

    private String readName() {
        int start = pos;
        while (pos < text.length() && Character.isLetter(text.charAt(pos))) {
            pos++;
        }
        return text.substring(start, pos).toLowerCase();
    }

    private float readNumber() {
        int start = pos;
        while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
            pos++;
        }
        return start == pos ? -1 : Float.parseFloat(text.substring(start, pos));
    }

    private void skipSpaces() {
        while (pos < text.length() && text.charAt(pos) == ' ') {
            pos++;
        }
    }

    /** The bracketed arguments; none when no '(' follows. */
    private List<Row> readArgs() {
        skipSpaces();
        List<Row> args = new ArrayList<Row>();
        if (pos >= text.length() || text.charAt(pos) != '(') {
            return args;
        }
        pos++;
        while (true) {
            args.add(parseRow(true));
            if (pos < text.length() && (text.charAt(pos) == ',' || text.charAt(pos) == ';')) {
                pos++;
                continue;
            }
            expect(')');
            return args;
        }
    }

    private ImageSource parseSwitch() {
        pos++;
        String name = readName();
        if (name.equals("c") && pos < text.length()) {
            return new Text(context, String.valueOf(text.charAt(pos++)));
        }
        // options before the arguments: up n, do n, lc c, rc c, bc c, fo n, ba n, co n, ...
        float up = 0;
        float down = 0;
        String left = "(";
        String right = ")";
        boolean bracketed = false;
        while (true) {
            skipSpaces();
            if (pos + 1 >= text.length() || text.charAt(pos) != '\\'
                    || !Character.isLetter(text.charAt(pos + 1))) {
                break;
            }
            int mark = pos;
            pos++;
            String option = readName();
            if (option.equals("up") || option.equals("do") || option.equals("fo") || option.equals("ba")
                    || option.equals("co") || option.equals("vs") || option.equals("hs")) {
                float n = readNumber();
                if (option.equals("up")) {
                    up = n < 0 ? -1 : n;
                } else if (option.equals("do")) {
                    down = n < 0 ? -1 : n;
                } else if (option.equals("fo") && n > 0) {
                    up = n;
                }
            } else if (option.equals("lc") || option.equals("rc") || option.equals("bc")) {
                String c = pos < text.length() ? String.valueOf(text.charAt(pos++)) : "";
                if (c.equals("\\") && pos < text.length()) {
                    c = String.valueOf(text.charAt(pos++));
                }
                if (!bracketed) {
                    left = "";
                    right = "";
                    bracketed = true;
                }
                if (!option.equals("rc")) {
                    left = c;
                }
                if (!option.equals("lc")) {
                    right = option.equals("bc") ? mirror(c) : c;
                }
            } else if (option.equals("in") || option.equals("su") || option.equals("pr")
                    || option.equals("al") || option.equals("ac") || option.equals("ar")
                    || option.equals("li") || option.equals("ri") || option.equals("le")
                    || option.equals("ri") || option.equals("to") || option.equals("bo")) {
                continue;
            } else {
                pos = mark;
                break;
            }
        }
        List<Row> args = readArgs();
        if (name.equals("f") && args.size() >= 2) {
            return new Fraction(context, args.get(0), args.get(1));
        } else if (name.equals("r") && !args.isEmpty()) {
            return new Radical(context, args.size() > 1 ? args.get(0) : null, args.get(args.size() - 1));
        } else if (name.equals("s")) {
            if (args.size() == 1 && (up != 0 || down != 0)) {
                return new Shifted(context, args.get(0), up, down);
            }
            return new Stack(context, args, false);
        } else if (name.equals("b") && !args.isEmpty()) {
            return new Brackets(context, left, right, args.get(0));
        } else if (name.equals("a")) {
            return new Stack(context, args, false);
        } else if (name.equals("o")) {
            return new Stack(context, args, true);
        } else if (name.equals("x") && !args.isEmpty()) {
            return new Box(context, args.get(0));
        } else if (name.equals("i") && args.size() >= 3) {
            return new Integral(context, args.get(0), args.get(1), args.get(2));
        } else if (name.equals("d")) {
            return new Space(context, up);
        }
        // \l and the rest: the arguments in a row, with their separators
        Row row = new Row(context);
        for (int i = 0; i < args.size(); i++) {
            if (i > 0) {
                row.items.add(new Text(context, ","));
            }
            row.items.add(args.get(i));
        }
        return row;
    }

    private static String mirror(String c) {
        int at = "([{<".indexOf(c);
        return at >= 0 ? String.valueOf(")]}>".charAt(at)) : c;
    }

    static class Text extends ImageSource {
        final String value;

        Text(Context context, String value) {
            super(context);
            this.value = value;
        }

        @Override
        public void measure(Paint paint) {
            Paint.FontMetrics fm = paint.getFontMetrics();
            width = paint.measureText(value);
            ascent = -fm.ascent;
            descent = fm.descent;
        }

        @Override
        public void draw(Canvas canvas, float x, float y, Paint paint) {
            Paint fill = new Paint(paint);
            fill.setStyle(Paint.Style.FILL);
            canvas.drawText(value, x, y, fill);
        }
    }

    static class Row extends ImageSource {
        final List<ImageSource> items = new ArrayList<ImageSource>();

        Row(Context context) {
            super(context);
        }

        @Override
        public void measure(Paint paint) {
            width = 0;
            ascent = 0;
            descent = 0;
            for (ImageSource item : items) {
                item.measure(paint);
                width += item.width;
                ascent = Math.max(ascent, item.ascent);
                descent = Math.max(descent, item.descent);
            }
            if (items.isEmpty()) {
                Paint.FontMetrics fm = paint.getFontMetrics();
                ascent = -fm.ascent;
                descent = fm.descent;
            }
        }

        @Override
        public void draw(Canvas canvas, float x, float y, Paint paint) {
            for (ImageSource item : items) {
                item.draw(canvas, x, y, paint);
                x += item.width;
            }
        }
    }

    static class Fraction extends ImageSource {
        final ImageSource top;
        final ImageSource bottom;
        float axis;

        Fraction(Context context, ImageSource top, ImageSource bottom) {
            super(context);
            this.top = top;
            this.bottom = bottom;
        }

        @Override
        public void measure(Paint paint) {
            top.measure(paint);
            bottom.measure(paint);
            axis = paint.getTextSize() * 0.3f;
            float gap = paint.getStrokeWidth() * 2;
            width = Math.max(top.width, bottom.width) + gap * 2;
            ascent = axis + gap + top.getHeight();
            descent = Math.max(0, gap + bottom.getHeight() - axis);
        }

        @Override
        public void draw(Canvas canvas, float x, float y, Paint paint) {
            float gap = paint.getStrokeWidth() * 2;
            float line = y - axis;
            top.draw(canvas, x + (width - top.width) / 2, line - gap - top.descent, paint);
            bottom.draw(canvas, x + (width - bottom.width) / 2, line + gap + bottom.ascent, paint);
            canvas.drawLine(x, line, x + width, line, paint);
        }
    }

    static class Radical extends ImageSource {
        final ImageSource degree;
        final ImageSource body;
        float sign;

        Radical(Context context, ImageSource degree, ImageSource body) {
            super(context);
            this.degree = degree;
            this.body = body;
        }

        @Override
        public void measure(Paint paint) {
            body.measure(paint);
            sign = paint.getTextSize() * 0.6f;
            float gap = paint.getStrokeWidth() * 2;
            width = sign + body.width + gap;
            ascent = body.ascent + gap * 2;
            descent = body.descent;
            if (degree != null) {
                Paint small = smaller(paint);
                degree.measure(small);
                width += Math.max(0, degree.width - sign / 2);
            }
        }

        @Override
        public void draw(Canvas canvas, float x, float y, Paint paint) {
            float gap = paint.getStrokeWidth() * 2;
            float start = x;
            if (degree != null) {
                float shift = Math.max(0, degree.width - sign / 2);
                degree.draw(canvas, x, y - ascent / 2, smaller(paint));
                start += shift;
            }
            float top = y - ascent + gap;
            Path path = new Path();
            path.moveTo(start, y - (ascent - gap) * 0.4f);
            path.lineTo(start + sign * 0.3f, y + descent);
            path.lineTo(start + sign * 0.8f, top);
            path.lineTo(start + sign + body.width + gap, top);
            Paint stroke = new Paint(paint);
            stroke.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, stroke);
            body.draw(canvas, start + sign, y, paint);
        }
    }

    static class Shifted extends ImageSource {
        final ImageSource body;
        final float up;
        final float down;
        float shift;

        /** up/down in points; -1 for the default of half the text. */
        Shifted(Context context, ImageSource body, float up, float down) {
            super(context);
            this.body = body;
            this.up = up;
            this.down = down;
        }

        @Override
        public void measure(Paint paint) {
            Paint small = smaller(paint);
            body.measure(small);
            float half = paint.getTextSize() / 2;
            shift = up != 0 ? (up < 0 ? half : up) : -(down < 0 ? half : down);
            width = body.width;
            ascent = Math.max(0, body.ascent + shift);
            descent = Math.max(0, body.descent - shift);
        }

        @Override
        public void draw(Canvas canvas, float x, float y, Paint paint) {
            body.draw(canvas, x, y - shift, smaller(paint));
        }
    }

    static class Stack extends ImageSource {
        final List<Row> rows;
        final boolean overstrike;

        Stack(Context context, List<Row> rows, boolean overstrike) {
            super(context);
            this.rows = rows;
            this.overstrike = overstrike;
        }

        @Override
        public void measure(Paint paint) {
            width = 0;
            float height = 0;
            float maxAscent = 0;
            float maxDescent = 0;
            for (Row row : rows) {
                row.measure(paint);
                width = Math.max(width, row.width);
                height += row.getHeight();
                maxAscent = Math.max(maxAscent, row.ascent);
                maxDescent = Math.max(maxDescent, row.descent);
            }
            if (overstrike || rows.size() < 2) {
                ascent = maxAscent;
                descent = maxDescent;
            } else {
                // centred on the text's middle
                float middle = paint.getTextSize() * 0.3f;
                ascent = height / 2 + middle;
                descent = height / 2 - middle;
            }
        }

        @Override
        public void draw(Canvas canvas, float x, float y, Paint paint) {
            float top = y - ascent;
            for (Row row : rows) {
                float rx = x + (width - row.width) / 2;
                if (overstrike || rows.size() < 2) {
                    row.draw(canvas, rx, y, paint);
                } else {
                    row.draw(canvas, rx, top + row.ascent, paint);
                    top += row.getHeight();
                }
            }
        }
    }

    static class Brackets extends ImageSource {
        final String left;
        final String right;
        final ImageSource body;
        float scale;
        float lw;
        float rw;

        Brackets(Context context, String left, String right, ImageSource body) {
            super(context);
            this.left = left;
            this.right = right;
            this.body = body;
        }

        @Override
        public void measure(Paint paint) {
            body.measure(paint);
            Paint.FontMetrics fm = paint.getFontMetrics();
            float textHeight = fm.descent - fm.ascent;
            scale = Math.max(1f, body.getHeight() / textHeight);
            Paint big = scaled(paint);
            lw = left.length() > 0 ? big.measureText(left) : 0;
            rw = right.length() > 0 ? big.measureText(right) : 0;
            width = lw + body.width + rw;
            ascent = Math.max(body.ascent, -fm.ascent);
            descent = Math.max(body.descent, fm.descent);
        }

        private Paint scaled(Paint paint) {
            Paint big = new Paint(paint);
            big.setTextSize(paint.getTextSize() * scale);
            big.setStyle(Paint.Style.FILL);
            return big;
        }

        @Override
        public void draw(Canvas canvas, float x, float y, Paint paint) {
            Paint big = scaled(paint);
            Paint.FontMetrics fm = big.getFontMetrics();
            float by = y + descent - fm.descent;
            if (left.length() > 0) {
                canvas.drawText(left, x, by, big);
            }
            body.draw(canvas, x + lw, y, paint);
            if (right.length() > 0) {
                canvas.drawText(right, x + lw + body.width, by, big);
            }
        }
    }

    static class Box extends ImageSource {
        final ImageSource body;

        Box(Context context, ImageSource body) {
            super(context);
            this.body = body;
        }

        @Override
        public void measure(Paint paint) {
            body.measure(paint);
            float gap = paint.getStrokeWidth() * 2;
            width = body.width + gap * 2;
            ascent = body.ascent + gap;
            descent = body.descent + gap;
        }

        @Override
        public void draw(Canvas canvas, float x, float y, Paint paint) {
            float gap = paint.getStrokeWidth() * 2;
            Paint stroke = new Paint(paint);
            stroke.setStyle(Paint.Style.STROKE);
            float half = stroke.getStrokeWidth() / 2;
            canvas.drawRect(x + half, y - ascent + half, x + width - half, y + descent - half, stroke);
            body.draw(canvas, x + gap, y, paint);
        }
    }

    static class Integral extends ImageSource {
        final ImageSource lower;
        final ImageSource upper;
        final ImageSource body;
        final Brackets sign;

        Integral(Context context, ImageSource lower, ImageSource upper, ImageSource body) {
            super(context);
            this.lower = lower;
            this.upper = upper;
            this.body = body;
            this.sign = new Brackets(context, "\u222B", "", new Row(context));
        }

        @Override
        public void measure(Paint paint) {
            body.measure(paint);
            sign.measure(paint);
            Paint small = smaller(paint);
            lower.measure(small);
            upper.measure(small);
            width = sign.width + Math.max(lower.width, upper.width) + body.width;
            ascent = Math.max(body.ascent, sign.ascent + upper.getHeight() / 2);
            descent = Math.max(body.descent, sign.descent + lower.getHeight() / 2);
        }

        @Override
        public void draw(Canvas canvas, float x, float y, Paint paint) {
            sign.draw(canvas, x, y, paint);
            Paint small = smaller(paint);
            float lx = x + sign.width;
            upper.draw(canvas, lx, y - sign.ascent + upper.ascent / 2, small);
            lower.draw(canvas, lx, y + sign.descent, small);
            body.draw(canvas, lx + Math.max(lower.width, upper.width), y, paint);
        }
    }

    static class Space extends ImageSource {
        final float size;

        Space(Context context, float size) {
            super(context);
            this.size = size;
        }

        @Override
        public void measure(Paint paint) {
            width = Math.max(0, size);
            ascent = 0;
            descent = 0;
        }

        @Override
        public void draw(Canvas canvas, float x, float y, Paint paint) {
        }
    }

    static Paint smaller(Paint paint) {
        Paint small = new Paint(paint);
        small.setTextSize(paint.getTextSize() * 0.7f);
        return small;
    }
}
