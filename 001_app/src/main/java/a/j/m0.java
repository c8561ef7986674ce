package a.j;

import com.ximpleware.NavException;
import com.ximpleware.VTDNav;

/**
 * The cursor over a parsed XML part (VTD-XML's VTDNav): d finds an attribute's value token on the
 * current element, F reads a token's text.
 */
public class m0 {
    /**
     * Package-private so that a_2 and p0 can work on the same navigator.
     */
    final VTDNav nav;

    m0(VTDNav nav) {
        this.nav = nav;
    }

    /** The token index of the attribute's value on the current element; -1 when it has none. */
    public int d(String name) throws q0 {
        try {
            // Looks only at the element the cursor is on now.
            return nav.getAttrVal(name);
        } catch (NavException e) {
            throw new q0(e.getMessage(), e);
        }
    }

    /** A token's string, entities resolved. */
    public String F(int index) throws q0 {
        try {
            return nav.toString(index);
        } catch (NavException e) {
            throw new q0(e.getMessage(), e);
        }
    }
}
