package app.ppt;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import app.docx.render.shape.Background;
import app.docx.render.shape.BorderLine;
import app.docx.render.shape.Bounds;
import app.docx.render.shape.StyleLookup;
import app.graphics.PageCanvas;

import breaking.DocumentContext;

import com.hfdocument.pptxreader.txtext.TextBody;

import org.apache.poi.sl.usermodel.ColorStyle;
import org.apache.poi.sl.usermodel.FillStyle;
import org.apache.poi.sl.usermodel.GroupShape;
import org.apache.poi.sl.usermodel.Insets2D;
import org.apache.poi.sl.usermodel.PaintStyle;
import org.apache.poi.sl.usermodel.PictureData;
import org.apache.poi.sl.usermodel.PictureShape;
import org.apache.poi.sl.usermodel.Shape;
import org.apache.poi.sl.usermodel.ShapeType;
import org.apache.poi.sl.usermodel.SimpleShape;
import org.apache.poi.sl.usermodel.Slide;
import org.apache.poi.sl.usermodel.SlideShow;
import org.apache.poi.sl.usermodel.StrokeStyle;
import org.apache.poi.sl.usermodel.TextParagraph;
import org.apache.poi.sl.usermodel.TextRun;
import org.apache.poi.sl.usermodel.TextShape;
import org.apache.poi.sl.usermodel.VerticalAlignment;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import text.table.TxSlideSpShape;

/**
 * A slide show read by POI (HSLF for .ppt, XSLF for .pptx, through their common sl.usermodel
 * interfaces), turned per slide into the engine's shapes: text boxes, placeholders and auto shapes
 * become TxSlideSpShapes (fill, outline, outline geometry, text body), pictures are decoded.
 * Slide units are points.
 */
public class SlideDocument {

    private final SlideShow<?, ?> slideShow;

    private final List<? extends Slide<?, ?>> slides;

    private final int slideWidth;

    private final int slideHeight;

    private final DocumentContext context = new DocumentContext();

    /** Each slide's background colour and items, made when the slide is first drawn. */
    private final List<List<Object>> items = new ArrayList<>();

    private final int[] backgrounds;

    public SlideDocument(SlideShow<?, ?> slideShow) {
        this.slideShow = slideShow;
        this.slides = slideShow.getSlides();
        Dimension size = slideShow.getPageSize();
        this.slideWidth = Math.max(1, size.width);
        this.slideHeight = Math.max(1, size.height);
        this.backgrounds = new int[slides.size()];
        for (int i = 0; i < slides.size(); i++) {
            items.add(null);
        }
    }

    public int getSlideCount() {
        return slides.size();
    }

    public int getSlideWidth() {
        return slideWidth;
    }

    public int getSlideHeight() {
        return slideHeight;
    }

    public DocumentContext getContext() {
        return context;
    }

    /** The slide's title, "" without one. */
    public String getTitle(int index) {
        String title = slides.get(index).getTitle();
        return title == null ? "" : title;
    }

    /** Draws the slide on a canvas in slide units (points). */
    public synchronized void drawSlide(PageCanvas canvas, int index) {
        List<Object> slideItems = items.get(index);
        if (slideItems == null) {
            slideItems = new ArrayList<>();
            backgrounds[index] = backgroundOf(slides.get(index));
            for (Shape<?, ?> shape : slides.get(index).getShapes()) {
                collect(shape, new Placement(), slideItems);
            }
            items.set(index, slideItems);
        }
        canvas.drawColor(backgrounds[index]);
        Paint pictures = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (Object item : slideItems) {
            if (item instanceof TxSlideSpShape) {
                ((TxSlideSpShape) item).draw(canvas);
            } else {
                Picture picture = (Picture) item;
                canvas.drawBitmap(picture.bitmap, null, picture.rect, pictures);
            }
        }
    }

    public void close() {
        try {
            slideShow.close();
        } catch (IOException ignored) {
        }
    }

    private static int backgroundOf(Slide<?, ?> slide) {
        try {
            org.apache.poi.sl.usermodel.Background<?, ?> background = slide.getBackground();
            FillStyle fill = background != null ? background.getFillStyle() : null;
            Integer color = fill != null ? colorOf(fill.getPaint()) : null;
            if (color != null) {
                return color;
            }
        } catch (RuntimeException e) {
            // a background POI cannot resolve is drawn white
        }
        return Color.WHITE;
    }

