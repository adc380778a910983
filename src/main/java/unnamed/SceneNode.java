/*
 * Builds a tree of scene nodes, each holding an optional content object and a parent link, with
 * nodes made by addContent sharing their parent's model. Lookups find a node by content identity
 * and removal detaches it from its parent's child list. evaluate answers formulas against a node's
 * content, and toElement turns the subtree into a TreeNode2 element tree, items before child
 * nodes. A static preview target and matrix are shared by every node and set through showPreview.
 */
package unnamed;

import annotations.Exposed;

import java.util.ArrayList;

public class SceneNode
implements Lookup
{
    private NodeContent content;
    private NoteSource model;
    /**
     * Stays null until the first addChild, so readers must treat null as no children.
     */
    private ArrayList<SceneNode> children;
    private SceneNode parent;
    private static final String[] strings;

    public NoteSource getModel()
    {
        return this.model;
    }

    public ArrayList<CheckableItem> getItems()
    {
        return (content != null) ? content.getItems() : null;
    }

    /**
     * Returns null when the node has no content. Evaluator content gets the formula split into
     * single characters (for "ab", the array {"a","b"}); any other content goes to PropertyLookup.
     * Exceptions reach the caller.
     */
    @Exposed
    public Object evaluate(final String formula)
    {
        try {
            if ( this.content == null )    return null;

            if ( this.content instanceof Evaluator )
                return this.content.call(SceneNode.strings[2], formula.split(""));

            return PropertyLookup.lookup(formula, this.content);
        }catch( Exception e ){
            throw e;
        }
    }

    /**
     * Turns a null result into an empty string, so callers always get a string.
     */
    @Exposed
    public Object evaluateToString(final String formula)
    {
        Object result=this.evaluate( formula);

        if ( result == null)    return new String();
        return result.toString();
    }

    /**
     * Treats a created but emptied child list the same as no list.
     */
    public boolean isLeaf()
    {
        if ( this.children == null || this.children.size() <= 0 )
            return true;

        return false;
    }

    public SceneNode getParent()
    {
        return this.parent;
    }
    public ArrayList<SceneNode> getChildren()
    {
        return this.children;
    }
    public void setContent( final NodeContent content )
    {
        this.content = content;
    }
    public void setParent( final SceneNode parent )
    {
        this.parent = parent;
    }
    public NodeContent getContent()
    {
        return this.content;
    }

    /**
     * Every node starts detached, with no content or children; only the model is set.
     */
    public SceneNode( final NoteSource model )
    {
        this.content = null;
        this.children = null;
        this.parent = null;
        this.model = model;
    }

    /**
     * The new child reuses this node's model, so one model is shared down the whole subtree built
     * this way.
     */
    public void addContent( final NodeContent w )
    {
        SceneNode sc=new SceneNode( this.model);

        sc.setContent( w);
        this.addChild( sc);
    }

    /**
     * Sets the back link, so getParent and removeNode can find this node from the child.
     */
    public void addChild( final SceneNode n )
    {
        if ( this.children == null )
            this.children = new ArrayList<SceneNode>();

        this.children.add( n);
        n.setParent(this);
    }

    /**
     * Matches by reference, not equals. Checks all direct children before descending, then
     * searches each child's subtree in order, so a match nearer the top of the first branches
     * wins. This node's own content is never compared.
     */
    public SceneNode findNode( final NodeContent w )
    {
        if ( this.children == null )    return null;

        for ( final SceneNode n : this.children )
        {
            if ( n.getContent() == w )
                return n;
        }

        for ( final SceneNode n : this.children )
        {
            SceneNode n2 = n.findNode( w);

            if ( n2 != null )
                return n2;
        }

        return null;
    }

    /**
     * Removes only the first match found by findNode, taking its whole subtree with it. The
     * removed node keeps its parent field.
     */
    public void removeNode( final NodeContent w )
    {
        if ( this.children == null )    return;

        SceneNode n = this.findNode(w);

        if ( n == null )    return;

        SceneNode parent = n.getParent();

        if ( parent == null )    return;

        if ( parent.getChildren() == null )    return;

        // The cast picks remove(Object) so the node is removed by value, not by index.
        parent.getChildren().remove((Object) n);
    }

    /**
     * Children are built with false, so only the outermost call, and only when b is true, calls
     * finish on the result.
     */
    @Override
    public TreeNode2 toElement( final boolean b )
    {
        try {
            TreeNode2 el=new TreeNode2();

            NodeXmlHandler nh=new NodeXmlHandler( this);

            el.setHandler( nh);

            ArrayList<CheckableItem> items = this.getItems();

            if ( items != null )
            {
                for ( CheckableItem item : items )
                {
                    // A failing item is logged and skipped, so one bad item does not lose the rest
                    // of the element.
                    try {
                        TreeNode2 ei=item.buildElement( false);

                        el.addChild( ei);
                    }catch( Exception e4 )
                    {
                        Log.logger.error( SceneNode.strings[0]);
                        Log.logger.error(Log.stackTrace(e4));
                    }
                }
            }

            if ( this.children != null )
            {
                for ( final Lookup child : this.children )
                {
                    // A failing child subtree is logged and left out while its siblings are still
                    // added.
                    try {
                        TreeNode2 ei=child.toElement( false);

                        el.addChild( ei);
                    }catch( Exception e5 )
                    {
                        Log.logger.error( SceneNode.strings[1]);
                        Log.logger.error(Log.stackTrace(e5));
                    }
                }
            }

            try {
                if ( b )    el.finish();
            }catch( Exception e2 )
            {
                throw e2;
            }

            return el;
        }catch( Exception e6 )
        {
            throw e6;
        }
    }

    // decodes the packed string table
    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\'';
        int offset = -1;
        java.util.Arrays.fill(decoded, "");
        while (true) {
            if (packedLength == 0) break;
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 102;
                        break;
                    case 1:
                        key = 108;
                        break;
                    case 2:
                        key = 116;
                        break;
                    case 3:
                        key = 110;
                        break;
                    case 4:
                        key = 83;
                        break;
                    case 5:
                        key = 22;
                        break;
                    default:
                        key = 120;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (40 ^ key));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            break;
        }
        strings = decoded;
    }

    /**
     * Null means the node is drawn in the default way.
     */
    private RenderStyle style;
    /**
     * Static, so at most one preview exists at a time across all nodes.
     */
    private static Container2 previewTarget;
    private static geometry.Matrix42 previewMatrix;

    /** How the node is drawn, or null for the default. */
    public RenderStyle getStyle()
    {
        return this.style;
    }

    /** Shows {@code target} at {@code matrix} as a preview in the views; a null matrix ends the preview. */
    public static void showPreview( Container2 target, geometry.Matrix42 matrix, PropertyBag properties )
    {
        // The target is kept only while a matrix is given; a null matrix clears both fields before
        // the views repaint.
        previewTarget = matrix != null ? target : null;
        previewMatrix = matrix;
        AppContext.getInstance().repaintViews();
    }
}
