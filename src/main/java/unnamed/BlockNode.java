/*
 * Wraps one TimeBlock for its owning BlockGroup and resolves named properties against it. The
 * lookup goes through KeyedLookup when the block implements it and through PropertyLookup
 * otherwise. The Lookup methods findProperty and findLabel return null, so property access goes
 * through resolveValue and resolveText instead.
 */
package unnamed;

import annotations.Exposed;

public class BlockNode implements Lookup {
	
	private BlockGroup owner;
	
	public BlockGroup getOwner()
	{
		return this.owner;
	}
	
	private TimeBlock block;
	
	public TimeBlock getBlock()
	{
		return this.block;
	}
	
	public boolean isEditable()
	{
		return true;
	}
	
	public BlockNode(BlockGroup owner, TimeBlock block)
	{
		this.owner = owner;
		this.block = block;
	}

	/**
	 * Returns null when no block is wrapped. A KeyedLookup block gets the static key and the name
	 * split by an empty pattern into per-character strings; any other block is resolved by
	 * PropertyLookup.
	 */
	@Exposed public Object resolveValue(String propertyName)
	{
		if (this.block == null)
			return null;
		
		if (this.block instanceof KeyedLookup)
			return ((KeyedLookup) block).resolve(key, propertyName.split(""));
		
		Object res = PropertyLookup.resolve(propertyName, this.block);
		
		return res;
	}
	
	/**
	 * Maps a null result to an empty string.
	 */
	@Exposed public Object resolveText(String propertyName)
	{
		Object res = resolveValue(propertyName);
		
		if (res == null)
			return new String("");
		
		return res.toString();
	}
	
	private static final String key;
	
	// Decodes the packed lookup key.
	static {
		// Uses the same per-character XOR as the other static decoders, with its own 7-value cycle
		// and key dd; an empty array skips the loop.
		char[] chars = "".toCharArray();
		int dd = 68;
		int j = 0;
		
		do
		{
			if (chars.length == 0) { break; }
			char ddd = chars[j];
			
			int m;
			switch (j % 7)
			{
			case 0:
				m = 60;
				break;
			case 1:
				m = 37;
				break;
			case 2:
				m = 33;
				break;
			case 3:
				m = 30;
				break;
			case 4:
				m = 86;
				break;
			case 5:
				m = 18;
				break;
			default:
				m = 116;
				break;
			}
			
			ddd ^= (m ^ dd);
			chars[j] = ddd;
			++j;
		}
		while (j < chars.length);
		
		key = new String(chars).intern();
	}
	
	@Override
	public Object findProperty(String propertyName)
	{
		return null;
	}

	@Override
	public String findLabel(String label)
	{
		return null;
	}
}
