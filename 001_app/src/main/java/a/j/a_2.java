package a.j;

import com.ximpleware.AutoPilot;
import com.ximpleware.NavException;
import com.ximpleware.XPathEvalException;
import com.ximpleware.XPathParseException;

/**
 * XPath over a cursor (VTD-XML's AutoPilot): g selects an expression, c moves the cursor to the
 * first node it finds and gives its index, -1 when there is none.
 */
public class a_2 {
    private final AutoPilot pilot;

    public a_2(m0 nav) {
        pilot = new AutoPilot(nav.nav);
    }

    public void g(String xpath) throws a0 {
        try {
            // Resetting first drops any expression selected before, so evaluation starts over.
            pilot.resetXPath();
            pilot.selectXPath(xpath);
        } catch (XPathParseException e) {
            throw new a0(e.getMessage(), e);
        }
    }

    public int c() throws r0, q0 {
        try {
            // Later calls step through further matches, then give -1.
            return pilot.evalXPath();
        } catch (XPathEvalException e) {
            throw new r0(e.getMessage(), e);
        } catch (NavException e) {
            throw new q0(e.getMessage(), e);
        }
    }
}
