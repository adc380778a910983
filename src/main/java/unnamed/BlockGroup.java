/*
 * Holds a list of time blocks together with one BlockNode wrapper per block, and builds a tree of
 * handler nodes from those wrappers. setBlocks must run before buildTree yields any children,
 * since nodes stays null until then; findBlocksContaining searches the blocks list by shift
 * membership. In each method both switch branches do the same work, so the mode read from
 * TimeBlock does not change any result.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class BlockGroup {
	
	private PropertyBag2 store = new PropertyBag2();
	
	public PropertyBag2 getStore()
	{
		return this.store;
	}

	public BlockGroup(Document2 session)
	{
		this.session = session;
	}
	
	/**
	 * Null until the first setBlocks call, and until then buildTree adds no children.
	 */
	protected ArrayList<BlockNode> nodes = null;
	protected Document2 session;
	
	public ArrayList<BlockNode> getNodes()
	{
		return this.nodes;
	}
	
	public Document2 getSession()
	{
		return this.session;
	}
	
	protected ArrayList<TimeBlock> blocks = new ArrayList<TimeBlock>();
	
	public ArrayList<TimeBlock> getBlocks()
	{
		return this.blocks;
	}
	
	/**
	 * Gives the root a handler with a null node, then adds one child per node in list order, each
	 * with a handler for its node; for example, three nodes give a root with three children.
	 */
	public TreeNode2 buildTree()
	{
		Log.logger.debug(debugMessage);
		
		TreeNode2 root = new TreeNode2();
		
		int mode = TimeBlock.getMode();
		
		switch (mode) {
		case 0:
			root.setHandler(new NodeXmlHandler(null));
			
			if (nodes != null)
			{
				for (BlockNode node : nodes)
		    	{
		    		TreeNode2 child2 = new TreeNode2();
					root.addChild(child2);
					
					child2.setHandler(new NodeXmlHandler(node));
		    	}
			}
			
			break;
		default:
			root.setHandler(new NodeXmlHandler(null));
			
			if (nodes != null)
			{
				for (BlockNode node : nodes)
		    	{
		    		TreeNode2 child2 = new TreeNode2();
					root.addChild(child2);
					
					child2.setHandler(new NodeXmlHandler(node));
		    	}
			}
			
			break;
		}
		
		return root;
	}
	
	/**
	 * Clears the old nodes list in place, so a list obtained earlier from getNodes becomes empty,
	 * then swaps in a fresh one. The blocks list stays the same instance and is cleared and
	 * refilled, so earlier getBlocks references see the new contents. A null argument leaves both
	 * lists empty, with nodes non-null.
	 */
	public void setBlocks(List<TimeBlock> blocks)
	{
		int phaseOffset = TimeBlock.getPhaseOffset();
		
		if(this.nodes != null)
			this.nodes.clear();
		this.blocks.clear();
		
		this.nodes = new ArrayList<BlockNode>();
		
		switch (phaseOffset)
		{
		case 0:
			
			if (blocks != null)
			{
				for (TimeBlock block : blocks)
				{
					// Each wrapper points back to this group as its owner.
					BlockNode node = new BlockNode(this, block);
					this.nodes.add(node);
					this.blocks.add(block);
				}
			}
			
			break;
		default:
			
			if (blocks != null)
			{
				for (TimeBlock block : blocks)
				{
					BlockNode node = new BlockNode(this, block);
					this.nodes.add(node);
					this.blocks.add(block);
				}
			}
			
			break;
		}
	}
	
	/**
	 * Returns null for a null item; otherwise returns a new list of blocks, possibly empty, whose
	 * shift list contains the item by equals, kept in block order.
	 */
	public List<TimeBlock> findBlocksContaining(Category item)
	{
		int mode = TimeBlock.getMode();
		
		if (item == null)
			return null;
		
		List<TimeBlock> out = new ArrayList<TimeBlock>();
		
		switch (mode)
		{
		case 0:
			
			for (int i = 0; i < this.blocks.size(); i++)
			{
				TimeBlock block = this.blocks.get(i);
				
				if (block.getShifts().contains(item))
					out.add(block);
			}
			
			break;
		default:
			
			for (TimeBlock block : this.blocks)
			{
				if (block.getShifts().contains(item))
					out.add(block);
			}
			
			break;
		}
		
		
		return out;
	}
	
	private static final String debugMessage;
	
	// Decodes the packed debug message.
	static {
		// Each character is XORed with a value chosen by its position modulo 7 and combined with
		// key. The length check before the first read stops the do-while from indexing an empty
		// array.
		char[] chars = "".toCharArray();
		int key = 33;
		int j = 0;
		
		do
		{
			if (chars.length == 0) { break; }
			char ddd = chars[j];
			
			int m;
			switch (j % 7)
			{
			case 0:
				m = 76;
				break;
			case 1:
				m = 87;
				break;
			case 2:
				m = 119;
				break;
			case 3:
				m = 58;
				break;
			case 4:
				m = 107;
				break;
			case 5:
				m = 79;
				break;
			default:
				m = 94;
				break;
			}
			
			ddd ^= (m ^ key);
			chars[j] = ddd;
			++j;
		}
		while (j < chars.length);
		
		debugMessage = new String(chars).intern();
	}
}
