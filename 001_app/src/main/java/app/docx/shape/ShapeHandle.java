/*
 * Collects one RTF shape group into a TextShape. Control words set the position, anchoring and
 * size, \sn/\sv text pairs fill a property map, and plain text becomes paragraphs of runs. Nested
 * groups push and pop clones of the formatting state. When the shape's own closing group brings
 * nestingDepth below zero, the map is turned into transform, geometry, border, fill and text-body
 * settings and handed to an Rtf2NativeConverter parent, either as a shape or as a page background,
 * and this handler is popped from the sink. After \shpgrp, a NestedTableHandler child also
 * receives forwarded events until its group closes.
 */
package app.docx.shape;

import app.text.breaking.BreakUtils;
import breaking.DocumentContext;
import app.docx.render.shape.Border;
import app.docx.render.shape.BorderLine;
import app.docx.render.shape.Bounds;
import app.docx.render.shape.DrawingStyle;
import app.docx.render.shape.PictureShape;
import app.office.drawing.ShapeModel;
import app.office.geometry.path.AdjustValueList;
import app.docx.model.geometry.ArrowSpec;
import app.office.geometry.path.BoundsRect;
import app.office.geometry.path.GeometryBase;
import app.office.geometry.path.GeometryParser;
import app.office.geometry.path.PathBuilder;
import app.office.geometry.path.PathGeometry;
import app.office.geometry.path.PathSink;
import app.doc.section.DocxUnitUtils;
import app.doc.loader.ShapeFactory;
import app.layout.table.ContentElement;
import app.layout.table.FrameProperties;
import app.layout.table.ImageSource;
import app.layout.table.ParagraphNode;
import app.layout.table.PictureDrawable;
import app.layout.table.TableShape;
import app.layout.table.TextParagraph;
import app.layout.table.TextShape;
import app.doc.rtfkit.control.ControlWord;
import app.doc.rtfkit.base.AbstractRtfHandler;
import rtf.convert.RtfValues;
import rtf.parse.RtfBaseHandler;
import app.text.layout.FontInfo;
import app.text.layout.ParagraphProperties;
import app.text.layout.RunFormat;
import app.docx.render.build.LineLayout;
import app.docx.render.build.Run;

import android.text.TextUtils;

import com.hfdocument.docxreader.docx2html.model.shape.TxShapeTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import org.apache.poi.external.and.awt.Color;

public class ShapeHandle extends AbstractRtfHandler implements ConverterSink {

	private static final String TAG = "ShapeHandle";
	public static final int DEFAULT_LEVEL = 0;
	/**
	 * Twips from \shpleft and \shptop; width and height are later measured from these.
	 */
	private int offsetLeft = 0;
	private int offsetTop = 0;
	/**
	 * Set by \shpright and \shpbottom, so these hold the right and bottom edges in twips, not
	 * extents. Width is derived as shapeWidth - offsetLeft; for example, 4320 - 1440 gives 2880
	 * twips.
	 */
	private int shapeWidth = 0;
	private int shapeHeight = 0;
	private final ConverterSink parentHandler;

	/**
	 * Depth recorded when \shpgrp creates the child. The initial -2 is below any value
	 * nestingDepth reaches before this handler is popped, so popGroup never drops a child that was
	 * not created.
	 */
	private int maxDepth = -2;

	private final Stack<ConverterState> graphicsStack;
	private NestedTableHandler childHandle;
	private PictureDrawable currentShape;

	private final TextShape drawing;
	/**
	 * The last two non-null control words. storePropertyValue uses them to tell \sn key text from
	 * \sv value text.
	 */
	private ControlWord currentType;
	private ControlWord previousType;
	private String lastPropertyKey;
	private ContentElement content;
	/**
	 * True while no text has been added since the last paragraph was started. pushTextBlock only
	 * starts a new paragraph when this is false.
	 */
	private boolean textPending;
	
	private final FrameProperties shapeGeometry;

	private final HashMap<String, String> properties = new HashMap<>();	// shape property name -> value
	private boolean inGroup = false;
	
	/**
	 * Starts at 0 for the shape group itself. The pop that closes that group takes it to -1, which
	 * triggers the commit.
	 */
	private int nestingDepth = 0;
	
