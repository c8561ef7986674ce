/*
 * Converts legacy Word binary drawing shapes into the renderer's objects: text-bearing shapes with
 * geometry, outline and text body, and picture shapes with crop, transparency and tone
 * adjustments. createDrawing and createPicture both turn the shape's rotation into degrees. For
 * angles near a quarter turn they exchange the box's width and height around its centre, then
 * build the frame and wrap settings. createDrawing also calls convertLine, scaleFrame and either
 * createTextBody or createGeoText. Sizes pass from twips through EMU to pixels via DocxUnitUtils.
 * applyRunStyle and applyTextFill are standalone helpers that copy character formatting into a run
 * format and seed a paragraph with an empty run.
 */
package app.docx.drawing.convert;

import app.docx.drawing.model.RenderState;
import app.docx.render.shape.Anchor;
import app.docx.render.shape.Background;
import app.docx.render.shape.Border;
import app.docx.render.shape.Bounds;
import app.docx.render.shape.BorderLine;
import app.docx.render.shape.DrawingStyle;
import app.docx.render.shape.GroupTransform;
import app.docx.render.shape.PictureShape;
import app.docx.render.shape.Shape2;
import app.docx.render.shape.StyleLookup;
import app.docx.render.build.LineLayout;
import app.docx.render.build.Run;
import app.docx.render.build.TextInsets;
import app.text.layout.ColorValue;
import app.text.layout.FontInfo;
import app.text.layout.ParagraphProperties;
import app.text.layout.RunFormat;
import app.text.layout.RunProperties;
import app.doc.loader.DocumentLoader;
import app.doc.loader.ShapeFactory;
import app.doc.section.DocxUnitUtils;
import app.doc.section.ReaderContext;
import app.layout.table.ContentElement;
import app.layout.table.FrameProperties;
import app.layout.table.ParagraphNode;
import app.layout.table.PictureDrawable;
import app.layout.table.ShadingModel;
import app.layout.table.TextShape;
import app.layout.table.TextParagraph;
import breaking.DocumentContext;
import app.docx.model.geometry.ArrowSpec;
import app.office.geometry.path.BoundsRect;
import app.office.geometry.path.GeometryBase;
import app.office.geometry.path.GeometryParser;
import app.office.geometry.path.PathBuilder;
import app.office.geometry.path.PathGeometry;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.hfdocument.docxreader.docx2html.model.shape.TxShapeTypes;

import java.io.InputStream;

import org.apache.poi.external.and.awt.Color;
import org.apache.poi.hwpf.model.FSPA;
import org.apache.poi.hwpf.model.shape.GTextShape;
import org.apache.poi.hwpf.model.shape.Shape;
import org.apache.poi.hwpf.usermodel.CharacterRun;
import org.apache.poi.hwpf.usermodel.CharacterRunAccess;
import org.apache.poi.hwpf.usermodel.PictureType;

/**
 * Holds only static methods and no mutable state; each call reads the shape it is given and
 * returns or fills a new object.
 */
public class ShapeConverter {

  static final String COMMON_PROCESS_NAME = "DocxShapeCommonProcess";

