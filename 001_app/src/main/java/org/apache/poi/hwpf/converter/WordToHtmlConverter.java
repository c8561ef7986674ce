package org.apache.poi.hwpf.converter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.hpsf.SummaryInformation;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.HWPFDocumentCore;
import org.apache.poi.hwpf.usermodel.Bookmark;
import org.apache.poi.hwpf.usermodel.CharacterRun;
import org.apache.poi.hwpf.usermodel.OfficeDrawing;
import org.apache.poi.hwpf.usermodel.Paragraph;
import org.apache.poi.hwpf.usermodel.Picture;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.hwpf.usermodel.Section;
import org.apache.poi.hwpf.usermodel.Table;
import org.apache.poi.hwpf.usermodel.TableCell;
import org.apache.poi.hwpf.usermodel.TableRow;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The reader's Word-to-HTML converter: sections, paragraphs, runs (bold, italic, size, colour), tables, links and
 * pictures of a .doc as HTML. Pictures wait in the queue (getPictureQueue) and are written into the pictures folder by
 * processThread, so the text is not held up by them.
 */
public class WordToHtmlConverter extends AbstractWordConverter {

	/** A picture waiting to be written. */
	static class PictureFile {
		final File file;
		final byte[] data;

		PictureFile(File file, byte[] data) {
			this.file = file;
			this.data = data;
		}
	}

	private static final LinkedBlockingQueue<PictureFile> pictureQueue = new LinkedBlockingQueue<>();

	/** Writes the queued pictures; started with the first picture, interrupted by the reader when it finishes. */
	public static Thread processThread = null;

	private static final Pattern EMAIL_TEL = Pattern
			.compile("([\\w.+-]+@[\\w-]+(\\.[\\w-]+)+)|(\\+?\\d[\\d-]{6,}\\d)");

	private final HtmlDocumentFacade htmlDocumentFacade;

	private final File picturesDir;

	public WordToHtmlConverter(Document document, File picturesDir) {
		this.htmlDocumentFacade = new HtmlDocumentFacade(document);
		this.picturesDir = picturesDir;
	}

	public static LinkedBlockingQueue<PictureFile> getPictureQueue() {
		return pictureQueue;
	}

	@Override
	public void processDocument(HWPFDocumentCore wordDocument) {
		super.processDocument(wordDocument);
		htmlDocumentFacade.updateStylesheet();
	}

	@Override
	public Document getDocument() {
		return htmlDocumentFacade.getDocument();
	}

	public HtmlDocumentFacade getHtmlDocumentFacade() {
		return htmlDocumentFacade;
	}

	@Override
	protected void outputCharacters(Element block, CharacterRun characterRun, String text) {
		Element span = htmlDocumentFacade.getDocument().createElement("span");
		StringBuilder style = new StringBuilder();
		if (characterRun.isBold())
			style.append("font-weight:bold;");
		if (characterRun.isItalic())
			style.append("font-style:italic;");
		if (characterRun.getFontSize() > 0)
			style.append("font-size:").append(characterRun.getFontSize() / 2).append("pt;");
		String color = AbstractWordUtils.getColor(characterRun.getColor());
		if (characterRun.getColor() > 0 && color != null)
			style.append("color:").append(color).append(';');
		if (style.length() > 0)
			span.setAttribute("style", style.toString());
		block.appendChild(span);
		if (!WordToHtmlUtils.IS_EMAIL_TEL_CHECK_ENABLE) {
			span.appendChild(htmlDocumentFacade.createText(text));
			return;
		}
		Matcher matcher = EMAIL_TEL.matcher(text);
		int last = 0;
		while (matcher.find()) {
			span.appendChild(htmlDocumentFacade.createText(text.substring(last, matcher.start())));
			String found = matcher.group();
			Element link = htmlDocumentFacade.createHyperlink((matcher.group(1) != null ? "mailto:" : "tel:") + found);
			link.appendChild(htmlDocumentFacade.createText(found));
			span.appendChild(link);
			last = matcher.end();
		}
		span.appendChild(htmlDocumentFacade.createText(text.substring(last)));
	}

	@Override
	protected void processBookmarks(HWPFDocumentCore wordDocument, Element currentBlock, Range range,
			int currentTableLevel, List<Bookmark> rangeBookmarks) {
		Element parent = currentBlock;
		for (Bookmark bookmark : rangeBookmarks) {
			Element anchor = htmlDocumentFacade.createBookmark(bookmark.getName());
			parent.appendChild(anchor);
			parent = anchor;
		}
		processCharacters(wordDocument, currentTableLevel, range, parent);
	}

	@Override
	protected void processDocumentInformation(SummaryInformation summaryInformation) {
		if (summaryInformation.getTitle() != null && !summaryInformation.getTitle().isEmpty())
			htmlDocumentFacade.setTitle(summaryInformation.getTitle());
	}

	@Override
	protected void processDrawnObject(HWPFDocument doc, CharacterRun characterRun, OfficeDrawing officeDrawing,
			String path, Element block) {
		block.appendChild(htmlDocumentFacade.createImage(path));
	}

