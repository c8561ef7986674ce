package a.j;

import com.ximpleware.EOFException;
import com.ximpleware.EncodingException;
import com.ximpleware.EntityException;
import com.ximpleware.ParseException;
import com.ximpleware.VTDGen;

import app.error.SheetException;
import app.sheet.ExcelReaderContext;

/**
 * An XML part parsed for editing in place (VTD-XML's VTDGen): b sets its bytes, a parses them,
 * c gives the cursor over the result.
 */
public class l0 {
    private final VTDGen gen = new VTDGen();

    public void b(byte[] data) {
        // Must be called before a, which parses these bytes.
        gen.setDoc(data);
    }

    /** Parses the bytes set (namespace aware when ns); stops first when the reader is closed. */
    public void a(ExcelReaderContext context, boolean ns) throws i, h, f, d0, SheetException {
        if (context != null) {
            // Checked before parsing, so a closed reader never starts the parse.
            context.checkCancelled();
        }
        try {
            gen.parse(ns);
        } catch (EncodingException e) {
            throw new i(e.getMessage(), e);
        } catch (EOFException e) {
            throw new h(e.getMessage(), e);
        } catch (EntityException e) {
            throw new f(e.getMessage(), e);
        } catch (ParseException e) {
            throw new d0(e.getMessage(), e);
        }
    }

    public m0 c() {
        // Each call wraps the library's navigator in a new m0.
        return new m0(gen.getNav());
    }
}