  /**
   * Converts a Word drawing shape into a drawing object.
   *
   * @param readerContext - document context
   * @param logProps - document loader
   * @param oldShape - source shape
   * @param groupTrans - group transform, or null outside a group
   * @param previewDrawing - owner stored in the wrap settings
   * @param ctag - passed on to the fill conversion
   * @param index - index of the drawing
   * @return the converted drawing
   */
  public static Shape2 createDrawing(
      final ReaderContext readerContext,
      final DocumentLoader logProps,
      final Shape oldShape,
      final GroupTransform groupTrans,
      final Object previewDrawing,
      final int ctag,
      final int index
  ) {

    // convert bounding box.
    final Rect textRect = oldShape.getSpRect();

    // Always a TextShape, even for shapes without text; the text body and text bounds are only set
    // further down when text is found.
    final TextShape drawCommon;

    final boolean haveGroup = (groupTrans != null);

    // calculate rotation
    float degrees = (oldShape.getRotationPos() / 60000.0f) % 360.0f;
    // Rotation arrives in 1/60000 degree units and Java's % keeps the sign, so negatives are
    // wrapped here: -5400000 gives -90, then 270.
    if (degrees < 0) degrees += 360;

    // adjust bounds
    float xFrm_x = textRect.left;
    float xFrm_y = textRect.top;

    float textWidth = textRect.width();
    float textHeight = textRect.height();

    // Near 90 or 270 degrees the box is exchanged about its centre: a 100 by 40 box at (0,0) moves
    // to x 30, y -30 and becomes 40 wide and 100 tall, keeping the centre at (50,20).
    if (degrees >= 45.0f && degrees < 135.0f || degrees >= 225.0f && degrees < 315.0f) {
      xFrm_x -= (textHeight - textWidth) / 2.0f;
      xFrm_y += (textHeight - textWidth) / 2.0f;

    } else {
      // Otherwise width and height swap here and swap back when copied into transformRect, because
      // in this code Bounds.height carries the horizontal extent and Bounds.width the vertical
      // one.
      float temp = textWidth;
      textWidth = textHeight;
      textHeight = temp;
    }

    final Bounds xFrm = new Bounds();

    xFrm.x = (float) DocxUnitUtils.twipToEmu(xFrm_x);
    xFrm.y = (float) DocxUnitUtils.twipToEmu(xFrm_y);

    xFrm.height = (float) DocxUnitUtils.twipToEmu(textHeight);
    xFrm.width = (float) DocxUnitUtils.twipToEmu(textWidth);

    xFrm.flipH = oldShape.getFlipHorizontal();
    xFrm.flipV = oldShape.getFlipVertical();

    // A single flip reverses the turning direction, so the angle is negated and rewrapped: 270
    // with only flipH becomes 90, while two flips cancel out.
    if (xFrm.flipH ^ xFrm.flipV) {
      degrees = -degrees;
      if (degrees < 0) degrees += 360;
    }
    // Stored back in 1/60000 degree units; scaleFrame divides it back to degrees.
    xFrm.rotation = degrees * 60000.0f;

    final BoundsRect transformRect = new BoundsRect();

    transformRect.left = xFrm.x;
    transformRect.top = xFrm.y;
    transformRect.width = xFrm.height;
    transformRect.height = xFrm.width;

    // The group scale is applied only to this EMU rectangle used for path building; xFrm stays
    // unscaled and scaleFrame applies the same factors on its own.
    if (groupTrans != null) {
      transformRect.left *= groupTrans.scaleX;
      transformRect.width *= groupTrans.scaleX;

      transformRect.top *= groupTrans.scaleY;
      transformRect.height *= groupTrans.scaleY;
    }

    // Starts as the whole box at the local origin and stays so when no geometry is resolved, so
    // text then fills the full shape.
    BoundsRect geomRect = new BoundsRect();

    geomRect.left = 0.0d;
    geomRect.top = 0.0d;
    geomRect.width = transformRect.width;
    geomRect.height = transformRect.height;

    GeometryBase xGeom = null;

    drawCommon = new TextShape();

    // shape properties

    drawCommon.setHidden(isFlagPairSet(oldShape.getPrint()));
    // createWrapSettings returns null for inline shapes, so the attachment may be null.
    drawCommon.setAttachment(createWrapSettings(oldShape, previewDrawing));

    // frame properties
    boolean isGroupDrawing = drawCommon.isRoot() && !haveGroup;
    final Bounds scaledFrame = scaleFrame(xFrm, groupTrans, isGroupDrawing);

    drawCommon.applyGeometry(scaledFrame);

    // fill properties
    drawCommon.background = oldShape.generateTxFill(logProps, ctag, readerContext);

    // line properties
    drawCommon.border = convertLine(oldShape);

    // shape geometry
    String preset = null;

    // Types 0 and 100 take the shape's own geometry; any other type is looked up as a preset name,
    // and an unknown type leaves both preset and xGeom null, so no shape model is built.
    if ((oldShape.getShapeType() == 0) ||
        (oldShape.getShapeType() == 100)) {
      xGeom = oldShape.generateBaseGeom();

    } else {

      preset = TxShapeTypes.typeName(oldShape.getShapeType());

      if (preset != null) {

        final String prstText = "prst string = " + preset;

        xGeom = GeometryParser.parsePreset(preset);

        // convertLine always turns miter join on, so this preset is the one case where it is
        // switched back off after conversion.
        if (preset.equalsIgnoreCase("wedgeRoundRectCallout")) {
          drawCommon.border.miterJoin = false;
        }
      }
    }

    if (xGeom != null) {
      final PathBuilder pathBuilder = ShapeFactory.createPathBuilder(transformRect, preset);

      // A shape's own path is drawn as it is; a preset is built with the shape's adjust values.
      if (xGeom instanceof PathGeometry) {
        pathBuilder.pathGeometry = (PathGeometry) xGeom;
      } else {
        pathBuilder.apply(xGeom, oldShape.getAvLst(preset));
      }

      // new shape bounds
      // The builder gives the text rectangle's insets from the box (right and bottom as width and height).
      geomRect.left = pathBuilder.bounds.left;
      geomRect.top = pathBuilder.bounds.top;
      // With a 1000 wide box, bounds.left 100 and bounds.width 50, the text area starts at 100 and
      // is 850 wide.
      geomRect.width = transformRect.width - pathBuilder.bounds.left - pathBuilder.bounds.width;
      geomRect.height = transformRect.height - pathBuilder.bounds.top - pathBuilder.bounds.height;
      drawCommon.shapeModel = ShapeFactory.createShape(transformRect, pathBuilder);
    }

    // text properties
    RectF textBody;

    textBody = new RectF();
    // Converts the text rectangle from EMU to pixels, still relative to the shape's top-left
    // corner.
    textBody.set(DocxUnitUtils.emuToPx((float) geomRect.left),
                 DocxUnitUtils.emuToPx((float) geomRect.top),
                 DocxUnitUtils.emuToPx((float) (geomRect.left + geomRect.width)),
                 DocxUnitUtils.emuToPx((float) (geomRect.top + geomRect.height)));

    // Paragraph text takes precedence; geometric text is only looked at when the shape has no
    // paragraphs.
    if (!oldShape.mParagraphs.isEmpty()) {
      LineLayout textLayout = createTextBody(readerContext, logProps, drawCommon, textBody, oldShape);

      if (textLayout != null) {
        drawCommon.textBody = textLayout;
        drawCommon.textBounds = textBody;
      }

    } else {

      int geoTextFlags = oldShape.getGeoTextFlags();

      if (Shape.hasGtext(geoTextFlags)) {

        LineLayout textLayout = createGeoText(readerContext, textBody, oldShape, geoTextFlags);

        // Once geometric text exists, the outline color becomes 0, which has zero alpha, so only
        // the text shows.
        if (textLayout != null) {
          BorderLine line = drawCommon.border;

          if (line != null && line.border != null) {
            line.border.color = 0x00000000;
          }
        }

        // Assigned even when createGeoText returned null, which leaves the shape with no text
        // body.
        drawCommon.textBody = textLayout;
        drawCommon.textBounds = textBody;
      }
    }

    drawCommon.setIndex2(index);

    return drawCommon;
  }

