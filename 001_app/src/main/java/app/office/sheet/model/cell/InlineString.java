package app.office.sheet.model.cell;

import app.vtd.ValueException;
import app.vtd.VtdNav;
import com.ximpleware.VTDNav;

/**
 * A cell's inline string (&lt;is&gt;): its plain &lt;t&gt; or the &lt;t&gt; of each rich text run
 * (&lt;r&gt;) in order, read with the navigator on the &lt;is&gt; element and left there.
 */
public class InlineString {
    private final StringBuilder text = new StringBuilder();

    /** Starts a new read: the text read before is dropped. */
    public void init(VtdNav nav) {
        text.setLength(0);
    }

    public void parse(VtdNav nav) throws ValueException {
        if (nav.matchesElement(VTDNav.FIRST_CHILD, "*")) {
            do {
                String name = nav.getElementName(nav.getCurrentIndex());
                String local = name.substring(name.indexOf(':') + 1);
                if ("t".equals(local)) {
                    appendText(nav);
                } else if ("r".equals(local) && nav.matchesElement(VTDNav.FIRST_CHILD, "*")) {
                    do {
                        String child = nav.getElementName(nav.getCurrentIndex());
                        if ("t".equals(child.substring(child.indexOf(':') + 1))) {
                            appendText(nav);
                        }
                    } while (nav.matchesElement(VTDNav.NEXT_SIBLING, "*"));
                    nav.leave(VTDNav.PARENT);
                }
            } while (nav.matchesElement(VTDNav.NEXT_SIBLING, "*"));
            nav.leave(VTDNav.PARENT);
        }
    }

    private void appendText(VtdNav nav) throws ValueException {
        int idx = nav.getTextIndex();
        if (idx != -1) {
            text.append(nav.getString(idx));
        }
    }

    public String getText() {
        return text.toString();
    }
}
