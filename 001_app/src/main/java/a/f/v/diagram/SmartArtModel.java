/*
 * Wraps a diagram data model whose "ptLst" child holds points and whose "cxnLst" child holds
 * connections with srcId, destId and type. indexConnections turns presOf and presParOf connections
 * into links stored on the ModelPoint objects. The find, collect and count methods scan the two
 * lists linearly on each call. findLayoutForFirstPoint goes from the document point, through its
 * first presOf id, to that point's prSet name and then to the matching layoutNode. buildShapeTree
 * wraps each point's text bodies in bare sp shapes.
 */
package a.f.v.diagram;

import app.format.ooxml.XmlNode;
import app.format.ooxml.drawing.DrawingShape;
import app.format.ooxml.drawing.DrawingTree;
import app.format.ooxml.drawing.TextBody;

import android.text.TextUtils;

import java.util.List;

public class SmartArtModel extends XmlNode {

	public SmartArtModel()
		{
		}

	// dir == true: match on source id and return the destination id, else the other way round
	String findConnectedId(String dest, String type, boolean dir)
		{
		// Returns the first matching connection's other end, or an empty string when there is no
		// connection list or no match. A missing type attribute counts as "parOf", and type is
		// compared case-sensitively. Example: a connection with srcId "A", destId "B" and type
		// "presOf" makes findConnectedId("B", "presOf", false) return "A".
		String      targetId = "";
		XmlNode     cxnList  = findChild("cxnLst"); // specific to data model
		
		if ( cxnList == null )
			return(targetId);		
		
		XmlNode	cxnChild;
		List<XmlNode>	children = cxnList.childNodes;
		
		if ( children == null )
			return(targetId);
		
		for (int k = 0; k < children.size(); k++)
			{
			cxnChild = children.get(k);
			
			if ( cxnChild == null )
				continue;
			
			String srcId  = cxnChild.getAttr("srcId");
			String destId = cxnChild.getAttr("destId");
			String appType  = cxnChild.getAttr("type");
			
			if ( appType == null )
				appType = "parOf";
			
			if ( ! type.equals(appType) )
				continue;
			
			// Each connection of the wanted type must carry the id attribute being compared, since
			// equals is called on it.
			if ( dir )
				{
				if ( srcId.equals(dest) )	
					{
					targetId = destId;
					break;
					}
				}
			else
				{	
			if ( destId.equals(dest) )	
				{
				targetId = srcId;
				break;
				}
		}
		}
		return(targetId);
		}
	
	/**
	 * Counts connections of the given type (a missing type is read as "parOf") whose srcId equals
	 * dest exactly; each such connection must carry srcId.
	 */
	int countConnections(String dest, String type)
		{
		int       count = 0;
		XmlNode   cxnLst  = findChild("cxnLst"); // specific to data model
		
		if ( cxnLst == null )
			return(count);
		
		XmlNode	cxnChild;
		List<XmlNode>	children = cxnLst.childNodes;
		
		if ( children == null )
			return(count);
		
		for (int k = 0; k < children.size(); k++)
			{
			cxnChild = children.get(k);
			
			if ( cxnChild == null )
				continue;
			
			String srcId    = cxnChild.getAttr("srcId");
			String destId   = cxnChild.getAttr("destId");
			String appType  = cxnChild.getAttr("type");
			
			if ( appType == null )
				appType = "parOf";
			
			if ( ! type.equals(appType) )
				continue;
			
			if ( ! srcId.equals(dest) )	
				continue;
			
			count++;
			}
		
		return count;
		}