  /**
   * Returns null for a null shape; otherwise builds a new outline from width, cap, join, color,
   * arrows, dash and compound style.
   */
  public static BorderLine convertLine(final Shape oldShape) {

    if (oldShape == null) {
      return null;
    }

    // line properties

    final BorderLine outline = new BorderLine();
    final double lineWidth = oldShape.getLineWidth();

    final String outText = "drawShape convertLn lineWidth = " + lineWidth;

    // Rounded to whole pixels with a floor of one, so a hairline that rounds to 0 still draws 1
    // pixel wide.
    double lineWidthPixel = DocxUnitUtils.roundedPxFromDouble(lineWidth);

    if (lineWidthPixel < 1.0d) {
      lineWidthPixel = 1.0d;
    }

    outline.width = (float) lineWidthPixel;

    String capStyle = oldShape.getCapStyle();
    Paint.Cap cap = Paint.Cap.BUTT;

    // A null cap style leaves the outline's cap untouched; a non-null but unknown string ends up
    // as BUTT.
    if (capStyle != null) {

      if (capStyle.equalsIgnoreCase("rnd")) {
        cap = Paint.Cap.ROUND;
      } else if (capStyle.equalsIgnoreCase("sq")) {
        cap = Paint.Cap.SQUARE;
      } else if (capStyle.equalsIgnoreCase("flat")) {
        cap = Paint.Cap.BUTT;
      }

      outline.cap = cap;
    }

    String join = oldShape.getJoinstyle();

    if (join != null) {

      if (join.equalsIgnoreCase("round")) {
        outline.roundJoin = true;
      } else if (join.equalsIgnoreCase("bevel")) {
        outline.bevelJoin = true;
      } else if (join.equalsIgnoreCase("miter")) {
        outline.miterJoin = true;
      }

    } else {
      outline.miterJoin = true;
    }

    outline.miterJoin = true;
    outline.miterLimit = oldShape.getMiterLimit();

    // The inner border, which holds the color, exists only when the shape has a line color;
    // callers such as createDrawing check it for null.
    final Color xColor = oldShape.getLineColor();

    if (xColor != null) {
      outline.border = new Border();
      outline.border.autoColor = false;
      outline.border.color = xColor.getRGB();
    }

    String startArrowType = oldShape.getStartArrowType();

    // Missing arrow types become an empty string, so ArrowSpec is never given null.
    if (startArrowType == null) {
      startArrowType = "";
    }

    outline.startArrow = new ArrowSpec(startArrowType);

    String endArrowType = oldShape.getEndArrowType();

    if (endArrowType == null) {
      endArrowType = "";
    }

    outline.endArrow = new ArrowSpec(endArrowType);

    final int lineDashing = oldShape.getLineDashing();

    // Only codes 0 to 10 are mapped; any other value leaves dashStyle as the new BorderLine had
    // it.
    switch (lineDashing) {

      case 0:
        outline.dashStyle = "solid";
        break;

      case 1:
        outline.dashStyle = "shortDash";
        break;

      case 2:
        outline.dashStyle = "sysDot";
        break;

      case 3:
        outline.dashStyle = "shortDashDot";
        break;

      case 4:
        outline.dashStyle = "shortDashDotDot";
        break;

      case 5:
        outline.dashStyle = "dot";
        break;

      case 6:
        outline.dashStyle = "dash";
        break;

      case 7:
        outline.dashStyle = "lgDash";
        break;

      case 8:
        outline.dashStyle = "dashDot";
        break;

      case 9:
        outline.dashStyle = "lgDashDot";
        break;

      case 10:
        outline.dashStyle = "lgDashDotDot";
        break;
    }

    final int compoundFlag = oldShape.getLineStyle();

    // Unlike the dash mapping, unknown compound codes fall back to single.
    switch (compoundFlag) {

      case 0:
        outline.compoundStyle = "single";
        break;

      case 1:
        outline.compoundStyle = "thinThin";
        break;

      case 2:
        outline.compoundStyle = "thinThick";
        break;

      case 3:
        outline.compoundStyle = "thickThin";
        break;

      case 4:
        outline.compoundStyle = "thickBetweenThin";
        break;

      default:
        outline.compoundStyle = "single";
        break;
    }

    return outline;
  }

