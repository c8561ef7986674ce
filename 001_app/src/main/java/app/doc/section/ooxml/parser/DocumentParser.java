package app.doc.section.ooxml.parser;

import app.doc.section.SectionProperties;
import app.doc.xml.chart.Chart;
import app.error.SheetException;
import app.format.ooxml.XmlNode;
import app.layout.table.ImageSource;

import java.util.List;

/**
 * Reads a word package for its loader: the main document, its sections, the header and footer
 * parts asked for, charts, and the targets of relationships.
 */
public interface DocumentParser {
    /**
     * The configuration object for the reader; this class keeps it as given.
     */
    void setConfig(Object config);

    /** The package file to read. */
    void setSource(String path);

    /** The main document, or null when the package has none. */
    XmlNode readDocument() throws SheetException;

    /** Adds the document's sections to sections in order; returns the page background (null: none). */
    ImageSource parseDocument(List<SectionProperties> sections, boolean hasSectionNoRef) throws SheetException;

    /** Reads the header or footer part of a relationship id into the document. */
    void loadPart(String id);

    /**
     * The chart part that a relationship id of the main part points to, or null when there is
     * none.
     */
    Chart findChart(String refId);

    /** The package path of a relationship target seen from the part being converted (mode). */
    String resolvePath(String path, int mode, XmlNode relations);

    /**
     * A new element, with one attribute when key is given.
     */
    XmlNode newElement(String name, String nameSpace, String key, String val);

    /** Reading is over: the package stays open for parts read later. */
    void close();

    /**
     * Drops the parsed document, so header and footer parts can no longer be loaded into it.
     */
    void release();

    /**
     * Forgets the main part's relationships: ids then resolve to no target.
     */
    void finish();

    /** The package path of the main part (the officeDocument target of _rels/.rels) read last. */
    String getMainPart();
}
