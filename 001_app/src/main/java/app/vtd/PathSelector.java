package app.vtd;

import com.ximpleware.AutoPilot;
import com.ximpleware.NavException;
import com.ximpleware.XPathEvalException;
import com.ximpleware.XPathParseException;

/**
 * XPath over a navigator (VTD-XML's AutoPilot): select an expression, then each evalXPath moves
 * the navigator to the next node found.
 */
public class PathSelector {
    private final AutoPilot pilot;

    public PathSelector(VtdNav nav) {
        pilot = new AutoPilot(nav.nav);
    }

    public void selectXPath(String xpath) throws FormatException {
        try {
            // Drops the previous expression so one selector can be reused.
            pilot.resetXPath();
            pilot.selectXPath(xpath);
        } catch (XPathParseException e) {
            throw new FormatException(e.getMessage(), e);
        }
    }

    /** The index of the next node found (the navigator is moved there); -1 when there is no more. */
    public int evalXPath() throws LabelException, ValueException {
        try {
            // Errors are rethrown as this package's exception types: NavException as
            // ValueException, XPathEvalException as LabelException.
            return pilot.evalXPath();
        } catch (XPathEvalException e) {
            throw new LabelException(e.getMessage(), e);
        } catch (NavException e) {
            throw new ValueException(e.getMessage(), e);
        }
    }
}