  /**
   * Caller must pass a GTextShape, which the cast requires; runProperties carries the shape's
   * geometric-text flags and is handed to setGeoTextRpr to style the run.
   */
  private static LineLayout createGeoText(
      final DocumentContext logicalDocument,
      final RectF textRectIp,
      final Shape oldShape,
      final int runProperties
  ) {

    if (oldShape == null) {
      return null;
    }

    GTextShape geoShape = (GTextShape) oldShape;
    String geoText = geoShape.getGeoText();

    // No geometric text means no layout; createDrawing then assigns null as the text body.
    if (geoText == null) {
      return null;
    }

    final LineLayout textLayout = new LineLayout();
    final TextInsets geoBodyProperties = textLayout.spacing;

    // Body insets are switched off while wrapping and auto-fit are on, so the text is laid out
    // over the whole text rectangle.
    geoBodyProperties.enabled = false;
    geoBodyProperties.wrapText = true;
    geoBodyProperties.autoFit = true;

    // The node takes a null argument and serves as the holder of the paragraph and of the base run
    // format through its context.
    final ParagraphNode contentProperty = new ParagraphNode(null);
    final TextParagraph textParagraph = new TextParagraph(logicalDocument, contentProperty.getContext());

    textParagraph.autoWrap = true;
    textParagraph.fitWidth = true;
    textParagraph.scaleX = 1.0f;
    textParagraph.scaleY = 1.0f;

    ParagraphProperties paragraphFormat = textParagraph.paragraphProperties;
    paragraphFormat.snapToGrid = false;
    paragraphFormat.alignment = 3;

    contentProperty.setParagraph(textParagraph);

    // All geometric text goes into one run; it first takes the context's run format, then
    // setGeoTextRpr is given the flags and the run's style.
    final Run run = new Run(geoText);

    run.setFormat(contentProperty.getContext().runFormat);
    geoShape.setGeoTextRpr(runProperties, run.style);

    textParagraph.onAdded(run);
    textLayout.items.add(contentProperty);

    return textLayout;
  }