	/**
	 * Returns the first point whose modelId matches case-insensitively, or null; points without a
	 * modelId are skipped.
	 */
	XmlNode findPointByModelId(String entry)
		{
		XmlNode	children = findChild("ptLst"); // specific to the data model

		XmlNode    nextPt;
		
		if ( children == null || children.childNodes == null )
			return(null);

		for (int k = 0; k < children.childNodes.size(); k++)
			{
			nextPt = children.childNodes.get(k);
			
			if ( nextPt == null )
				continue;
			
			String modelId = nextPt.getAttr("modelId");		
			
			if ( modelId == null )
				continue; // still possible
			
			if ( entry.equalsIgnoreCase(modelId) )	
				return(nextPt);
			}
		
		return null;
		}
	
	/**
	 * Appends every match in list order, not just the first; each matching node must be a
	 * ModelPoint for the cast.
	 */
	public void collectPointsByModelId(String dest, List<ModelPoint> places)
		{
		XmlNode	children = findChild("ptLst"); // specific to the data model
		
		XmlNode    nextPt;
		
		if ( children == null || children.childNodes == null )
			return;
		
		for (int k = 0; k < children.childNodes.size(); k++)
			{
			nextPt = children.childNodes.get(k);
			
			if ( nextPt == null )
				continue;
			
			String modelId = nextPt.getAttr("modelId");
			
			if ( modelId == null )
				continue; // still possible
			
			if ( dest.equalsIgnoreCase(modelId) )	
				places.add((ModelPoint)nextPt);
			}
		}
	
	/**
	 * Unlike findPointByPresName, the name comparison here is case-sensitive; points lacking a
	 * prSet are skipped.
	 */
	public void collectPointsByPresName(String name, List<ModelPoint> places)
		{
		XmlNode	children = findChild("ptLst"); // specific to the data model
		
		ModelPoint point;
		XmlNode    nextPt;
		
		if ( children == null || children.childNodes == null )
			return;
		
		for (int k = 0; k < children.childNodes.size(); k++)
			{
			nextPt = children.childNodes.get(k);
			point  = (ModelPoint)nextPt;
			
			if ( point == null )
				continue;
			
			if ( point.getPropertySet() == null )
				continue;
			
			String modelId = point.getPropertySet().getPresName();
			
			if ( modelId == null )
				continue; // still possible
			
			if ( name.equals(modelId) )	
				places.add(point);
			}
		}
	
	/**
	 * Uses the same rule as collectPointsByPresName, so the count equals the number of points that
	 * method would add.
	 */
	public int countPointsByPresName(String name)
		{
		int        count = 0;
		XmlNode	children = findChild("ptLst"); // specific to the data model
		
		ModelPoint point;
		XmlNode    nextPt;
		
		if ( children == null || children.childNodes == null )
			return(count);
		
		for (int k = 0; k < children.childNodes.size(); k++)
			{
			nextPt = children.childNodes.get(k);
			point  = (ModelPoint)nextPt;
			
			if ( point == null )
				continue;
			
			if ( point.getPropertySet() == null )
				continue;
			
			String modelId = point.getPropertySet().getPresName();
			
			if ( modelId == null )
				continue; // still possible
			
			if ( name.equals(modelId) )	
				count++;
			}
		return(count);
		}
	
	/**
	 * Must run before ModelPoint links are read. A presOf connection records destId in the source
	 * point's presOfIds and adds the source as a child of the destination point, with destOrd as
	 * order and srcOrd as step. A presParOf connection sets the destination point's presName to
	 * srcId. Both ends must exist in ptLst, since the lookups are dereferenced directly. Example:
	 * srcId "1", destId "5", srcOrd "2", destOrd "0" gives point 1 presOfIds ["5"] and point 5 a
	 * child "1" with order 0 and step 2.
	 */
	public void indexConnections()
		{
		XmlNode	cxnList       = findChild("cxnLst");
		XmlNode	cxnChild;
		
		if ( cxnList == null )
			return;
		
		List<XmlNode>	children = cxnList.childNodes;
		
		if ( children == null )
			return;
		
		for (int k = 0; k < children.size(); k++)
			{
			cxnChild = children.get(k);
			
			if ( cxnChild == null )
				continue;
			
			String appSource = cxnChild.getAttr("srcId");
			String appTarget = cxnChild.getAttr("destId");
			String appType   = cxnChild.getAttr("type");
			String destOrd   = cxnChild.getAttr("destOrd");
			String order     = cxnChild.getAttr("srcOrd");
			
			// Missing or non-numeric ordinals become 0.
			int    cursor    = parseIntOrZero(destOrd);
			int    child     = parseIntOrZero(order);
			
			// Connection types are compared case-insensitively here, unlike in findConnectedId and
			// countConnections.
			if ( "presOf".equalsIgnoreCase(appType) )	
				{
				((ModelPoint)findPointByModelId(appSource)). addPresOfId(appTarget);
				
				((ModelPoint)findPointByModelId(appTarget)).    addChild(appSource, cursor, child);
				}
			else
			if ( "presParOf".equalsIgnoreCase(appType) )
				{
				((ModelPoint)findPointByModelId(appTarget)).setPresName(appSource);
				}
			}
		}
	
