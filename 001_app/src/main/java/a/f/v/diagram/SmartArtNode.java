/*
 * Plain XmlNode subtype that adds only a no-argument constructor.
 */
package a.f.v.diagram;

import app.format.ooxml.XmlNode;

public class SmartArtNode extends XmlNode {

		public SmartArtNode()
			{
			}

		}