  /**
   * Builds a picture shape: rotation and bounds as in createDrawing, but scaled and converted
   * straight from twips to pixels, then the image source, tone, crop and transparent color.
   */
  public static Shape2 createPicture(
      final DocumentContext logicalDocument,
      final Shape shape,
      final byte[] imageData,
      final PictureType imageType,
      final String imagePath,
      final GroupTransform groupTrans,
      final Object previewPicture,
      final int shapeId,
      final InputStream istr
  ) {

    final PictureShape drawCommon = new PictureShape();

    // bounding box.
    final Rect textRect = shape.getSpRect();

    drawCommon.setHidden(isFlagPairSet(shape.getPrint()));

    // calculate rotation  & bounds
    float xFrm_x, xFrm_y;

    float degrees = (shape.getRotationPos() / 60000.0f) % 360.0f;

    if (degrees < 0) {
      degrees += 360;
    }

    xFrm_x = textRect.left;
    xFrm_y = textRect.top;

    float textWidth = textRect.width();
    float textHeight = textRect.height();

    final boolean exchange = (degrees >= 45.0f && degrees < 135.0f) ||
        (degrees >= 225.0f && degrees < 315.0f);

    if (exchange) {
      xFrm_x -= (textHeight - textWidth) / 2.0f;
      xFrm_y += (textHeight - textWidth) / 2.0f;
    } else {
      float temp = textWidth;
      textWidth = textHeight;
      textHeight = temp;
    }

    // Here the group scale is applied in twips before unit conversion, whereas createDrawing
    // scales in EMU inside scaleFrame.
    if (groupTrans != null) {
      xFrm_x *= groupTrans.scaleX;
      xFrm_y *= groupTrans.scaleY;

      // textHeight ends up in Bounds.height, the horizontal extent, so it takes scaleX and
      // textWidth takes scaleY.
      textHeight *= groupTrans.scaleX;
      textWidth *= groupTrans.scaleY;
    }

    final Bounds xFrm = new Bounds();

    xFrm.x = DocxUnitUtils.floatTwipsToPxF(xFrm_x);
    xFrm.y = DocxUnitUtils.floatTwipsToPxF(xFrm_y);

    xFrm.height = DocxUnitUtils.floatTwipsToPxF(textHeight);
    xFrm.width = DocxUnitUtils.floatTwipsToPxF(textWidth);

    xFrm.flipH = shape.getFlipHorizontal();
    xFrm.flipV = shape.getFlipVertical();

    if (xFrm.flipH ^ xFrm.flipV) {
      degrees = -degrees;
      if (degrees < 0) degrees += 360;
    }

    xFrm.rotation = degrees * 60000.0f;

    String out2 = "processOfficeDrawingPicture  pix xFrm.x = " + xFrm.x;

    out2 = "processOfficeDrawingPicture  pix xFrm.y = " + xFrm.y;

    out2 = "processOfficeDrawingPicture  pix xFrm.w = " + xFrm.height;

    out2 = "processOfficeDrawingPicture  pix xFrm.h = " + xFrm.width;

    out2 = "processOfficeDrawingPicture  pix flipH = " + xFrm.flipH;

    out2 = "processOfficeDrawingPicture  pix xFrm.flipV = " + xFrm.flipV;

    out2 = "processOfficeDrawingPicture  pix xFrm.rotate= " + xFrm.rotation;

    drawCommon.applyGeometry(xFrm);
    drawCommon.setAttachment(createWrapSettings(shape, previewPicture));

    PictureDrawable pictureSetas = new PictureDrawable(logicalDocument);

    // A non-empty path wins; raw bytes and their type are stored only when there is no path.
    if (!TextUtils.isEmpty(imagePath)) {
      pictureSetas.path = imagePath;
    } else {
      pictureSetas.data = imageData;
      pictureSetas.pictureType = imageType;
    }

    // Both values are multiplied by 100000 before being passed on, so 0.5 becomes 50000.
    float contrast = shape.getContrast() * 100000.0f;
    float brightness = shape.getBrightness() * 100000.0f;

    pictureSetas.setAdjustments(contrast, brightness);

    out2 = "processOfficeDrawingPicture  imagePath = " + pictureSetas.path;

    int blipFlag = shape.getBlipFlag();
    boolean embedded = DocxUnitUtils.hasFlag(blipFlag, 0x00040000);
    boolean linked = DocxUnitUtils.hasFlag(blipFlag, 0x00000004);

    // blipFlagSet is true only when both blip bits 0x00040000 and 0x4 are set.
    if (embedded && linked) {
      pictureSetas.blipFlagSet = true;
    } else {
      pictureSetas.blipFlagSet = false;
    }

    // Null when no edge is cropped.
    pictureSetas.cropRect = cropRect(shape);

    if (shape.hasTransparentColor()) {

      int transColor = shape.getTransparentColor();

      pictureSetas.hasTransparent = true;
      pictureSetas.transparentColor = transColor;
      // The RGB copy keeps only the low 24 bits: 0x80ff0000 becomes 0x00ff0000.
      pictureSetas.transparentRgb = transColor & 0x00ffffff;
    }

    drawCommon.drawable = pictureSetas;
    drawCommon.setIndex2(shapeId);

    return drawCommon;
  }