	/**
	 * Integer.parseInt throws on null as well as on malformed text, so both give 0.
	 */
	int parseIntOrZero(String text)
		{
		try
			{
			int item = Integer.parseInt(text);
			return(item);
			}
		
		catch (Exception e)
			{
			return(0);
			}
		}
	
	/**
	 * Returns relId from the first extLst child that has a dataModelExt child, or null.
	 */
	public String getRelId()
		{
		XmlNode	list =  findChild("extLst");	

		if ( list == null || list.childNodes == null )
			return(null);

		XmlNode	item,complex;

		for (int k = 0; k < list.childNodes.size(); k++)
			{
			item = list.childNodes.get(k);
	
			complex = item.findChild("dataModelExt"); // specific to data model

			if ( complex != null )
				return(complex.getAttr("relId"));
			}

		return(null);
		}
	
	/**
	 * Returns the first point whose type is "doc" (case-insensitively), or null.
	 */
	ModelPoint getDocumentPoint()
		{
		XmlNode	 first;	
		XmlNode	children = findChild("ptLst"); // specific to the data model
		
		if ( children == null || children.childNodes == null )
			return(null);
		
		for (int k = 0; k < children.childNodes.size(); k++)
			{
			first = children.childNodes.get(k);
			ModelPoint point   = (ModelPoint)first;
			
			if ( point == null )
				continue;
			
			if ( point.isDocument() )	
				return(point);
			}
		
		return(null);
		}
	
	/**
	 * Finds the presentation id for modelId. It first tries a presOf connection ending at modelId.
	 * Failing that, it follows a presParOf connection starting at modelId and then a presOf
	 * connection ending at that connection's destination. With an id found, the result is the
	 * number of parOf connections starting at it.
	 */
	int countChildrenOfPoint(String modelId)
		{
		String presId = this.findConnectedId(modelId, "presOf", false);
		
		if ( TextUtils.isEmpty(presId) )
			{
			String parId = this.findConnectedId(modelId, "presParOf", true);
			
			if ( ! TextUtils.isEmpty(parId) )	
				presId = this.findConnectedId(parId, "presOf", false);
			}
		
		if ( ! TextUtils.isEmpty(presId) )	
			{
			int count = this.countConnections(presId, "parOf");
			return(count);
			}
		else
			return(countConnections(presId, "presParOf"));
		}

	/**
	 * A non-null modelId must name an existing point, since the found point is dereferenced.
	 */
	PresNode getPropsByModelId(String modelId)
		{
		if ( modelId == null )
			return(null);
		
		XmlNode            point = findPointByModelId(modelId);             // belongs to data model
		
		return(((ModelPoint)point).getPropertySet());
		}

	PresNode getPropsByPresName(String presName)
		{
		XmlNode            point = findPointByPresName(presName);           // belongs to data model
		
		if ( point == null )
			return(null);
		
		return(((ModelPoint)point).getPropertySet());
		}