	/**
	 * Pushes a clone of the caller's state, so formatting changes inside the shape stay off the
	 * caller's stack.
	 */
	public ShapeHandle(ConverterSink handler, ConverterState state)
	{
		parentHandler = handler;
		graphicsStack = new Stack<>();
		graphicsStack.push(state.clone());
		textPending = true;
		drawing = new TextShape();
		shapeGeometry = new FrameProperties();
	}

	/**
	 * First nonzero value wins: later calls are ignored once a height is set. The \shpbottom
	 * control still overwrites it directly.
	 */
	public void setShapeHeight(int shapeHeight) {

		if (this.shapeHeight != 0)
			return;

		this.shapeHeight = shapeHeight;
	}

	public void setShapeWidth(int shapeWidth) {

		if (this.shapeWidth != 0)
			return;
		this.shapeWidth = shapeWidth;
	}

	/**
	 * Lazily creates the text body, a fallback default state if the stack is empty, and a
	 * paragraph node for the top state. appendGtext relies on all three being present.
	 */
	private void ensureTextBody()
	{
		if (drawing.textBody == null)
			drawing.textBody = new LineLayout();
		
		if (graphicsStack.empty())
		{
			ConverterState state = new ConverterState();
			state.setParagraphFormat(new ParagraphProperties());
			state.setRunFormat(new RunFormat());
			graphicsStack.push(state);
		}
		
		ConverterState state = graphicsStack.peek();
		
		if (content == null)
		{
			content = new ParagraphNode(state.getParagraphFormat());
			TextParagraph p = new TextParagraph(parentHandler.getContext(), state.getParagraphFormat());
			((ParagraphNode)content).setParagraph(p);
		}
	}
	
	/**
	 * Adds the gtextUNICODE property as a single run styled by the gtext properties. Nothing is
	 * added when the property is absent.
	 */
	private void appendGtext()
	{
		String gtext = properties.get("gtextUNICODE");	// string
		
		if (gtext == null) return;
		
		ensureTextBody();
		ConverterState state = graphicsStack.peek();
		RunFormat format = state.getRunFormat();
		applyGtextProperties(format);
		
		Run run = new Run(gtext);
		run.setFormat(format);
		content.getParagraph().addRun(run);
		drawing.textBody.items.add(content);
	}

	@Override
	public void pushGroup()
	{
		if (childHandle != null)
			childHandle.pushGroup();	
		
		 // Each nested group works on a copy of the current state, so a pop restores the enclosing
		 // formatting.
		 ConverterState state = graphicsStack.peek();
		 graphicsStack.push(state.clone());
		nestingDepth++;
	}

	@Override
	public void popGroup()
	{
		// Drops the child on the first pop that starts below the recorded depth. With maxDepth 2,
		// the pop at depth 2 still reaches the child, and the pop at depth 1 clears it.
		if (childHandle != null && nestingDepth < maxDepth)
			childHandle = null;

		if (childHandle != null)
			childHandle.popGroup();		
		
		graphicsStack.pop();
		nestingDepth--;
		
		// The shape's own group has closed. A shape filled by fillType is not committed here;
		// otherwise the shape is built before this handler leaves the sink.
		if (nestingDepth < 0)
		{
			if (!isFilledByFillType())
				applyBackground();
			parentHandler.getSink().popHandler();
		}
	}

	@Override
	public void onBinary(byte[] b)
	{
		String size = "" + b.length;

		if (childHandle != null)
			childHandle.onBinary(b);
	
	}

	@Override
	public void onData(byte[] b)
	{
		String size = "" + b.length;

		if (childHandle != null)
			childHandle.onData(b);
	}

	@Override
	public void onFlush()
	{
		if (childHandle != null)
			childHandle.onFlush();
	}

	@Override
	public void finish()
	{
		if (childHandle != null)
			childHandle.finish();
	}

	@Override
	public DocumentContext getContext()
	{
		return parentHandler.getContext();
	}

	@Override
	public RunFormat getCharFormat()
	{
		return parentHandler.getCharFormat();
	}

	@Override
	public ParagraphProperties getSectionFormat()
	{
		return parentHandler.getSectionFormat();
	}

	@Override
	public ArrayList<Integer> getPendingIds()
	{
		return parentHandler.getPendingIds();
	}

	@Override
	public RtfBaseHandler getSink()
	{
		return parentHandler.getSink();
	}

