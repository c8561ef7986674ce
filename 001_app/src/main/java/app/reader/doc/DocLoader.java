package app.reader.doc;

import android.app.Activity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.hwpf.converter.WordToHtmlConverter;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Converts a .doc into docreader.html in the work folder (pictures in the base folder, resolved against the base
 * URL). open checks the file, parse converts it; parse's exceptions tell the reader why it failed.
 */
public class DocLoader {
	public static Activity activity;

	public boolean failed = false;

	private String path;
	private String workDir;
	private String basePath;
	private String baseUrl;

	public void setWorkDir(String workDir) {
		this.workDir = workDir;
	}

	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public void open(String path) {
		this.path = path;
		// open only checks that the path names an existing file; parse reads it.
		failed = path == null || !new File(path).isFile();
	}

	public void parse() throws IOException {
		HWPFDocument document;
		// POIFS reads the whole stream into memory, so the stream can be closed once the document
		// is built.
		try (InputStream in = new FileInputStream(path)) {
			// POIFS tells an Office 2007+ file (OfficeXmlFileException) from other non-Word data (IOException)
			document = new HWPFDocument(new POIFSFileSystem(in));
		}
		Document html;
		try {
			html = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			// Wrapped so parse has one checked exception type.
			throw new IOException(e);
		}
		// Pictures go to basePath, or to workDir when there is none. The folder is created if
		// missing.
		File pictures = new File(basePath != null ? basePath : workDir);
		pictures.mkdirs();
		WordToHtmlConverter converter = new WordToHtmlConverter(html, pictures);
		converter.processDocument(document);
		if (baseUrl != null) {
			Element base = html.createElement("base");
			base.setAttribute("href", baseUrl.endsWith("/") ? baseUrl : baseUrl + "/");
			converter.getHtmlDocumentFacade().getHead().appendChild(base);
		}
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			// The "html" method writes HTML syntax rather than XML.
			transformer.setOutputProperty(OutputKeys.METHOD, "html");
			transformer.transform(new DOMSource(html), new StreamResult(new File(workDir, "docreader.html")));
		} catch (TransformerException e) {
			throw new IOException(e);
		}
	}

	public void release() {
		// Only the path is forgotten; the written files stay.
		path = null;
	}
}
