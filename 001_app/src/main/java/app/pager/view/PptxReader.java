package app.pager.view;

import android.os.Bundle;

import app.core.format.FileTypes;
import app.ppt.PptReader;

import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.openxml4j.opc.PackageAccess;
import org.apache.poi.sl.usermodel.SlideShow;
import org.apache.poi.xslf.usermodel.XMLSlideShow;

import java.io.File;

/**
 * The slide reader of OOXML presentations (.pptx, or one PptxReaderWrapper decrypted): the slide
 * show is read by POI XSLF and shown as PptReader shows a PowerPoint 97-2003 file.
 */
public class PptxReader extends PptReader {

    public PptxReader() {
        super(null);
        fileType = FileTypes.OOXML;
    }

    @Override
    protected SlideShow<?, ?> load(File file) throws Exception {
        OPCPackage pkg = OPCPackage.open(file, PackageAccess.READ);
        try {
            return new XMLSlideShow(pkg);
        } catch (RuntimeException e) {
            pkg.revert();
            throw e;
        }
    }

    @Override
    public void doAction(int action, Object args, Object result) {
        if (action == 10001 && result instanceof Bundle) {
            ((Bundle) result).putString("name", "PPTXReader");
            return;
        }
        super.doAction(action, args, result);
    }
}