	@Override
	public void handleControl(ControlWord id, int param, boolean hasParam, boolean space)
	{

		String name = "" + id;
		
		// Peeked before the switch, so paragraph and character properties change the innermost
		// group's state.
		ConverterState state = graphicsStack.peek();
		
		switch (id)
		{
		case GroupStart:
			inGroup = true;
			break;
		case xe:
			// Replaces any text collected so far with an empty text body.
			drawing.textBody = new LineLayout();
			break;
		case posxc:
			shapeGeometry.relativeHorizontal = "column";
			break;
		case posxl:
			shapeGeometry.relativeHorizontal = "margin";
			break;
		case posxr:
			shapeGeometry.relativeHorizontal = "page";
			break;
		case shpleft:
			offsetLeft = param;
			break;
		case shpbymargin:
			shapeGeometry.relativeVertical = "margin";
			break;
		case shpbypara:
			shapeGeometry.relativeVertical = "paragraph";
			break;
		case shpbypage:
			shapeGeometry.relativeVertical = "page";
			break;
		case shptop:
			offsetTop = param;
			break;
		case shpright:
			shapeWidth = param;
			break;
		case shpbottom:
			shapeHeight = param;
			break;
		case shpgrp:					//handle group paramenters
			// The child gets its own opening group immediately. It receives the frame edges only
			// if \shpright and \shpbottom arrived earlier.
			childHandle = new NestedTableHandler(this);
			childHandle.pushGroup();
			maxDepth = nestingDepth;
			if (shapeWidth != 0) childHandle.frame.right = shapeWidth;
			if (shapeHeight != 0) childHandle.frame.bottom = shapeHeight;
			break;
		default:
			if (ControlWord.isParagraphProperty(id))
			{
				RtfControlHandler.applyParagraphProperty(id, param, hasParam, state, this);
				// Table text is handed to a table handler together with the current paragraph.
				// Clearing content makes the next text start a fresh paragraph here.
				if (id == ControlWord.IN_TABLE)
				{
					parentHandler.getSink().pushHandler(
							new RtfTableHandler(this, state, (ParagraphNode)content));
					content = null;
				}
				
			}
			else if (ControlWord.isCharProperty(id))
				RtfControlHandler.applyCharProperty(id, param, hasParam, state, this);
			else if (ControlWord.isTextElement(id))
				RtfControlHandler.applyTextElement(id, param, hasParam, state, content, this);		
			else if (id == ControlWord.ROW_START)
			{
				parentHandler.getSink().pushHandler(
						new RtfTableHandler(this, state, null));
			}
	
		}

		// Every control word, including ones handled above, is also forwarded to an active child.
		if (childHandle != null)
			childHandle.handleControl(id, param, hasParam, space);

		// previousType keeps the last non-null word, so after \sn then \sv it is sn, which
		// storePropertyValue checks.
		if (currentType != null) previousType = this.currentType;
		currentType = id;
	}

	@Override
	public void pushTextBlock(ConverterState state)
	{
		// Runs only after text was appended. It files the finished paragraph into the text body,
		// then opens a new one with the parent's character format applied.
		if (!textPending)
		{
			if (content != null)
				drawing.textBody.items.add(content);

			state.applyRunFormat(parentHandler.getCharFormat());	

			content = new ParagraphNode(state.getParagraphFormat());
			TextParagraph p = new TextParagraph(parentHandler.getContext(), state.getParagraphFormat());
			((ParagraphNode)content).setParagraph(p);

			textPending = true;
		}
	}

	@Override
	public boolean handlesControl(ControlWord id, boolean isArgument)
	{
		boolean sinkHandled = false;

		if(id != null)
		{
			switch (id)
			{
			case txe:
			case sn:
			case sv:
			case daccnth:		// consumed by this handler
				sinkHandled = true;
				break;
			}

			if (!sinkHandled && childHandle!= null)
				sinkHandled = childHandle.handlesControl(id, isArgument);
		}

		return sinkHandled;
	}

	@Override
	public void restoreTextBlock(ContentElement content, ConverterState state)
	{
		parentHandler.restoreTextBlock(content, state);
	}