  /**
   * Copies character formatting from a Word run into drawingStyle.format and its font size; a null
   * style or a null run leaves everything unchanged.
   */
  public static void applyRunStyle(
      final RunFormat drawingStyle,
      final CharacterRun textChunk,
      final int autoColor
  ) {

    if (drawingStyle == null) {
      return;
    }

    final RunProperties props = drawingStyle.format;

    if (textChunk != null) {
      // Sizes go from pixels to half points; the vertical offset is negated, so a run raised by a
      // positive offset gets a negative position.
      props.fontSize = DocxUnitUtils.pxToHalfPt(textChunk.getFontSize());
      props.position = -DocxUnitUtils.pxToHalfPt(textChunk.getVerticalOffset());

      drawingStyle.fontSize = props.fontSize;

      props.italic = textChunk.isItalic();
      props.bold = textChunk.isBold();

      props.vanish = textChunk.isVanished();

      // Single strike takes precedence over double when both are set.
      if (textChunk.isStrikeThrough()) {
        props.strikeStyle = 1;
      } else if (textChunk.isDoubleStrikeThrough()) {
        props.strikeStyle = 2;
      } else {
        props.strikeStyle = 0;
      }

      short superScript = textChunk.getSubSuperScriptIndex();

      // Index 1 maps to vertAlign 2 and index 2 to 1; any other index leaves vertAlign as it was.
      if (superScript == 1) {
        props.vertAlign = 2;
      } else if (superScript == 2) {
        props.vertAlign = 1;
      }

      // Small caps take precedence over all caps; with neither set, capsMode stays as it was.
      if (textChunk.isSmallCaps()) {
        props.capsMode = 2;
      } else if (textChunk.isCapitalized()) {
        props.capsMode = 1;
      }

      props.highlight = DocxUnitUtils.legacyPaletteColor(textChunk.getHighlightedColor());
      props.spacing = DocxUnitUtils.longTwipsToPxF(textChunk.getCharacterSpacing());
      props.scale = CharacterRunAccess.properties(textChunk).getWCharScale() / 100.0f;

      // Shading is copied only when the run carries its own shading entry; the color value object
      // is created on first use and then overwritten field by field.
      if (CharacterRunAccess.hasSprmCShd(textChunk)) {
        final ShadingModel shading = new ShadingModel();

        ParagraphConverter.applyShading(shading, CharacterRunAccess.properties(textChunk).getShd());

        if (props.colorValue == null) {
          props.colorValue = new ColorValue();
        }

        ColorValue fillColor = shading.colors;

        props.colorValue.type = fillColor.type;
        props.colorValue.argb = fillColor.argb;
        props.colorValue.themeIndex = fillColor.themeIndex;
      }

      // opaque black
      props.color = 0xff000000;

      final int dwColor = textChunk.getIco24();

      // Color -1 is the automatic case: the text stays black unless autoColor is opaque and dark.
      // The shift is arithmetic, so only an alpha byte of 0xff gives -1. Each channel must be at
      // most 38: 0xff202020 turns the text white, 0xff303030 keeps it black.
      if (dwColor == -1) {
        final int alpha = 0xff000000;
        final int minRgb = 38;
        final int red = 0x00ff0000;
        final int green = 0x0000ff00;
        final int blue = 0x000000ff;

        // automatic color on a dark opaque background becomes white
        if (((autoColor & alpha) >> 24) == -1 &&
            ((autoColor & red) >> 16) <= minRgb &&
            ((autoColor & green) >> 8) <= minRgb &&
            (autoColor & blue) <= minRgb) {
          props.color = 0xffffffff;
        }
      } else {
        // Explicit colors are stored with blue in the low byte and are reordered into ARGB.
        props.color = DocxUnitUtils.bgrToArgbValue(dwColor);
      }

      final int kul = textChunk.getUnderlineCode();

      // Runs after the text color is final, so an underline without its own color takes that
      // color.
      if (kul > 0) {
        props.underlineStyle = String.valueOf(kul);

        if (CharacterRunAccess.getUnderlineColor(textChunk) != null) {
          props.underlineColor = DocxUnitUtils.bgrToArgbValue(CharacterRunAccess.getUnderlineColor(textChunk).getValue());
        } else {
          props.underlineColor = props.color;
        }
      }

      final FontInfo fontChain;

      fontChain = new FontInfo();

      props.fontInfo = fontChain;

      // Three font indices of the run resolve to the ASCII, East Asian and complex-script names,
      // passed in slots one, three and four.
      final String hpszCS = CharacterRunAccess.fontName(textChunk, CharacterRunAccess.properties(textChunk).getFtcBi());
      final String hpsz = CharacterRunAccess.fontName(textChunk, CharacterRunAccess.properties(textChunk).getFtcFE());
      final String hpszAscii = CharacterRunAccess.fontName(textChunk, CharacterRunAccess.properties(textChunk).getFtcAscii());

      fontChain.setFontNames(hpszAscii, null, hpsz, hpszCS, null);
      fontChain.setSymbolFont(textChunk.getSymbolFont());

      props.hasEmboss = textChunk.isImprinted();
      props.hasImprint = textChunk.isEmbossed();

      props.hasOutline = textChunk.isOutlined();
    }
  }

