package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToggleButton;

/**
 * Builds the action panels and controls shown for documents and containers.
 */
public class ContextActions extends ActionSource {

	/**
	 * Strings indexed by position, filled once by the static initializer below and then read by
	 * every method through fixed indexes such as labels[19].
	 */
	private static final String[] labels;

	// Decodes the label table: two blocks of length-prefixed chunks, each chunk XOR-masked
	static {
		// The twenty slots are shared by both blocks, and count is not reset between them, so the
		// second block's strings follow on from the first block's.
		String[] decoded = new String[20];
		int count = 0;
		java.util.Arrays.fill(decoded, "");
		for (int block = 0; block < 2; block++) {
			String data = "";
			// Each block has its own key and its own length for the first chunk. Every later chunk
			// length is read from the character just after the previous chunk, so pos steps past
			// that character at the end of the loop.
			int key = block == 0 ? 64 : 93;
			int chunkLength = block == 0 ? '!' : ' ';
			int pos = 0;
			while (true) {
				if (data.length() == 0) { break; }
				char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
				int index = 0;
				do {
					int mask;
					// The mask cycles through seven values by character position within the chunk.
					// Each character is XORed with the block key combined with that mask, so the
					// same input character decodes differently depending on its position and
					// block.
					switch (index % 7) {
						case 0:
							mask = 127;
							break;
						case 1:
							mask = 92;
							break;
						case 2:
							mask = 43;
							break;
						case 3:
							mask = 44;
							break;
						case 4:
							mask = 6;
							break;
						case 5:
							mask = 2;
							break;
						default:
							mask = 63;
							break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				} while (index < chars.length);
				decoded[count++] = new String(chars).intern();
				pos += chunkLength;
				// Reaching the end of the data ends the block; otherwise the next character is
				// taken as the following chunk's length.
				if (pos >= data.length()) {
					break;
				}
				chunkLength = data.charAt(pos);
				pos++;
			}
		}
		labels = decoded;
	}

	static ResourceUrls resourceUrls;

	/**
	 * Static, so one flag is shared by every context; addDetailActions passes it to the pivots
	 * group through withState.
	 */
	private static AtomicBoolean pivotsEnabled = new AtomicBoolean(true);

	/**
	 * Shared state for the list assembly group, passed through withState in addListAssemblyItem.
	 */
	private static AtomicBoolean assemblyEnabled = new AtomicBoolean(true);

	/**
	 * Binding used by addLockButton. Its factory builds a size-32 JButton that is READ_ONLY for
	 * restricted documents, its action toggles the lock on the AppContext3 singleton and reports
	 * success, and its last function marks restricted documents DISABLED.
	 */
	private static final ActionBinding<Document3, ButtonFactory> lockToggle = Context2.createBinding(BindingMode.BUTTON, labels[19], 
			i -> new ButtonFactory(new Messages(labels[4]), null, null, 32, i.isRestricted() ? EditState.READ_ONLY : EditState.ENABLED, true, JButton.class),
			(i, source) -> {
				AppContext3.getInstance().toggleLock();
				return true;
			}, 
			i -> i.isRestricted() ? EditState.DISABLED : EditState.ENABLED);

	@Override
	public List<Component2> buildExportActions(Context2 context, EditState enabled, EditState def, EditState loaded, EditState preview) {
		// Starts from the inherited groups; a non-document context gets exactly those, with no
		// export group added.
		List<Component2> paneGroups = super.buildExportActions(context, enabled, def, loaded, preview);
		if (!(context instanceof Document3)) {
			return paneGroups; 
		}
		Document3 document = (Document3) context; 
		MigLayoutSpec layout = Binder.defaultLayout();
		Action style = new ExportAction(this, "", document);

		Messages export = new Messages(labels[8]); 
		ButtonFactory exportControl = new ButtonFactory(export, Messages.EMPTY, null, (String) null, 32, EditState.ENABLED, true, JButton.class, null, null, style);

		Messages share = new Messages(labels[16]); 
		// Built by createSharingButton, so whether sharing is enabled follows the document's
		// isShareable.
		ButtonFactory shareControl = createSharingButton(document);

		// Export and share sit in one group using the default layout, appended after the inherited
		// groups.
		PanelGroup exportGroup = new PanelGroup(
				null,
				0,
				layout,
				defaultItem,
				new PanelControl(export, PropagationProperty.EXPORT, context, exportControl, null),
				new PanelControl(share, PropagationProperty.SHARE, context, shareControl, null)
				);
		paneGroups.add(exportGroup);
		return paneGroups;
	}

	/**
	 * Builds the menu items for a document context: the inherited items followed by
	 * the list assembly group. Other contexts get an empty list.
	 */
	@Override
	public List<Component2> buildMenuItems(Context2 context) {
		// A non-document gets an empty list, not even the inherited items.
		List<Component2> items = new ArrayList<>();
		if (!(context instanceof Document3)) {
			return items;
		}
		items.addAll(super.buildMenuItems(context));
		Document3 doc = (Document3) context;
		addListAssemblyItem(context, items, doc);
		return items;
	}

	/**
	 * Adds the "List Assembly" group to the menu when the document supports it
	 */
	private void addListAssemblyItem(Context2 context, List<Component2> items, Document3 doc) {
		if (!doc.supportsListAssembly()) {
			return;
		}
		MigLayoutSpec layout = new MigLayoutSpec();
		List<BindingKey> columns = collectColumns(doc);
		Messages label = new Messages(labels[0]);
		PanelGroup listItem = new PanelGroup(
				label,
				new ListAssemblyControl(label, PropagationProperty.LIST_ASSEMBLY, context, columns, layout)
		).withState(assemblyEnabled);
		items.add(listItem);
	}

	/**
	 * Assemble list of BindingKeys to use as column headers for list data. 
	 */
	private List<BindingKey> collectColumns(Document3 doc) {
		// Column order is fixed: name, diameter and length first, then the visible config options,
		// then any sublist columns.
		List<BindingKey> columns = new ArrayList<>(Arrays.asList(NodeKey.NAME, DimensionKey.DIAMETER, DimensionKey.LENGTH));
		ConfigOption.getStrings().forEach(cp -> {
			if (cp.getVisibility()!=CollapseMode.HIDE) {
				columns.add(cp);
			}
		});
		// The boolean result is ignored; when nothing is added, the columns stay as the fixed and
		// config ones.
		addSublistColumns(doc, columns);
		return columns;
	}
	
	/**************************************************************************
	 * Add the column headers from the sublist data, if it exists.  
	 * Returns false when there is no document or the registry is not enabled.
	 *************************************************************************/
	private boolean addSublistColumns(Document3 doc, List<BindingKey> columns) {
		NodeRegistry regSublist = NodeRegistry.getInstance();
		if (doc == null || !regSublist.hasNodes()) {
			return false;
		}
		Consumer<BaseNode> consumerSublist = n -> {
			// The cast assumes that every node the registry visits is a WrapperNode; any other
			// type throws ClassCastException.
			WrapperNode sublistColumnNode = (WrapperNode)n;
			if (sublistColumnNode.getHeaderBlock() != HeaderBlock.SUBLIST_COLUMN) {
				return;
			}
			List<ItemRef> nodeIds = sublistColumnNode.getItems();
			if (CollectionUtil.isEmpty(nodeIds)) {// The SUBLIST_COLUMN Node has no corresponding item ref
				Log.logger.error(labels[11]+doc.getName());
				return;
			}
			// Only the first item ref of each SUBLIST_COLUMN node is used, and a ref with no
			// registry key is skipped without logging.
			ItemRef nodeId = nodeIds.get(0);
			BindingKey key = regSublist.findKey(nodeId.getId());
			if (key==null) {
				return;
			}
			columns.add(key);
			Log.logger.debug(labels[14]+key.name());
		};
		if (regSublist.size() > 1) {
			Log.logger.debug(labels[5]+doc.getName());
		}
		// The method's result is whatever forEachNode reports for this document.
		return regSublist.forEachNode(consumerSublist, doc);
	}

	public static ButtonFactory createSharingButton(Document3 document) {
		// A non-shareable document gets the feature flag's description as its message, and its
		// button is DISABLED.
		String guidText = document.isShareable() ? "" : FeatureFlag.Sharing2All.getDescription();
		Messages sharing = new Messages(null, guidText);
		Action autoPublishAction = new SharingAction("",document);
		EditState guidBoxEnabled = document.isShareable() ? EditState.ENABLED : EditState.DISABLED;
		ButtonFactory factory = new ButtonFactory(
				new Messages(labels[2]),
				sharing,
				labels[13],
				15,
				guidBoxEnabled,
				true,
				JButton.class);
    factory.setAction(autoPublishAction);
    
    return factory;
	}

	/**************************************************************************
	 * Instantiates and shows the modeless container dialog.
	 * 
	 * @param container the container to show; logs an error when null
	 *************************************************************************/
	public static void showDialog(Container2 container) {
		if (container==null) {
			Log.logger.error(labels[9]);
			return;
		}
		Log.logger.info(labels[6]+container.getDisplayName()+"");
		
		ContainerDialog diag;
		// Failures while building or showing the dialog are logged with their stack trace and
		// swallowed, so the caller never sees them.
		try {
			diag = new ContainerDialog(MainApplication.getInstance().getFrame(), container);
			diag.setVisible(true);
		} catch (Exception ex) {
			Log.logger.error(labels[15]+Log.stackTrace(ex));
		}
	}

	@Override
	public List<Component2> buildPrimaryActions(Context2 context) {
		// A document that is locked or read-only gets DISABLED; any other context stays READ_ONLY.
		EditState lock = EditState.READ_ONLY;// gray out if not a document
		if (context instanceof Document3) {
			Document3 doc = (Document3)context;
			lock = doc.isLocked() || doc.isReadOnly() ? EditState.DISABLED : EditState.ENABLED;
		}

		// Three of the states become DISABLED while any document is active. For example, with one
		// active document the third, fourth and sixth arguments are DISABLED, the last one is the
		// lock state, and the rest are ENABLED.
		List<Component2> paneGroups = buildStandardActions(context, EditState.ENABLED, 
				EditState.ENABLED, Document2.anyMatch(Document2::isActive) ? EditState.DISABLED : EditState.ENABLED, 
				Document2.anyMatch(Document2::isActive) ? EditState.DISABLED : EditState.ENABLED, EditState.ENABLED, Document2.anyMatch(Document2::isActive) ? EditState.DISABLED : EditState.ENABLED, 
				EditState.ENABLED, lock);
		// The ID entry is added only when debug flags are enabled.
		if (DebugFlags.isEnabled()) {
			paneGroups.add(new PanelEntry(new Messages(labels[17]), NodeKey.ID, context, Binder.idLayout()));
		}

		return paneGroups;
	}

	@Override
	public PanelEntry createLockItem(Context2 context, EditState enable) {
		PanelEntry lock = createLockToggle(context, enable);
		return lock;
	}

	/**************************************************************************
	 * Builds the lock toggle button, labelled by the document's lock state.
	 *************************************************************************/
	public PanelEntry createLockToggle(Context2 context,	EditState enable) {
		// Both state texts are given to the toggle. The entry label is picked by isLocked, and
		// non-documents get an empty label.
		List<Object> items = ButtonFactory.listOf(new String[] { labels[10], labels[7] });
		Messages label = Messages.EMPTY;
		if (context instanceof Document3) {
			label = ((Document3)context).isLocked() ?
			   new Messages(labels[18]) :
				 		 new Messages(labels[1]);
		}
 		ButtonFactory control = new ButtonFactory(
				Messages.EMPTY,
				label,
				null,
				items,
				buttonSize,
				enable,
				false,
				JToggleButton.class,
				null,
				null,
				null);
		return new PanelControl(
				label,
				PropagationProperty.LOCK,
				context,
				control,
				controlHint);
	}

	@Override
	public List<Component2> buildHiddenActions(Context2 context) {
		EditState enabled = EditState.ENABLED;
		// Read-only documents pass READ_ONLY for both the def and preview states.
		if (context instanceof Document3 && ((Document3)context).isReadOnly() )
			enabled = EditState.READ_ONLY;
		// Goes through this class's buildExportActions with HIDDEN as the enabled state, so
		// documents also get the export and share group.
		return buildExportActions(context, EditState.HIDDEN, enabled, EditState.ENABLED, enabled);
		
	}
	
	@Override
	protected void addDetailActions(Context2 context, List<Component2> paneGroups) {
		// Unchecked cast: the caller must pass a Container2, or a ClassCastException is thrown.
		Container2 container = (Container2) context;
		// The pivots group is added only for containers with pivots. It comes first, then the lock
		// button, then the inherited detail groups, which fixes their order in the list.
		if (container.hasPivots()) {
			PanelGroup pivotsDrawn = new PanelGroup(
					new Messages(labels[12]), 0, 
					(new PanelEntry(new Messages(labels[3]),
							PropagationProperty.PIVOTS_DRAWN, context)),
					new PanelControl(
							Messages.EMPTY, 
							DetailBindings.pivotsDrawn,
							container,
							DetailBindings.pivotsDrawn.createFactory(container), null)).withState(pivotsEnabled);
			paneGroups.add(pivotsDrawn);
		}
		addLockButton(context, paneGroups);
		super.addDetailActions(context, paneGroups);
	}


	private void addLockButton(Context2 context, List<Component2> paneGroups) {
		// Only documents get the lock button. The binding is shared, but its factory is created
		// for each document.
		if (!(context instanceof Document3)) {
			return;
		}
		Document3 doc = (Document3)context;
		PanelControl speedButton = new PanelControl(
				null, 
				lockToggle,
				context,
				lockToggle.createFactory(doc), null);
		paneGroups.add(speedButton);

	}

	/**
	 * @return the inherited default item 
	 */
	@Override
	public Component2 getDefaultItem(EditState newContextMode, EditState newFileState, Context2 context) {
		// Ignores all of its arguments and always returns the inherited default item.
		return defaultItem;
	}
}