	@Override
	public void appendText(String text)
	{
		
		// Bare semicolons are dropped before any other check.
		if (TextUtils.equals(text, ";")) return;

		ConverterState state = graphicsStack.peek();
		
		if (state.getParagraphFormat() == null) return;
		
		// Property names and values are stored and not rendered as text.
		if(storePropertyValue(text)) return;
		
		// Text reaches the child and is also added as a run to this shape's own paragraph.
		if (childHandle != null)
			childHandle.appendText(text);
		
		if (content == null)
		{
			content = new ParagraphNode(state.getParagraphFormat());
			TextParagraph p = new TextParagraph(parentHandler.getContext(), state.getParagraphFormat());
			((ParagraphNode)content).setParagraph(p);
		}
		
		RunFormat format = state.getRunFormat();
		Run run = new Run(text);
		run.setFormat(format);
		content.getParagraph().addRun(run);		// add run to paragraph
		
		state.applyRunFormat(state.getRunFormat());
		// Marks the paragraph as holding text, so the next pushTextBlock files it.
		textPending = false;
	}

	@Override
	public void appendPicture(PictureShape pict)
	{
		// A picture is absorbed only for a fillType-filled group with a child; otherwise the
		// parent receives it.
		if (!handleChildShape())
			parentHandler.appendPicture(pict);
	}

	@Override
	public void addPicture(TableShape shape)
	{
		parentHandler.addPicture(shape);
	}


	private boolean handleChildShape()
	{
		
		if (isFilledByFillType())
		{
			if (childHandle == null) return false;
			
			// Takes the child's current shape and resets the background to an empty DrawingStyle.
			currentShape = childHandle.getCurrentShape();
			drawing.background = new DrawingStyle();
			return true;
		}
		return false;
	}
	
	public void applyBackground()
	{
		// Only an Rtf2NativeConverter parent can receive the result; any other parent gets
		// nothing.
		if (!(parentHandler instanceof Rtf2NativeConverter)) return;
		
		String fBackgroundProperty = properties.get("fBackground");
		boolean isBackground = BreakUtils.parseBoolean(fBackgroundProperty);
		Rtf2NativeConverter f = (Rtf2NativeConverter)parentHandler;
		
		// fBackground routes the fill to the converter's image source instead of emitting a shape.
		if (isBackground)
			applyBackgroundFill(f);
		else
			commitShape(f);
	}
	
	public boolean isFilledByFillType()
	{
		boolean isFilled = false;
		
		// Requires a GroupStart control word first. An absent fillType counts as 0, and a
		// non-numeric one makes Integer.parseInt throw NumberFormatException.
		if (inGroup)
		{
			String fillTypeValue = properties.get("fillType");
			
			int filltType = TextUtils.isEmpty(fillTypeValue) ? 0 : Integer.parseInt(fillTypeValue);
			if (filltType != 0) isFilled = true;
		}
		
		return isFilled;
	}
	private void commitShape(Rtf2NativeConverter converter)
	{
		if (converter == null) return;

		// Geometry is built before the frame because building it also sets drawing.insets.
		Bounds transform = buildTransform();
		drawing.setGeometry(transform);

		ShapeModel geometry = buildGeometry();
		drawing.shapeModel = geometry;
		
		shapeGeometry.left = DocxUnitUtils.twipsToPx(offsetLeft);
		shapeGeometry.top = DocxUnitUtils.twipsToPx(offsetTop);
		drawing.setFrame(shapeGeometry);
		
		BorderLine outline = buildLine();
		drawing.border = outline;
		
		// A fill is built here only when drawing.resolve(null) yields null.
		if (drawing.resolve(null) == null)
			drawing.background = buildFill();

		// Also appends any gtext run before the text body is finalised.
		applyTextBodyProperties(drawing.textBody);
		
		converter.appendShape(drawing);
	}

	private Bounds buildTransform()
	{
		Bounds transform = new Bounds();

		transform.x = 0;
		transform.y = 0;
		transform.width = DocxUnitUtils.twipsToPx(shapeWidth - offsetLeft);
		transform.height = DocxUnitUtils.twipsToPx(shapeHeight - offsetTop);

		String val = properties.get("rotation");
		if (!TextUtils.isEmpty(val))
		{
			int value = Integer.parseInt(val);
			// Rotation is stored scaled by 65536; for example, 5898240 becomes 90.0.
			transform.rotation = value / 65536.0F;
		}
			
		transform.flipH = BreakUtils.parseBoolean(properties.get("fFlipH"));
		transform.flipV = BreakUtils.parseBoolean(properties.get("fFlipV"));

		return transform;
	}