  /**
   * Builds one layout for the shape's paragraphs: insets and fit flag first, then each paragraph
   * converted in order and appended when conversion yields something.
   */
  private static LineLayout createTextBody(
      final ReaderContext logicalDocument,
      final DocumentLoader logProps,
      final StyleLookup contentProperty,
      final RectF textRectIp,
      final Shape shape
  ) {

    final LineLayout layout = new LineLayout();
    applyTextInsets(layout.spacing, shape);

    layout.hanging = shape.hasTextBoxFitShapeText();

    for (final RenderState paragraph : shape.mParagraphs) {
      // resolve is asked with a null selector; only a DrawingStyle answer gives the paragraph a
      // fill.
      final Anchor selector = null;

      Background contents = contentProperty.resolve(selector);

      if (contents instanceof DrawingStyle) {
        paragraph.fill = ((DrawingStyle) contents).getFill();
      }

      final ContentElement outLayout;

      outLayout = ParagraphConverter.convertParagraph(
          logicalDocument,
          logProps,
          paragraph.section,
          paragraph.paragraph,
          paragraph,
          layout);

      // Paragraphs that convert to null are skipped, so the item count can be lower than the
      // paragraph count.
      if (outLayout != null) {
        layout.items.add(outLayout);
      }
    }

    return layout;
  }

  /**
   * Copies the four text margins unchanged and enables the insets; wrapping is on only when the
   * shape's wrap mode is 2.
   */
  private static void applyTextInsets(final TextInsets insets, final Shape shape) {
    insets.left = shape.getTextLeft();
    insets.right = shape.getTextRight();
    insets.top = shape.getTextTop();
    insets.bottom = shape.getTextBottom();

    insets.enabled = true;
    insets.wrapText = (shape.getWrapTextMode() == 2);
  }

  /**
   * Returns null for inline (EMBED) shapes. Every other wrap type gets a frame placed above text,
   * with its wrap type code, z-order, wrap distances and position strings.
   */
  public static FrameProperties createWrapSettings(final Shape shape, Object previewDrawing) {

    FSPA.WrapTextTypesetting textWrappingType = shape.getWrapTextType();

    FrameProperties wrapConfig, oPropShape;
    // The z-order is pushed up by 0x7ffff (524287): z 3 becomes 524290, and FLOAT_BELOW uses 3 -
    // 524287 = -524284 instead.
    int oZIndex = shape.getShapeZIndex() + 0x0007ffff;
    wrapConfig = null;

    if ((textWrappingType != FSPA.WrapTextTypesetting.EMBED)) {
      wrapConfig = new FrameProperties();

      wrapConfig.aboveText = true;

      if ((textWrappingType == FSPA.WrapTextTypesetting.FLOAT_ABOVE)) {

        oPropShape = wrapConfig;
        wrapConfig.zIndex = oZIndex;
        oPropShape.wrapType = 0;

      } else if ((textWrappingType == FSPA.WrapTextTypesetting.FLOAT_BELOW)) {

        oPropShape = wrapConfig;
        // Only this case puts the frame behind text, below the shifted z-range of every other
        // case.
        wrapConfig.zIndex = shape.getShapeZIndex() - 0x0007ffff;

        oPropShape.aboveText = false;
        oPropShape.wrapType = 0;

      } else if (textWrappingType == FSPA.WrapTextTypesetting.SQUARE) {

        oPropShape = wrapConfig;

        wrapConfig.wrapType = 1;
        wrapConfig.zIndex = oZIndex;

        wrapConfig.wrapTop = shape.getWrapDistTop();
        wrapConfig.wrapRight = shape.getWrapDistRight();
        wrapConfig.wrapBottom = shape.getWrapDistBottom();
        wrapConfig.wrapLeft = shape.getWrapDistLeft();

      } else if (textWrappingType == FSPA.WrapTextTypesetting.THROUGH) {

        oPropShape = wrapConfig;

        wrapConfig.wrapType = 2;
        wrapConfig.zIndex = oZIndex;

        wrapConfig.wrapRight = shape.getWrapDistRight();
        wrapConfig.wrapLeft = shape.getWrapDistLeft();

      } else if (textWrappingType == FSPA.WrapTextTypesetting.TIGHTLY) {

        oPropShape = wrapConfig;

        wrapConfig.wrapType = 3;
        wrapConfig.zIndex = oZIndex;

        wrapConfig.wrapRight = shape.getWrapDistRight();
        wrapConfig.wrapLeft = shape.getWrapDistLeft();

      } else if (textWrappingType == FSPA.WrapTextTypesetting.TOPANDBOT) {

        oPropShape = wrapConfig;

        oPropShape.wrapType = 4;
        oPropShape.zIndex = oZIndex;

        oPropShape.wrapTop = shape.getWrapDistTop();
        oPropShape.wrapBottom = shape.getWrapDistBottom();
      }
    }

    // Relative anchors, positions and owner are set for every non-null frame, whatever its wrap
    // type.
    if (wrapConfig != null) {
      wrapConfig.relativeHorizontal = shape.getStrHorizontalRelative();
      wrapConfig.relativeVertical = shape.getStrVerticalRelative();
      wrapConfig.positionHorizontal = shape.getStrHorizontalPosition();
      wrapConfig.positionVertical = shape.getStrVerticalPosition();
      wrapConfig.owner = previewDrawing;
    }

    return wrapConfig;
  }

