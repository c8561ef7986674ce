package app.sheet.relation.stream;

import app.sheet.ExcelReaderContext;
import app.sheet.ref.PartPaths;
import app.sheet.ref.rel.SheetRelationships;

/** Makes the relationship nodes of a part of the workbook the context reads. */
public class RelationStream {
    private final ExcelReaderContext context;

    public RelationStream(ExcelReaderContext context) {
        this.context = context;
    }

    /** The root of the relationships read from relsPath, its relative targets resolved from the source part's folder. */
    public SheetRelationships createRoot(String relsPath) {
        // From "xl/worksheets/_rels/sheet1.xml.rels", relative targets resolve against
        // "xl/worksheets".
        return new SheetRelationships(PartPaths.sourceFolderOf(relsPath));
    }

    public ExcelReaderContext getContext() {
        return context;
    }
}