	private DrawingStyle buildFill()
	{
		String fFilledValue = properties.get("fFilled");
		// An absent fFilled counts as filled. The colour defaults to white.
		boolean fFilled = TextUtils.isEmpty(fFilledValue) ? true : BreakUtils.parseBoolean(fFilledValue);

		if (fFilled && !isFilledByFillType())
		{
			int fillColor = RtfValues.toColor(properties.get("fillColor"), Color.white.getRGB());
			return new DrawingStyle(fillColor);
		}
		return new DrawingStyle();

	}

	private BorderLine buildLine()
	{
		BorderLine line = new BorderLine();
		line.border = new Border();

		String fLineValue = properties.get("fLine");
		// An absent fLine counts as a visible line. Inside a group, the border is always cleared.
		boolean fLine = TextUtils.isEmpty(fLineValue) ? true : BreakUtils.parseBoolean(fLineValue);

		if (fLine && !inGroup)
		{
			String borderColor = properties.get("lineColor");
			line.border.color = RtfValues.toColor(borderColor, Color.black.getRGB());

			line.width = RtfValues.toPixels(properties.get("lineWidth"));

		}
		else
		{
			line.border.noFill = true;
			line.border.color = 0x00000000;			//clear border color
		}	

		line.capStyle = RtfValues.toLineCap(properties.get("lineEndCapStyle"));
		
		String val = properties.get("lineMiterLimit");
		float miterLimit = Float.parseFloat(TextUtils.isEmpty(val) ? "524288" : val);
		// The default of 524288 gives 524288 * 100000 / 65536 = 800000.
		line.miterLimit = miterLimit*100000/65536;
		
		// roundJoin is set before the switch, so it remains set whichever join flag the switch
		// adds. Values other than 0 and 1 choose bevel.
		line.roundJoin = true;
		String lineJoinStyle = properties.get("lineJoinStyle");
		if (!TextUtils.isEmpty(lineJoinStyle))
		{
			int join = Integer.parseInt(lineJoinStyle);
			switch (join)
			{
			case 0:
				line.miterJoin = true;
				break;
			case 1:
				line.roundJoin = true;
				break;
			default :
				line.bevelJoin = true;
				break;
			}
		}
		
		// Either key builds both arrowheads; the absent one is built from a null name.
		if (properties.containsKey("lineStartArrowhead") ||
				properties.containsKey("lineEndArrowhead"))	//line heads
		{
			applyArrowheads(line);
		}
		

		val = properties.get("lineStyle");
		line.compoundStyle = RtfValues.toCompoundStyle(val);
		val = properties.get("lineDashing");
		line.dashStyle = RtfValues.toDashStyle(val);

		return line;
		
	}
	
	private ShapeModel buildGeometry()
	{
		String shapeTypeValue = properties.get("shapeType");
		int shapeType = TextUtils.isEmpty(shapeTypeValue) ? 0 : Integer.parseInt(shapeTypeValue);
		String shapeTypeName = "" + shapeTypeValue;
		
		ShapeModel geometry = null;
		// Types 0, 100 and 14 come from the path properties. Every other type is looked up as a
		// preset name, and connector ranges are collapsed to type 1 first.
		if (shapeType == 0 || shapeType == 100 || shapeType == 14)
			geometry = buildCustomGeometry();
		else
		{
			if(shapeType >= 136 && shapeType <= 175 || shapeType == 202)	// connector types
				shapeType = 1;
			
			shapeTypeName = TxShapeTypes.typeName(shapeType);
			geometry = buildPresetGeometry(shapeTypeName);
		}

		return geometry;
	}

