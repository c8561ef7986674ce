/*
 * Static readers for layout attributes of a point node. Each looks on the node itself first and
 * falls back to its "presOf" child when the attribute is missing. Numbers are parsed with a
 * default that is kept when parsing fails.
 */
package a.f.v.diagram;

import app.format.ooxml.XmlNode;

public class PresAttributes extends XmlNode
	{
	public PresAttributes()
		{
		}

	/**
	 * An absent attribute or any value other than "0" gives true; only "0" gives false. node must
	 * be non-null.
	 */
	public static boolean shouldHideLastTrans(XmlNode node)
		{
		boolean   ignore = true;
		String      att    = node.getAttr("hideLastTrans");
		String      alpha  = "0";

		if ( att != null )
			{
			if ( ! att.equals(alpha) )
				return(true);
			else
				return(false);
			}

		return(ignore);
		}

	/**
	 * True only for axis "followSib" when hideLastTrans is not "0".
	 */
	public static boolean isFollowSibling(XmlNode node)
		{
		String attach = getAxis(node);

		return((attach != null) && attach.equals("followSib") && shouldHideLastTrans(node));
		}

	public static boolean isNodeType(XmlNode node)
		{
		String type = getPtType(node);

		return(((type != null) && type.equals("node")));
		}

	public static String getPtType(XmlNode ptNode)
		{
		String id = ptNode.getAttr("ptType");

		if ( id == null )
			{
			XmlNode control = ptNode.findChild("presOf");

			if ( control != null )
				id = control.getAttr("ptType");
			}

		return(id);
		}

	public static String getAxis(XmlNode ptNode)
		{
		String id = ptNode.getAttr("axis");

		if ( id == null )
			{
			XmlNode control = ptNode.findChild("presOf");

			if ( control != null )
				id = control.getAttr("axis");
			}

		return(id);
		}


	/**
	 * Defaults to 1 when the attribute is missing on both nodes or is not an integer: "3" gives 3,
	 * "x" gives 1.
	 */
	public static int getStep(XmlNode ptNode)
		{
		String sStep = ptNode.getAttr("step");
		if ( sStep== null )
			{
			XmlNode control = ptNode.findChild("presOf");
			if ( control != null )
				sStep = control.getAttr("step");
			}

		int iStep = 1;
		if ( sStep != null )
			{
			try	{
				iStep = Integer.parseInt(sStep);
				}
			catch (Exception e)
				{
				}
				
			}
		return(iStep);
		}

	/**
	 * Same lookup as getStep, but returns -1 when the count is missing or unparsable.
	 */
	public static int getCount(XmlNode ptNode)
		{
		String str = ptNode.getAttr("cnt");
		if ( str== null )
			{
			XmlNode control = ptNode.findChild("presOf");
			if ( control != null )
				str = control.getAttr("cnt");
			}

		int retValue = -1;
		if ( str != null )
			{
			try	{
				retValue = Integer.parseInt(str);
				}
			catch (Exception e)
				{
				}
				
			}
		return(retValue);
		}

	}