	XmlNode findPointByPresName(String entry)
		{
		XmlNode	children = findChild("ptLst"); // specific to the data model

		XmlNode    nextPt;
		
		if ( children == null || children.childNodes == null )
			return(null);

		for (int k = 0; k < children.childNodes.size(); k++)
			{
			nextPt = children.childNodes.get(k);
			ModelPoint point   = (ModelPoint)nextPt;
			
			if ( point == null )
				continue;
			
			PresNode    prSet = point.getPropertySet();
			
			if ( prSet == null )
				continue;
			
			String presType = prSet.getPresName();		
			
			if ( presType == null )
				continue;
			
			if ( entry.equalsIgnoreCase(presType) )	
				return(nextPt);
			}
		
		return null;
		}

	/**
	 * Requires a document point; its first presOf id selects the point whose prSet name is looked
	 * up in the layout. Returns null when the document point has no presOf ids or that point has
	 * no prSet.
	 */
	public XmlNode findLayoutForFirstPoint(XmlNode layout)
		{
		ModelPoint doc    = getDocumentPoint();		
		PresNode   prSet  = null;	
		List<String> idList = doc.presOfIds;
		
		if ( idList != null )
			prSet = getPropsByModelId(idList.get(0));
		
		if ( prSet != null )
			return(findLayoutNode(prSet, layout));
		
		return(null);
		}

	/**
	 * Searches the direct layoutNode children of results for a name matching case-insensitively,
	 * then descends through the first forEach child at each level. On a hit, each level passes its
	 * own container to setChild under "layout_parent" as the recursion unwinds, so the outermost
	 * container's call is the last one made.
	 */
	XmlNode findLayoutNode(PresNode name, XmlNode results)
		{
		XmlNode	retValue = null;
		
		if ( name == null )
			return(null);
		
		if ( name.getPresName() == null )
			return(null);
		
		String	entry = name.getPresName();
		
		if ( results != null )
			{
			List<XmlNode> mList = results.childNodes;
			XmlNode	nextPt;
			
			if ( mList != null )
				for (int k = 0; k < mList.size(); k++)
					{
					nextPt = mList.get(k);
					
					if ( nextPt == null )
						continue;
					
					if ( ! nextPt.tagName.equalsIgnoreCase("layoutNode") )	
						continue;				
					
					String presType = nextPt.getAttr("name");		
					
					if ( entry.equalsIgnoreCase(presType) )	
						{
						retValue = nextPt;
						break;
						}
					}
			}
		
		// not found on this level: search the nested forEach
		if ( retValue == null && results != null )
			retValue = findLayoutNode(name, results.findChild("forEach"));
		
		if ( retValue != null )
			retValue.setChild("layout_parent", results);		 // remember the layout parent
		
		return(retValue);
		}
	
	/**
	 * Always returns a tree, empty when there is no point list. Each point with child nodes gets
	 * one new sp shape, even if it has no TextBody child; points without children get none.
	 */
	public DrawingTree buildShapeTree()
		{
		DrawingTree   tree   = new DrawingTree();
		XmlNode	children      = findChild("ptLst");
		XmlNode	txBody;
		
		if ( children == null || children.childNodes == null )
			return(tree);
		
		for (int k = 0; k < children.childNodes.size(); k++)
			{
			XmlNode point = children.childNodes.get(k);
			
			if ( point == null )
				continue;
			
			List<XmlNode> mList =  point.childNodes;
			
			if ( mList == null )
				continue;
			
			XmlNode      shape = new DrawingShape();
			
			shape.tagName = "sp";
			
			for (int b = 0; b < mList.size(); b++)
				{
				txBody = mList.get(b);
				
				// Every TextBody child is passed to setChild under the same "txBody" key.
				if ( txBody instanceof TextBody )
					shape.setChild("txBody", txBody);
				}
			
			tree.addShape(shape);
			}	
		
		return(tree);
		}

	}