  /**
   * Converts a frame from EMU to pixels with the group scale applied, and rotation from 1/60000
   * units to degrees; null in gives null out.
   */
  private static Bounds scaleFrame(
      final Bounds xFrm,
      final GroupTransform groupTrans,
      final boolean inGroup
  ) {

    if (xFrm == null) {
      return null;
    }

    float scaleX = 1.0f, scaleY = 1.0f;
    float x;
    float y;

    if (groupTrans != null) {
      scaleX = groupTrans.scaleX;
      scaleY = groupTrans.scaleY;
    }

    // Position is dropped when the caller passes true, leaving only size, flips and rotation.
    if (inGroup) {
      x = 0.0f;
      y = 0.0f;
    } else {
      x = DocxUnitUtils.emuToPx(xFrm.x * scaleX);
      y = DocxUnitUtils.emuToPx(xFrm.y * scaleY);
    }

    final float rotation = (xFrm.rotation / 60000.0f);

    // height is the horizontal extent here, so it takes scaleX; the result is stored back into
    // height, keeping the same layout.
    float w = DocxUnitUtils.emuToPx(xFrm.height * scaleX);
    float h = DocxUnitUtils.emuToPx(xFrm.width * scaleY);

    final Bounds outBounds = new Bounds();

    outBounds.x = x;
    outBounds.y = y;

    outBounds.height = w;
    outBounds.width = h;

    outBounds.flipH = xFrm.flipH;
    outBounds.flipV = xFrm.flipV;

    outBounds.rotation = rotation;

    return outBounds;
  }

  /**
   * Crop values are 16.16 fixed-point fractions of the image, so dividing by 65536 gives
   * fractions: 6553 becomes about 0.1.
   */
  public static RectF cropRect(final Shape shape) {

    final float scale = 65536.0f;

    final float left = shape.getDxaCropLeft() / scale;
    final float right = shape.getDxaCropRight() / scale;
    final float top = shape.getDyaCropTop() / scale;
    final float bottom = shape.getDyaCropBottom() / scale;

    // Returns null rather than an all-zero rectangle when nothing is cropped.
    if ((left == 0.0f) && (right == 0.0f) && (top == 0.0f) && (bottom == 0.0f)) {
      return null;
    }

    return new RectF(left, top, right, bottom);
  }

  /**
   * Makes sure the node has a text paragraph, creating and attaching one if needed, and adds an
   * empty run formatted from the node's context.
   */
  public static void applyTextFill(
      final DocumentContext logicalDocument,
      final ParagraphNode paragraph
  ) {
    final TextParagraph textParagraph;

    if (paragraph.getParagraph() != null) {
      textParagraph = paragraph.getParagraph();
    } else {
      textParagraph = new TextParagraph(logicalDocument, paragraph.getContext());
      paragraph.setParagraph(textParagraph);
    }

    final Run run = new Run("");

    run.setFormat(paragraph.getContext().runFormat);
    run.setParent(null);

    // The run's format is set first, so a hidden (vanish) format keeps the empty run out of the
    // paragraph.
    if (!run.style.format.vanish) {
      textParagraph.onAdded(run);
    }

    // Fills the context's paragraph format from the run style only when states exist and no format
    // has been set yet.
    if (paragraph.getContext().states != null && paragraph.getContext().states.paragraphFormat == null) {
      paragraph.getContext().states.paragraphFormat = run.style;
    }
  }

  /**
   * True only when both bits 0x2 and 0x20000 are set: 0x20002 gives true, 0x2 alone gives false;
   * the callers use the result as the hidden flag.
   */
  public static boolean isFlagPairSet(int options) {
    final int linkFlag = 0x2;
    final int linkFlag2 = 0x20000;

    final boolean linkSw = (options & linkFlag) > 0;
    final boolean linkSw2 = (options & linkFlag2) > 0;

    return (linkSw && linkSw2);
  }
}