    /** Maps a group's child coordinates into slide coordinates. */
    private static class Placement {
        double offsetX;
        double offsetY;
        double scaleX = 1;
        double scaleY = 1;

        RectF map(Rectangle2D anchor) {
            float left = (float) (offsetX + anchor.getX() * scaleX);
            float top = (float) (offsetY + anchor.getY() * scaleY);
            return new RectF(left, top, left + (float) (anchor.getWidth() * scaleX),
                    top + (float) (anchor.getHeight() * scaleY));
        }

        Placement inside(RectF groupRect, Rectangle2D interior) {
            Placement child = new Placement();
            double sx = interior.getWidth() > 0 ? groupRect.width() / interior.getWidth() : 1;
            double sy = interior.getHeight() > 0 ? groupRect.height() / interior.getHeight() : 1;
            child.scaleX = sx;
            child.scaleY = sy;
            child.offsetX = groupRect.left - interior.getX() * sx;
            child.offsetY = groupRect.top - interior.getY() * sy;
            return child;
        }
    }

    private static class Picture {
        final Bitmap bitmap;
        final RectF rect;

        Picture(Bitmap bitmap, RectF rect) {
            this.bitmap = bitmap;
            this.rect = rect;
        }
    }

    private void collect(Shape<?, ?> shape, Placement placement, List<Object> out) {
        Rectangle2D anchor = shape.getAnchor();
        if (anchor == null) {
            return;
        }
        RectF rect = placement.map(anchor);
        if (shape instanceof GroupShape) {
            GroupShape<?, ?> group = (GroupShape<?, ?>) shape;
            Placement inner = placement.inside(rect, group.getInteriorAnchor());
            for (Shape<?, ?> child : group.getShapes()) {
                collect(child, inner, out);
            }
        } else if (shape instanceof PictureShape) {
            PictureData data = ((PictureShape<?, ?>) shape).getPictureData();
            byte[] bytes = data != null ? data.getData() : null;
            Bitmap bitmap = bytes != null ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
            if (bitmap != null) {
                out.add(new Picture(bitmap, rect));
            }
        } else if (shape instanceof SimpleShape) {
            out.add(toShape((SimpleShape<?, ?>) shape, rect));
        }
    }

    private TxSlideSpShape toShape(SimpleShape<?, ?> shape, RectF rect) {
        TxSlideSpShape result = new TxSlideSpShape(false, context);
        Bounds geometry = new Bounds();
        geometry.x = rect.left;
        geometry.y = rect.top;
        geometry.width = rect.width();
        geometry.height = rect.height();
        // Bounds turns by sixty-thousandths of a degree (DrawingML units)
        geometry.rotation = (float) (shape.getRotation() * 60000);
        geometry.flipH = shape.getFlipHorizontal();
        geometry.flipV = shape.getFlipVertical();
        result.setGeometry(geometry);

        java.awt.Color fill = shape.getFillColor();
        if (fill != null) {
            result.background = new Background();
            result.background.color = fill.getRGB();
        }
        StrokeStyle stroke = shape.getStrokeStyle();
        Integer lineColor = stroke != null ? colorOf(stroke.getPaint()) : null;
        if (lineColor != null && stroke.getLineWidth() > 0) {
            result.border = new BorderLine();
            result.border.color = lineColor;
            result.border.width = (float) stroke.getLineWidth();
        }
        result.fillPainter = new OutlinePainter(shape.getShapeType());

        if (shape instanceof TextShape) {
            TextShape<?, ?> textShape = (TextShape<?, ?>) shape;
            Insets2D insets = textShape.getInsets();
            if (insets == null) {
                insets = new Insets2D(3.6, 7.2, 3.6, 7.2);
            }
            result.textRect.set((float) insets.left, (float) insets.top,
                    rect.width() - (float) insets.right, rect.height() - (float) insets.bottom);
            result.setTextBody(toTextBody(textShape));
        }
        return result;
    }

