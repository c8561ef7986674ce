package a.f.v.diagram;

import android.text.TextUtils;

import app.format.ooxml.XmlNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Processes the layoutNodes, generating shape tree.
 * Walks the layout parts, so that we can appropriately instantiate the layoutNodes.
 */

public class LayoutWalker extends DiagramWalker
{
  /**
   * Position of the current item within the items collected for a layoutNode; processForEach
   * resets it per iteration and restores it afterwards.
   */
  int            index   = 0;
  int            depth   = 0;
  int            nestCount     = 0;

  /**
   * Parent shape that newly resolved shapes are attached to; swapped during a child walk so nested
   * layoutNodes attach beneath their own shape.
   */
  ShapeNode output = null;

  /**
   * Last layoutNode seen as the parent of a choose element; processBranch measures its depth to
   * test branch conditions.
   */
  SmartArtShape ifNode = null;

  public LayoutWalker( ShapeNode shape )
  {
    output = shape;
  }

  /**
   * Generates a new shape (visual node), for the layoutNode.
   *
   * @param defNode - shape definition (layoutNode)
   * @param id - desired shape id (i.e., for creating shape with specified id)
   */
  public static ShapeNode resolveTarget(SmartArtShape defNode, String id )
  {
    ShapeNode output = null;

    if( defNode.buildProperties() != null )
    {
      output = new ShapeNode( defNode.buildProperties() );
      output.text = defNode.getName();
      defNode.addLayout( output );
    }
    else if (!TextUtils.isEmpty(id))
    {
      XmlNode node = defNode.findShapeChild( id );
      if( node != null )
      {
        output = new ShapeNode(node);
        output.text = defNode.getName();
        defNode.addLayout(output);
      }
    }

    return output;
  }

  /**
   * Generates a new shape (visual node) for the layoutNode without a specific id.
   *
   * @param node - layoutNode
   */
  public static ShapeNode resolveEmpty( SmartArtShape node )
  {
    // An empty id skips the child lookup, so this only succeeds when the definition has its own
    // shape properties.
    return resolveTarget(node, "");
  }

  void processLayoutNode( SmartArtShape defNode )
  {
    if( defNode == null )
      return;

    // get layoutNode name
    String def = getName(defNode);

    List<ModelPoint> found = new ArrayList<ModelPoint>();
    collectItems( def, found );

    ShapeNode node = null;

    // Does nothing when no items match or when the forEach index has run past them, so surplus
    // iterations create no shapes.
    if( found.size() != 0 && index < found.size() )
    {
      ModelPoint item = found.get( index );

      if( item.getPropertySet() != null )
      {
        String id = "";
        if( item.getPropertySet().getDirection() != null )
          id = item.getPropertySet().getDirection();

        // A node already laid out reuses the current parent rather than creating a second shape
        // for it.
        if( defNode.laidOut )
          node = output;
        else
        {
          node = resolveTarget( defNode, id );

          // this id (srcId) maps to a layoutNode, so we create that as new visual node and attach to the parent
          if( node != null )
            output.addChild( (XmlNode)node );
        }

        if( node != null )
        {
          node.styleProps = item.getShapeProps( );
          PresNode prSet = item.getPropertySet();

          if( prSet != null )
          {
            node.flipped = prSet.isPlaceholder();
            node.setMargin( prSet.getNeighborX(), prSet.getNeighborY() );
          }

          applyStyle( node, item );
        }
        // Recorded even when the id stays empty, so the attribute is always present after an item
        // with a property set.
        defNode.setAttr( "pt_dir", id );
      }

      // The swap and restore must wrap walkChildren; if output is left changed, later siblings
      // attach to the wrong parent. A null node keeps the current parent for the child walk.
      ShapeNode temp = output;

      // set parent as current node (so that child also gets mapped to this current node)
      if( node != null )
        output = node;

      walkChildren( defNode, this );

      // restore parent
      output = temp;
    }
  }

  void processChoose( XmlNode ch )
  {
    if( ch == null )
      return;

    // ifNode is kept across calls, so a choose whose parent is not a layoutNode reuses the
    // previous one.
    if( getDgmParent( ch ) != null && getDgmParent( ch ) instanceof SmartArtShape )
      ifNode = (SmartArtShape)getDgmParent( ch );

    // Both branches are offered; processBranch decides which actually runs, so the else runs only
    // when flagged default or selected.
    processBranch( ch.child( "if" ) );

    processBranch( ch.child( "else" ) );
  }

  void processBranch( XmlNode ch )
  {
    if( ch == null )
      return;

    ChooseBranch br = ( ChooseBranch )ch;

    if( br != null && ( br.isSelected() || br.isDefault ) )
    {
      // Depth is 0 when no choose has yet set ifNode.
      int depth = 0;

      if( ifNode != null )
        depth = measureDepth( ifNode );

      if( br.children != null && br.matches( depth ) )
      {
        for( XmlNode ch2: br.children )
          visit( ch2 );
      }
    }
  }