	@Override
	protected void processEndnoteAutonumbered(HWPFDocument wordDocument, int noteIndex, Element block,
			Range endnoteTextRange) {
		processNote(wordDocument, "e", noteIndex, block, endnoteTextRange);
	}

	@Override
	protected void processFootnoteAutonumbered(HWPFDocument wordDocument, int noteIndex, Element block,
			Range footnoteTextRange) {
		processNote(wordDocument, "f", noteIndex, block, footnoteTextRange);
	}

	/** The note's number in the text and the note itself at the end of the body. */
	private void processNote(HWPFDocument wordDocument, String kind, int noteIndex, Element block, Range noteRange) {
		String number = String.valueOf(noteIndex + 1);
		Element mark = htmlDocumentFacade.getDocument().createElement("sup");
		mark.appendChild(htmlDocumentFacade.createText(number));
		block.appendChild(mark);
		Element note = htmlDocumentFacade.createBlock();
		note.setAttribute("class", kind + "note");
		Element noteNumber = htmlDocumentFacade.getDocument().createElement("sup");
		noteNumber.appendChild(htmlDocumentFacade.createText(number));
		note.appendChild(noteNumber);
		htmlDocumentFacade.getBody().appendChild(note);
		processCharacters(wordDocument, Integer.MIN_VALUE, noteRange, note);
	}

	@Override
	protected void processHyperlink(HWPFDocumentCore wordDocument, Element currentBlock, Range textRange,
			int currentTableLevel, String hyperlink) {
		Element link = htmlDocumentFacade.createHyperlink(hyperlink);
		currentBlock.appendChild(link);
		processCharacters(wordDocument, currentTableLevel, textRange, link);
	}

	@Override
	protected void processImage(Element currentBlock, boolean inlined, Picture picture, String url) {
		currentBlock.appendChild(htmlDocumentFacade.createImage(url));
	}

	@Override
	protected void processImageWithoutPicturesManager(Element currentBlock, boolean inlined, Picture picture) {
		String name = picture.suggestFullFileName();
		pictureQueue.offer(new PictureFile(new File(picturesDir, name), picture.getContent()));
		startPictureWriter();
		currentBlock.appendChild(htmlDocumentFacade.createImage(name));
	}

	private static synchronized void startPictureWriter() {
		if (processThread != null)
			return;
		processThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (!Thread.currentThread().isInterrupted()) {
						PictureFile picture = pictureQueue.take();
						try (FileOutputStream out = new FileOutputStream(picture.file)) {
							out.write(picture.data);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} catch (InterruptedException e) {
					// the reader finished
				}
			}
		});
		processThread.setName("doc-pictures");
		processThread.setDaemon(true);
		processThread.start();
	}

	@Override
	protected void processLineBreak(Element block, CharacterRun characterRun) {
		block.appendChild(htmlDocumentFacade.createLineBreak());
	}

	@Override
	protected void processPageBreak(HWPFDocumentCore wordDocument, Element flow) {
		flow.appendChild(htmlDocumentFacade.getDocument().createElement("hr"));
	}

	@Override
	protected void processPageref(HWPFDocumentCore wordDocument, Element currentBlock, Range textRange,
			int currentTableLevel, String pageref) {
		Element link = htmlDocumentFacade.createHyperlink("#" + pageref);
		currentBlock.appendChild(link);
		processCharacters(wordDocument, currentTableLevel, textRange, link);
	}

	@Override
	protected void processParagraph(HWPFDocumentCore wordDocument, Element parentElement, int currentTableLevel,
			Paragraph paragraph, String bulletText) {
		Element p = htmlDocumentFacade.createParagraph();
		parentElement.appendChild(p);
		if (bulletText != null && !bulletText.isEmpty())
			p.appendChild(htmlDocumentFacade.createText(bulletText));
		processCharacters(wordDocument, currentTableLevel, paragraph, p);
	}

	@Override
	protected void processSection(HWPFDocumentCore wordDocument, Section section, int s) {
		Element div = htmlDocumentFacade.createBlock();
		htmlDocumentFacade.getBody().appendChild(div);
		processParagraphes(wordDocument, div, section, Integer.MIN_VALUE);
	}

	@Override
	protected void processTable(HWPFDocumentCore wordDocument, Element flow, Table table) {
		Element tableElement = htmlDocumentFacade.createTable();
		tableElement.setAttribute("border", "1");
		Element body = htmlDocumentFacade.createTableBody();
		for (int r = 0; r < table.numRows(); r++) {
			TableRow row = table.getRow(r);
			Element tr = htmlDocumentFacade.createTableRow();
			for (int c = 0; c < row.numCells(); c++) {
				TableCell cell = row.getCell(c);
				if (cell.isMerged() && !cell.isFirstMerged())
					continue;
				Element td = htmlDocumentFacade.createTableCell();
				tr.appendChild(td);
				processParagraphes(wordDocument, td, cell, table.getTableLevel());
			}
			body.appendChild(tr);
		}
		tableElement.appendChild(body);
		flow.appendChild(tableElement);
	}
}
