/*
 * A parent node whose recognised child elements are inline and anchor; all writing is left to the
 * parent class.
 */
package app.text.layout;

import docx.model.ParentNode;
import docx.model.io.xml.XmlWriter;

public class DrawingPlacement extends ParentNode {
   private static final String[] WRAP_MODES = new String[]{"inline", "anchor"};

   @Override
   public String[] getChildNames() {
      return WRAP_MODES;
   }

   @Override
   public void write(XmlWriter writer) {
      super.write(writer);
   }
}