  void processForEach( XmlNode ch )
  {
    if( ch != null && ch.children != null )
    {
      // Sibling-following forEach elements are skipped entirely here.
      if( PresAttributes.isFollowSibling( ch ) )
        return;

      if( ch.children.size( ) == 0 )
        return;

      // Defaults to one pass; a node-type forEach uses the widest child count, and an explicit
      // count always overrides both.
      int max = 1;

      if (PresAttributes.isNodeType(ch))
      {
        WidthMeasurer measure = new WidthMeasurer();
        measure.setHandler( handler );
        measure.walkChildren( ch, measure);
        max = measure.maxWidth;
      }

      if( PresAttributes.getCount( ch ) != -1 )
        max = PresAttributes.getCount( ch );

      int temp = index;
      int step = PresAttributes.getStep(ch);

      index = 0;
      // A step of zero or less runs no passes, which also prevents an endless loop. Example: max
      // 5, step 2 gives passes at index 0, 2, 4.
      while (index < max && step > 0) {
        walkChildren(ch, this);
        index += step;
      }

      // Restored so an enclosing forEach continues from its own position.
      index = temp;
    }
  }

  @Override
  public void visit(XmlNode node )
  {
    if( node == null )
      return;

    if( hasName( node, "layoutNode" ) )
      processLayoutNode( (SmartArtShape)node );
    else if( hasName( node, "forEach" ) )
      processForEach( node );
    else if( hasName( node, "choose" ) )
      processChoose( node );
  }

  void appendChildren( XmlNode dst, XmlNode src )
  {
    if( src == null )
      return;

    // Assumes src.childList is non-null.
    for( XmlNode child: src.childList )
    {
      if( child == null )
        continue;
      dst.addChild( child );
    }
  }

  int measureDepth( SmartArtShape layout )
  {
    if( layout == null )
      return 0;

    // use layoutNode's name as lookup
    String def = getName(layout);
    List<ModelPoint> found = new ArrayList<ModelPoint>();

    // where def is layoutNode's name, gather all the items whose ids associated with layoutNode
    collectItems( def, found );

    if (found.size() == 0 || index >= found.size())
      return 0;

    // Like processLayoutNode, an index past the end of found yields no item, so depth is 0.
    ModelPoint item = found.get( index );
    return lookupIndex( item.getModelId( ) );
  }

  class WidthMeasurer extends DiagramWalker
  {
    int maxWidth = 0;

    /**
     * Records the largest lookupCount among all nested layoutNodes, descending through forEach but
     * not choose.
     */
    void updateMaxWidth( SmartArtShape layoutNode )
    {
      if( layoutNode == null )
        return;

      String def = layoutNode.getName( );
      int count = lookupCount( def );
      maxWidth = Math.max( count, maxWidth );
      walkChildren( layoutNode, this );
    }

    @Override
    public void visit(XmlNode node )
    {
      if( node == null )
        return;

      if( hasName( node, "layoutNode" ) )
        updateMaxWidth( (SmartArtShape)node );
      else if( hasName( node, "forEach" ) )
        walkChildren( node, this );
    }
  }

  /**
   * Leaf items take style labels directly; items with children also gather text from each child
   * that needs layout, appending after the first.
   */
  void applyStyle( ShapeNode out, ModelPoint item )
  {
    if( !item.hasChildren( ) )
    {
      if( item.getPropertySet() != null )
      {
        out.name = item.getPropertySet().getStyleLabel();
        out.index = item.getPropertySet().getStyleIndex();
        out.styleIndex = item.getPropertySet().getStyleCount();
      }
    }
    else
    {
      List<ModelPoint> found = new ArrayList<ModelPoint>();
      for( int i = 0; i < item.getChildCount(); ++i )
      {
        found.clear();
        emitItems(item.getChildId( i ), found );

        ModelPoint child = null;
        if( found.size( ) > 0 )
          child = found.get( 0 );

        if( child != null )
        {
          if( !out.isShapeSpace() && child != null && child.needsLayout())
          {
            // The first child's text node becomes the text body; later ones are appended into it,
            // so order follows the child ids.
            XmlNode textBody = out.textBody;
            if (textBody == null)
              out.textBody = child.getTextNode();
            else
              appendChildren( textBody, child.getTextNode() );
          }

          if( item.getPropertySet() != null )
          {
            out.name = item.getPropertySet().getStyleLabel();
            out.index = item.getPropertySet().getStyleIndex();
            out.styleIndex = item.getPropertySet().getStyleCount();
          }

          // Each matching child overwrites styleProps, so the last one with a match wins.
          if( child != null )
            out.styleProps = child.findChild( "spPr" );
        }
      }
    }
  }
}