	private ShapeModel buildCustomGeometry()
	{
		double left = 0;
		double top = 0;
		// Edge minus offset in twips, converted to EMU for the geometry builder.
		double width = shapeWidth - offsetLeft;
		double height = shapeHeight - offsetTop;

		width = DocxUnitUtils.twipToEmu(width);
		height = DocxUnitUtils.twipToEmu(height);

		BoundsRect bounds = new BoundsRect();
		bounds.left = left;
		bounds.top = top;
		bounds.width = width;
		bounds.height = height;

		String svalue = properties.get("");
		String rvalue = properties.get("");
		long svalue0 = TextUtils.isEmpty(rvalue) ? 0 : Long.parseLong(rvalue);
		long svalue1 = TextUtils.isEmpty(svalue) ? 0 : Long.parseLong(svalue);
		// geoRight and geoBottom default to 21600 when absent.
		long geoRight = TextUtils.isEmpty((svalue = properties.get("geoRight"))) ? 21600 : Long.parseLong(svalue);
		long geoBottom = TextUtils.isEmpty((svalue = properties.get("geoBottom"))) ? 21600 : Long.parseLong(svalue);

		PathBuilder builder = new PathBuilder(bounds);

		BoundsRect insets = builder.bounds;

		// Text insets come from the builder's bounds after construction, converted to pixels.
		drawing.insets.set(ShapeFactory.toPixels(insets.left),
				ShapeFactory.toPixels(insets.top),
				ShapeFactory.toPixels(insets.width),
				ShapeFactory.toPixels(insets.height));

		// The second offset is subtracted from geoRight and the first from geoBottom.
		PathGeometry geom = buildPathGeometry(
				geoRight - svalue1,
				geoBottom - svalue0);

		builder.pathGeometry = geom;
		
		return ShapeFactory.createShape(bounds, builder);
	}


