package unnamed;

import annotations.NonNull;
import annotations.Nullable;
import geometry.Account;
import geometry.Matrix42;

import java.util.Objects;
import java.util.function.Predicate;

/**
 * This is a base class for tools that work on a node.
 */
public abstract class AbstractTool
{
	@NonNull protected final Node2 node;
	protected final Item item; // copy of the node's item; null if the node is no item
	private Container2 container;
	@Nullable protected final Account2 key;

	/**
	 * Current transform; null if not set. {@link #matrix} holds its inverse.
	 */
	@Nullable protected Account account;
	
	/**
	 * Inverse of {@link #account}.
	 */
	@Nullable protected Matrix42 matrix;

	/**
	 * Copy of the item's transform, taken by {@link #saveAccount()}.
	 */
	@Nullable protected Account savedAccount;

	/**
	 * True if this tool is active.
	 */
	protected boolean active;
	private boolean pinned;
	
	protected abstract String describe(boolean asText);

	public Item getItem()
	{
		return this.item;
	}

	/**
	 * Set the transform and its inverse; null clears both.
	 */
	public void setAccount(Account account)
	{
		if (account == null)
		{
			this.account = null;
			this.matrix = null;
			return;
		}
		this.account = new Account(account);
		this.matrix = new Matrix42(account);
		this.matrix.invert();
	}

	/**
	 * Set the transform and, if the item is a copy, apply the saved transform to it.
	 */
	public void applyAccount(Account account)
	{
		this.setAccount(account);

		if (this.item == null || this.item == this.asItem())
			return;

		if (this.savedAccount != null && this.account != null)
		{
			this.item.setProperty(Anchor.MATRIX,
				new Matrix42(this.savedAccount), false);
		}
	}

	public Account getAccount()
	{
		return this.account;
	}

	/**
	 * Inverse of the transform set by {@link #setAccount(Account)}.
	 */
	public Matrix42 getMatrix()
	{
		return this.matrix;
	}

	/**
	 * Keep the item's current transform.
	 */
	public void saveAccount()
	{
		if (item != null)
			this.savedAccount = this.item.getTransform();
	}

	/**
	 * Clear saved transform.
	 */
	public void clearSavedAccount()
	{
		this.savedAccount = null;
	}

	public Account getSavedAccount()
	{
		return this.savedAccount;
	}

	/**
	 * Clear the transforms and give the item copy the transform of the node's item again.
	 */
	public void resetAccount()
	{
		this.clearSavedAccount();
		this.setAccount(null);

		if (this.item == null || this.item == this.asItem())
			return;

		this.item.setTransform(this.asItem().getTransform());
		this.item.refresh();
	}

	public Node2 getNode()
	{
		return this.node;
	}
	
	public void setActive(boolean h)
	{
		this.active = h;
	}

	/**
	 * Is this tool active?
	 */
	public boolean isActive()
	{
		return this.active;
	}

	public abstract boolean isValid();

	/**
	 * Create a tool of the same type for another node.
	 *
	 * @param node node of the new tool
	 * @return the new tool
	 */
	public abstract AbstractTool withNode(Node2 node);

	@Nullable
	public Account2 getKey()
	{
		return this.key;
	}

	/**
	 * Size of the item, or zero if there is none.
	 */
	public int getCount()
	{
		return this.item != null ? this.item.size() : 0;
	}

	/**
	 * Return the node as an {@link Item}, or null if it is none.
	 */
	@Deprecated
	public Item asItem()
	{
		if (this.node instanceof Item)
		{
			return (Item)this.node;
		}

		return null;
	}

	public boolean setMetadata(Metadata metadata, Account2 parent) {
		return this.node == null ? false
				: this.node.accepts(Node2.createQuery(metadata, AppContext5.select(getKey(), parent)));
	}
			
	public boolean moveTo(double deltaX, double deltaY, double deltaZ, Account2 parent) {
		return this.node == null ? false
			: this.node.moveBy(deltaX, deltaY, deltaZ, AppContext5.select(getKey(), parent));
	}

	/**
	 * Return the node as a predicate on samples.
	 */
	public Predicate<Sample> asPredicate()
	{
		return this.node;
	}

	public abstract Object getValue(String key);
	
	/**
	 * Return true if this tool provides text editing user interface.
	 */
	public boolean canEdit()
	{
		return false;
	}

	/**
	 * Copy the active setting from another tool on the same node and key.
	 *
	 * @param other cannot be null
	 * @return false if no copy was performed
	 */
	protected boolean copyStateFrom(AbstractTool other)
	{
		if (this.node != other.node)
			return false;
		if (this.key != other.key)
			return false;
		this.active = other.active;
		return true;
	}
	
	/**
	 * Construct tool over the passed in node. If the node is an {@link Item} the tool works on a copy of it.
	 */
	protected AbstractTool(@NonNull Node2 node, @Nullable Account2 key)
	{
		this.node = Objects.requireNonNull(node, nullMessage);
		Item nodeItem = this.asItem();
		this.item = nodeItem != null ? nodeItem.copy() : null;
		this.key = key;
		this.active = true;
		this.pinned = false;
	}

	public Container2 getContainer()
	{
		return container;
	}

	public void setPinned(boolean pinned)
	{
		this.pinned = pinned;
	}

	public boolean isPinned()
	{
		return pinned;
	}

	public void setContainer(Container2 container)
	{
		this.container = container;
	}

	protected abstract String getLabel();

	/**
	 * Set the description as attribute of the node's item, or remove that attribute.
	 */
	public void update(boolean asText, boolean async)
	{
		Item v = this.asItem();
		if (v == null)
		{
			return;
		}

		if (asText)
		{
			String tag = this.getLabel();
			v.setAttribute(tag, this.describe(asText), async);
			return;
		}

		v.removeAttribute(this.getLabel(), async);
	}
	
	
	
	// Message for a missing node, decoded when the class is loaded
	private static final String nullMessage;
	
	static
	{
		int[] masks = {120, 12, 108, 80, 126, 59, 117};
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0)
		do
		{
			chars[index] ^= 64 ^ masks[index % 7];
		}
		while (++index < chars.length);
		nullMessage = new String(chars).intern();
	}

}
