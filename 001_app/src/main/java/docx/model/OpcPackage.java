/*
 * Holds the parts of a wordprocessing package: a main document part, an optional content types
 * part and a map of frame objects kept in insertion order. createWithType only records the
 * document type and picks the matching main content type from a four-entry table. createFromPart
 * opens the given reader, checks for an officeDocument relationship, attaches relationships and a
 * document built from the given CaretPosition, and loads content types. save writes the main part
 * and then closes the content types part. addRelationship registers an override and asks the main
 * part to create the new part.
 */
package docx.model;

import app.cache.CaretPosition;
import docx.model.io.PackageReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
* Convenient class as wrapper for various parts extracted from docx package
 */

public class OpcPackage extends PackageBase{

    /**
     * Indexed by CharStats ordinal in createWithType, so only the first four constants map to a
     * content type, and a later ordinal throws ArrayIndexOutOfBoundsException. The array is
     * assigned in the instance initializer on every construction, and createWithType reads it only
     * after constructing a package.
     */
    private static String[] contentTypes;
    private CharStats documentType;

    {

        contentTypes = new String[] { "application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.template.main+xml",
                "application/vnd.ms-word.document.macroEnabled.main+xml",
                "application/vnd.ms-word.template.macroEnabledTemplate.main+xml"};
    }

    private ContentTypesPart corePart;
    private MainDocumentPart mainPart;

    /**
     * LinkedHashMap keeps the parts in the order they were put.
     */
    Map<String, FrameObject> parts = new LinkedHashMap<String, FrameObject>();

    public OpcPackage() {}

    public static OpcPackage create(PackageReader mSource, CharStats type) {
        return createWithType(mSource, type, true);
    }

    public MainDocumentPart newMainPart() {
        MainDocumentPart mainDocumentPart = new MainDocumentPart();
        // Registers the new part under this package's contentType, then caches it as mainPart so
        // that save, flushMainPart and addRelationship reach it.
        addPart(mainDocumentPart, contentType);
        return (this.mainPart = mainDocumentPart);
    }


    public void flushMainPart() {
        if(mainPart != null)
            mainPart.close();
    }

    public MainDocumentPart getMainPart() {
        return mainPart;
    }


    /**
     * save this package
     */

    public void save() throws IOException {
        MainDocumentPart mainDocumentPart = getMainPart();
        if(mainDocumentPart != null) {
            mainDocumentPart.save();
            }
        ContentTypesPart ct = corePart;
        if (ct != null) {
            ct.close();
            }
        }


    public static OpcPackage createWithType(PackageReader mSource, CharStats type, boolean contentCreate) {
        OpcPackage mPackage = new OpcPackage();
        mPackage.documentType = type;
        mPackage.contentType = contentTypes[type.ordinal()];
        return mPackage;
    }

    public String getPartContent(String contentPath) {
        return getMainPart().getPartContent(contentPath);
    }


    public static OpcPackage createFromPart(CaretPosition part, PackageReader mSource) {
        OpcPackage mPackage = new OpcPackage();
        mPackage.open(mSource);
        mPackage.loadRelationships(part);
        return mPackage;
    }



    public DocumentPart addRelationship(String relType, String target) {
        ContentTypesPart ct = corePart;
        if(ct != null)
            ct.addOverride(relType, target);
        // A main part must exist here: the override is registered first, and then creation is
        // delegated to the main part.
        return getMainPart().createPart(relType);
    }



    public FrameObject createPart(Relationship relationship) {
        if(relationship == null)
            return null;
        // Dispatches on the relationship type; unknown types produce null.
        String relationshipType = relationship.type;
        FrameObject part = null;
        switch (relationshipType) {
            case "http://purl.oclc.org/ooxml/officeDocument/relationships/officeDocument":
            case "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument":
                // Besides being returned, the new part replaces this package's mainPart.
                part = this.mainPart = new MainDocumentPart();
                break;
            case "http://schemas.openxmlformats.org/package/2006/content-types":
                part = new ContentTypesPart();
                break;
        }
        return part;
    }

    private void loadRelationships(CaretPosition part) {
        List<Relationship> relationships = rels.getRelationships();
        // Becomes true once either officeDocument relation type, transitional or strict, appears;
        // only then are the relationships attached.
        boolean relType = false;
        for (Relationship relationship : relationships) {
            if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument".equals(relationship.type)
                    || "http://purl.oclc.org/ooxml/officeDocument/relationships/officeDocument".equals(relationship.type)) {
                relType = true;
                break;
            }
        }

        if (relType) {
            attachRelationships(this, null, relationships);
        }

        if (mainPart != null)
            attachDocument(mainPart, part);

        // A content types part is built only when rels carries content types, and it is loaded
        // from the inherited source.
        if (rels.getContentTypes() != null) {
            corePart = new ContentTypesPart();
            corePart.setDefaults(rels.getContentTypes());
            corePart.load(source, null, null, null);
        }
    }

    private void attachDocument(MainDocumentPart mainPart, CaretPosition part) {
        if(mainPart == null) return;
        String reltype = mainPart.getRelationType();
        // Both the transitional and the strict relation types get a document attached here.
        if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument".equals(reltype)
                || "http://purl.oclc.org/ooxml/officeDocument/relationships/officeDocument".equals(reltype)) {
            // The document is built from the CaretPosition that was passed to createFromPart.
            mainPart.attachDocument(ElementFactory.createDocumentFromPart(part));
        }
    }
 }