    private static TextBody toTextBody(TextShape<?, ?> shape) {
        TextBody body = new TextBody();
        body.bodyProps.wrap = shape.getWordWrap();
        VerticalAlignment vertical = shape.getVerticalAlignment();
        body.bodyProps.anchor = vertical == VerticalAlignment.MIDDLE ? TextBody.ANCHOR_MIDDLE
                : vertical == VerticalAlignment.BOTTOM ? TextBody.ANCHOR_BOTTOM : TextBody.ANCHOR_TOP;
        Double textRotation = shape.getTextRotation();
        body.bodyProps.rotation = textRotation != null ? textRotation.floatValue() : 0f;
        for (TextParagraph<?, ?, ?> source : shape.getTextParagraphs()) {
            TextBody.Paragraph paragraph = new TextBody.Paragraph();
            TextParagraph.TextAlign align = source.getTextAlign();
            paragraph.align = align == TextParagraph.TextAlign.CENTER ? TextBody.ALIGN_CENTER
                    : align == TextParagraph.TextAlign.RIGHT ? TextBody.ALIGN_RIGHT : TextBody.ALIGN_LEFT;
            Double spacing = source.getLineSpacing();
            // positive line spacing is a percentage of single spacing
            if (spacing != null && spacing > 0) {
                paragraph.lineSpacing = spacing.floatValue() / 100f;
            }
            Double defaultSize = source.getDefaultFontSize();
            if (defaultSize != null) {
                paragraph.defaultFontSize = defaultSize.floatValue();
            }
            for (TextRun sourceRun : source.getTextRuns()) {
                String text = sourceRun.getRawText();
                if (text == null) {
                    continue;
                }
                TextBody.Run run = new TextBody.Run(text.replace('\r', ' ').replace('\u000b', ' '));
                Double size = sourceRun.getFontSize();
                run.fontSize = size != null ? size.floatValue() : paragraph.defaultFontSize;
                run.bold = sourceRun.isBold();
                run.italic = sourceRun.isItalic();
                run.underline = sourceRun.isUnderlined();
                Integer color = colorOf(sourceRun.getFontColor());
                if (color != null) {
                    run.color = color;
                }
                run.fontFamily = sourceRun.getFontFamily();
                paragraph.runs.add(run);
            }
            body.paragraphs.add(paragraph);
        }
        return body;
    }

    /** The ARGB of a solid paint; null for none or another kind of paint. */
    private static Integer colorOf(PaintStyle paint) {
        if (!(paint instanceof PaintStyle.SolidPaint)) {
            return null;
        }
        ColorStyle style = ((PaintStyle.SolidPaint) paint).getSolidColor();
        java.awt.Color color = style != null ? style.getColor() : null;
        return color != null ? color.getRGB() : null;
    }

    /** Fills and outlines a shape's box in the outline of its preset geometry. */
    static class OutlinePainter implements StyleLookup.FillPainter {
        private final ShapeType type;

        OutlinePainter(ShapeType type) {
            this.type = type;
        }

        @Override
        public void paint(Canvas canvas, Background fill, BorderLine border, RectF rect) {
            Path path = outline(rect);
            if (fill != null && (fill.color >>> 24) != 0) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(fill.color);
                canvas.drawPath(path, paint);
            }
            if (border != null && !border.isEmpty()) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(border.width);
                paint.setColor(border.color);
                canvas.drawPath(path, paint);
            }
        }

        Path outline(RectF rect) {
            Path path = new Path();
            if (type == null) {
                path.addRect(rect, Path.Direction.CW);
                return path;
            }
            switch (type) {
                case ELLIPSE:
                    path.addOval(rect, Path.Direction.CW);
                    break;
                case ROUND_RECT:
                    float radius = Math.min(rect.width(), rect.height()) / 6f;
                    path.addRoundRect(rect, radius, radius, Path.Direction.CW);
                    break;
                case TRIANGLE:
                    path.moveTo(rect.centerX(), rect.top);
                    path.lineTo(rect.right, rect.bottom);
                    path.lineTo(rect.left, rect.bottom);
                    path.close();
                    break;
                case RT_TRIANGLE:
                    path.moveTo(rect.left, rect.top);
                    path.lineTo(rect.right, rect.bottom);
                    path.lineTo(rect.left, rect.bottom);
                    path.close();
                    break;
                case DIAMOND:
                    path.moveTo(rect.centerX(), rect.top);
                    path.lineTo(rect.right, rect.centerY());
                    path.lineTo(rect.centerX(), rect.bottom);
                    path.lineTo(rect.left, rect.centerY());
                    path.close();
                    break;
                case LINE:
                case STRAIGHT_CONNECTOR_1:
                    path.moveTo(rect.left, rect.top);
                    path.lineTo(rect.right, rect.bottom);
                    break;
                default:
                    path.addRect(rect, Path.Direction.CW);
                    break;
            }
            return path;
        }
    }
}
