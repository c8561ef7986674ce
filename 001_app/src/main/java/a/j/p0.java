package a.j;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import com.ximpleware.ModifyException;
import com.ximpleware.NavException;
import com.ximpleware.TranscodeException;
import com.ximpleware.XMLModifier;

/**
 * Edits to a parsed XML part, applied when it is written out (VTD-XML's XMLModifier): a(m0) binds
 * the cursor, a(int, String) replaces a token, a(String) inserts text after the cursor's element,
 * b(String) after its start tag, a(OutputStream) writes the edited part.
 */
public class p0 {
    private XMLModifier modifier;

    /**
     * Must be called first: the other methods use the modifier it creates and throw
     * NullPointerException before it.
     */
    public void a(m0 nav) throws z {
        try {
            modifier = new XMLModifier(nav.nav);
        } catch (ModifyException e) {
            throw new z(e.getMessage(), e);
        }
    }

    public void a(int index, String value) throws z, UnsupportedEncodingException {
        try {
            // The edit is only queued; the part changes when a(OutputStream) writes it.
            modifier.updateToken(index, value);
        } catch (ModifyException e) {
            throw new z(e.getMessage(), e);
        }
    }

    public void a(String xml) throws z, UnsupportedEncodingException, q0 {
        try {
            // Inserts after whatever element the cursor is on at the call, so place the cursor
            // first.
            modifier.insertAfterElement(xml);
        } catch (ModifyException e) {
            throw new z(e.getMessage(), e);
        } catch (NavException e) {
            throw new q0(e.getMessage(), e);
        }
    }

    public void b(String xml) throws z, UnsupportedEncodingException, q0 {
        try {
            // After the start tag, so the text becomes the element's first content.
            modifier.insertAfterHead(xml);
        } catch (ModifyException e) {
            throw new z(e.getMessage(), e);
        } catch (NavException e) {
            throw new q0(e.getMessage(), e);
        }
    }

    public void a(OutputStream out) throws IOException, h0, z {
        try {
            // Writes the part with all queued edits applied.
            modifier.output(out);
        } catch (ModifyException e) {
            throw new z(e.getMessage(), e);
        } catch (TranscodeException e) {
            throw new h0(e.getMessage(), e);
        }
    }
}