	private PathGeometry buildPathGeometry(long svalue0, long svalue1)
	{
		PathGeometry geom = new PathGeometry();
		ArrayList verticies = RtfValues.parseArray(properties.get("pVerticies"));
		ArrayList segments = RtfValues.parseArray(properties.get("pSegmentInfo"));
		
		// Returns an empty geometry without a path when either array is missing.
		if (verticies == null || segments == null)
			return geom;

		geom.namespace = "";
		PathSink path = new PathSink();
		path.namespace = "path";
		try {
			path.addAttribute("", String.valueOf(svalue0));
			path.addAttribute("", String.valueOf(svalue1));
			// each segment consumes vertices starting at the returned offset
			int offset = 0;
			// Each segment entry consumes vertices from the running offset returned by the
			// previous call.
			for (int i = 0; i < segments.size(); i++) {
				offset = RtfValues.applyPathNodes(verticies, offset, ((Integer) segments.get(i)).intValue(), path);
			}

			geom.setPath(path);

		} catch (ClassCastException ex) {
			ex.printStackTrace();
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		
		return geom;
	}


	private ShapeModel buildPresetGeometry(String shapeTypeName)
	{
		String svalue = "" + shapeTypeName;
		if (shapeTypeName != null)
		{
			double left = 0;
			double top = 0;
			double width = shapeWidth - offsetLeft;
			double height = shapeHeight - offsetTop;

			width = DocxUnitUtils.twipToEmu(width);
			height = DocxUnitUtils.twipToEmu(height);

			BoundsRect bounds = new BoundsRect();
			bounds.left = left;
			bounds.top = top;
			bounds.width = width;
			bounds.height = height;

			// An unknown preset or a null name yields an empty ShapeModel, with no insets set.
			GeometryBase geom = GeometryParser.parsePreset(shapeTypeName);
			if (geom != null)
			{
				PathBuilder builder = ShapeFactory.createPathBuilder(bounds, shapeTypeName);

				AdjustValueList avList = new AdjustValueList();
				avList.namespace = "";
				builder.apply(geom, avList);

				BoundsRect insets = builder.bounds;
				drawing.insets.set(ShapeFactory.toPixels(insets.left),
						ShapeFactory.toPixels(insets.top),
						ShapeFactory.toPixels(insets.width),
						ShapeFactory.toPixels(insets.height));
				return ShapeFactory.createShape(bounds, builder);
			}
		}

		return new ShapeModel();
	}

	private void applyBackgroundFill(Rtf2NativeConverter converter)
	{
		if (converter == null) return;

		DrawingStyle fill = null;
		String fillTypeValue = properties.get("fillType");
		
		int filltType = TextUtils.isEmpty(fillTypeValue) ? 0 : Integer.parseInt(fillTypeValue);
		// A solid colour is used only when fillType is absent or 0; otherwise the image source
		// receives a null fill.
		if (filltType == 0)
		{
			int fillColor = RtfValues.toColor(
					properties.get("fillColor"), 
					Color.white.getRGB());
			fill = new DrawingStyle(fillColor);
		}
		
		converter.setImageSource(new ImageSource(fill, null, null));
	}

	private boolean storePropertyValue(String text)
	{
		boolean sinkHandled = false;

		ControlWord id  = null;
		// Text right after \sn becomes the pending key. Text after \sv is stored only if the word
		// before \sv was \sn; either way the text is consumed.
		if ((id = currentType) != null)
		{
			switch (id)
			{
            case sn:
            	lastPropertyKey = text;
                sinkHandled = true;
                break;
            case sv:
                if (previousType == ControlWord.sn) 
                {
                    properties.put(lastPropertyKey, text);
                }
                sinkHandled = true;
                break;
			}

		}

		return sinkHandled;
	}

	private void applyTextBodyProperties(LineLayout textBody)
	{
		// Called before the null check, because ensureTextBody may create the text body for gtext.
		appendGtext();
		
		if (textBody == null)	return;

		textBody.spacing.anchorText = RtfValues.toArrowType(properties.get("anchorText"));	

		String dxTextLeft = properties.get("dxTextLeft");
		String dyTextTop = properties.get("dyTextTop");
		String dxTextRight = properties.get("dxTextRight");
		String dyTextBottom = properties.get("dyTextBottom");

		// Missing insets default to 91440 horizontally and 45720 vertically, read as EMU strings.
		if (TextUtils.isEmpty(dxTextLeft)) dxTextLeft = "91440";
		if (TextUtils.isEmpty(dyTextTop)) dyTextTop = "45720";
		if (TextUtils.isEmpty(dxTextRight)) dxTextRight = "91440";
		if (TextUtils.isEmpty(dyTextBottom)) dyTextBottom = "45720";

		textBody.spacing.insetLeft = DocxUnitUtils.emuStringToPx(dxTextLeft);
		textBody.spacing.insetTop = DocxUnitUtils.emuStringToPx(dyTextTop);
		textBody.spacing.insetRight = DocxUnitUtils.emuStringToPx(dxTextRight);
		textBody.spacing.insetBottom = DocxUnitUtils.emuStringToPx(dyTextBottom);
		
		String wrapText = properties.get("WrapText");
		// Only the value "2" enables wrapping; any other value leaves the setting unchanged.
		if (TextUtils.isEmpty(wrapText))
		{}
		else if ("2".equals(wrapText))
			textBody.spacing.wrapText = true;
		
		textBody.hanging = BreakUtils.parseBoolean(properties.get("fFitShapeToText"));
	}
	
	private void applyGtextProperties(RunFormat format)
	{
		if (format == null ) return;
		boolean gtextEnabled = BreakUtils.parseBoolean(properties.get("fGtext"));
		
		// All gtext styling is skipped unless fGtext is true.
		if (!gtextEnabled) return;
		
		String val = properties.get("gtextFont");
		if (!TextUtils.isEmpty(val))
		{
			format.format.fontInfo = new FontInfo();
			format.format.fontInfo.setFontNames(null, null, val, null, null);
		}
		
		format.format.position = 0;
		format.format.setTextFill(resolveFillColor());
		
		val = properties.get("gtextSize");
		format.format.fontSize = RtfValues.toFloatValue(val, "");
		// The size is copied to both the inner format and the run format.
		format.fontSize = format.format.fontSize;

		
		val = properties.get("gtextSpacing");
		format.format.spacing = RtfValues.toFloatValue(val, "");
		
		boolean gtextFItalic = BreakUtils.parseBoolean(properties.get("gtextFItalic"));
		boolean gtextFBold = BreakUtils.parseBoolean(properties.get("gtextFBold"));
		
		format.format.bold = gtextFBold;
		format.format.italic = gtextFItalic;
	}

	
	/**
	 * Falls back from fillBackColor to fillColor to shadowColor. A colour equal to black counts as
	 * unset, so an explicit black moves on to the next property.
	 */
	private int resolveFillColor()
	{
		int defValue = Color.black.getRGB();
		String val = properties.get("fillBackColor");
		
		int fillColor = RtfValues.toColor(val, defValue);
		if (fillColor != defValue)	return fillColor;
		
		val = properties.get("fillColor");
		fillColor = RtfValues.toColor(val, defValue);
		if (fillColor != defValue) return fillColor;
		
		val = properties.get("shadowColor");
		return RtfValues.toColor(val, defValue);
	}

	private void applyArrowheads(BorderLine line)
	{
		if (line == null)	return;

		line.startArrow = new ArrowSpec(RtfValues.toShapeName(properties.get("lineStartArrowhead")));
		line.endArrow = new ArrowSpec(RtfValues.toShapeName(properties.get("lineEndArrowhead")));
	}

}
