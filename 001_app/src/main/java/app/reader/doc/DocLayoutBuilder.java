/*
 * Turns Word sections and paragraphs into the reader's layout data: section page geometry goes
 * through the unit helpers into SectionInfo objects, and each paragraph is converted and wrapped
 * in a layout node. Paragraph layout depends on state kept between calls: the last converted
 * element in the loader and the last table layout in the render state. Paragraphs therefore have
 * to be passed in document order for border matching and table reuse to work.
 */
package app.reader.doc;

import app.doc.loader.DocumentLoader;
import app.doc.section.DocxUnitUtils;
import app.doc.section.ReaderContext;
import app.docx.drawing.convert.ParagraphConverter;
import app.docx.drawing.model.RenderState;
import app.docx.render.shape.BorderSet;
import app.docx.render.shape.BorderLine;
import app.layout.table.ContentElement;
import app.layout.table.ContinuedFrameLayout;
import app.layout.table.LayoutNode;
import app.layout.table.TableLayout;
import app.layout.table.TableShape;
import app.layout.table.TableWrapper;

import app.doc.binary.word.SectionInfo;

import java.util.ArrayList;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.HeaderStories;
import org.apache.poi.hwpf.usermodel.Paragraph;
import org.apache.poi.hwpf.usermodel.Section;

public class DocLayoutBuilder {
	ReaderContext context;
	DocumentLoader model;

	public DocLayoutBuilder(ReaderContext context, DocumentLoader model) {
		super();
		this.context = context;
		this.model = model;
	}

	/**
	 * Null input gives null, and an empty list gives an empty result; otherwise there is one
	 * SectionInfo per section, in order. Page size, margins, line pitch and header positions pass
	 * through the DocxUnitUtils converters, but column widths and spaces keep the section's raw
	 * units.
	 */
	public ArrayList<SectionInfo> buildSections(ArrayList<Section> sections) {
		if (sections == null) {
			return null;
		}
		ArrayList<SectionInfo> result = new ArrayList<SectionInfo>();
		SectionInfo info;
		for (Section section : sections) {
			info = new SectionInfo();
			info.pageWidth = DocxUnitUtils.twipsToPx(section.getPageWidth());
			info.pageHeight = DocxUnitUtils.twipsToPx(section.getPageHeight());
			info.marginBottom = DocxUnitUtils
					.twipsToPx(section.getMarginBottom());
			info.marginLeft = DocxUnitUtils.twipsToPx(section.getMarginLeft());
			info.marginTop = DocxUnitUtils.twipsToPx(section.getMarginTop());
			info.marginRight =DocxUnitUtils.twipsToPx(section.getMarginRight());
			info.linePitch = DocxUnitUtils.longTwipsToPxF(section.getLinePitch());
			info.headerTop = DocxUnitUtils.twipsToPx(section.getHeaderTop());
			info.headerBottom = DocxUnitUtils.twipsToPx(section.getHeaderBottom());
			if (section.getDocument() instanceof HWPFDocument) {
				info.headerStories = new HeaderStories((HWPFDocument)section.getDocument());
			}
			info.clm = section.getClm();
			info.type = section.getType();
			info.titlePage = section.getFTitlePage();
			info.columns = section.getNumColumns();
			info.lineBetween = section.getFLBetween();
			int space = section.getColumnSpace();
			info.columnSpace = space;
			if (info.columns>1 && !section.isColumnsEvenlySpaced()) {
				info.widths = section.getArrWidth();
				info.spaces = section.getArrSpace();
				if (info.widths==null || info.widths.length==0) {
					info.widths = new short[info.columns];
					// Equal columns fill the text width with one gap between each pair. For
					// example, page 12240, margins 1800 each, space 720 and 2 columns give (8640 +
					// 720) / 2 - 720 = 3960, and 3960 + 720 + 3960 = 8640. The last column gets a
					// trailing space of 0.
					short w = (short)(((short)(section.getPageWidth()-section.getMarginLeft()-section.getMarginRight())+space)/info.columns-space);
					if (info.spaces==null || info.spaces.length!=info.columns) {
						info.spaces = new short[info.columns];
					}
					for(int i=0; i<info.columns; i++) {
						info.widths[i] = w;
						if (i!=info.columns-1) {
							info.spaces[i] = (short)space;
						}
						else {
							info.spaces[i] = (short)0;
						}
					}
				}
			}
			info.endOffset = section.getEndOffset();
			result.add(info);
		}

		return result;
	}

	public boolean sameBorder(BorderLine b1, BorderLine b2) {
		if (b1 == null && b2 == null) {
			return true;
		}
		if (b1 == null || b2 == null) {
			return false;
		}
		if (b1.width != b2.width) {
			return false;
		} 
		if (b1.style != b2.style) {
			return false;
		}
		if (b1.color != b2.color) {
			return false;
		}
		return true;
	}

	/**
	 * Unlike sameBorder, a null on either side, even both, gives false. Indents pass through
	 * min(indent, 0), so non-negative indents always match and only negative ones must be equal:
	 * 200 and 0 match, but -100 and -50 do not.
	 */
	public boolean sameParagraphStyle(BorderSet b1, BorderSet b2) {
		if (b1 ==null || b2==null) {
			return false;
		}
		if (sameBorder(b1.top, b2.top) &&
				sameBorder(b1.bottom, b2.bottom) &&
				sameBorder(b1.left, b2.left) &&
				sameBorder(b1.right, b2.right) &&
				sameBorder(b1.between, b2.between) &&
				b1.shadow == b2.shadow &&
				b1.spacing == b2.spacing &&
				Math.min(b1.indent, 0) == Math.min(b2.indent, 0)) {
			return true;
		}

		return false;
	}

	/**
	 * model.lastElement is replaced on every call, so each paragraph is compared with the element
	 * converted just before it. The returned node's priority is the paragraph's end offset.
	 */
	public LayoutNode layoutParagraph(Section section, Paragraph p,
			RenderState rs) {
		ContentElement ele = ParagraphConverter.convertParagraph(context,
				model, section, p, rs, null);

		LayoutNode node = null;
		if (model.lastElement!=null) {
			if (sameParagraphStyle(model.lastElement.getContext().borders,ele.getContext().borders)) {
				model.lastElement.getContext().borders.pendingBorder = null;
				ele.getContext().borders.activeBorder = ele.getContext().borders.savedBorder;
			}
		}
		model.lastElement = ele;
		if (ele instanceof TableWrapper) {
			TableShape lastTable = ((TableWrapper)ele).getTable();
			// A table reuses rs.lastLayout, which must then be a TableLayout, and hands it the new
			// table. Otherwise a fresh TableLayout is made, but it is not stored back into rs.
			LayoutNode lastLayout = rs.lastLayout;
			if (lastLayout!=null) {
				((TableLayout)lastLayout).setWrapped(lastTable);
			}
			else {
				lastLayout = new TableLayout(lastTable);
			}
			node = lastLayout;
		}
		else {
			node = (LayoutNode) new ContinuedFrameLayout(ele);
		}
		node.setPriority(p.getEndOffset());
		return node;
	}
}
