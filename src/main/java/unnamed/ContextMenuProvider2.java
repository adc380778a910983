/*
 * Builds the context-menu entries for a selection, using the nodes, documents and items fields
 * inherited from BaseItemList. createMenuItems first adds shared ContextMenu entries when no
 * document is a recycle bin and no node is protected. If isEligible passes, it then adds entries
 * that run ComponentBuilder on this provider. It stops early when the selection or the current
 * document forbids changes; otherwise it adds groups built by createActionItems, which either move
 * the selection or hand it to a target document's transfer handler. Labels and keys come from the
 * string table that the static initializer fills once.
 */
package unnamed;

import annotations.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.SwingUtilities;

class ContextMenuProvider2 extends BaseItemList implements Joiner
{
    public ContextMenuProvider2(List<Container2> list)
    {
        super(list);
    }

    @Override
    public Collection<MenuEntry> createMenuItems(ActionContext ctx)
    {
        List<MenuEntry> list = new ArrayList<>();

        if (documents.stream().allMatch(item -> item.getType() != DocumentType.RecycleBin) &&
            nodes.stream().allMatch(_item -> !_item.isProtected()))
        {
            ContextMenu.buildEntries(list, nodes, ctx, null);
        }

        if (isEligible())
        {
            ActionMenuItem e1 = new ActionMenuItem(new Messages(strings[7]), false, strings[5], () -> ComponentBuilder.build(this));
            list.add(e1);

            // The second entry is offered only when every node is a Document3.
            if (nodes.stream().allMatch(Document3.class::isInstance))
            {
                ActionMenuItem e2 = new ActionMenuItem(new Messages(strings[8]), false, strings[4], () ->
                {
                    List<Item> col = new ArrayList<>();
                    List<Document3> ref = new ArrayList<>();

                    for (Document3 doc : documents)
                    {
                        // Collect nested documents..
                        doc.forEachGroup(_doc -> ref.add(_doc));

                        // Collect all the items from this document..
                        doc.forEachItem(item -> col.add(item));
                    }

                    ComponentBuilder.build(this);
                });
                list.add(e2);
            }

            list.add(new MenuSeparator());
        }

        // A current document is required here, because the condition below calls its methods
        // without a null check.
        Document3 currentDoc = AppContext4.getCurrentDocument();

        // The menu ends after the entries above if any of these holds: a selected document is a
        // root or a recycle bin; the current document is read-only, locked, blocked by ItemGuard
        // or lacks permission 4; or any node is protected.
        if (documents.stream().anyMatch(it -> it.getParent() == null || it.getType() == DocumentType.RecycleBin) ||
            currentDoc.isReadOnly() || currentDoc.isLocked() || ItemGuard.isBlocked(currentDoc) || !currentDoc.hasPermission(4) ||
            nodes.stream().anyMatch(item -> item.isProtected()))
        {
            return list;
        }

        MenuGroup copyMoveMenu = MenuFactory.createGroup(new Messages(strings[3]), strings[0]);
        copyMoveMenu.setItems(createActionItems(true));
        list.add(copyMoveMenu);

        // The transfer group is added only when the selection is top-level and eligible, while the
        // move group needs just the checks above.
        if (isTopLevel() && isEligible())
        {
            MenuGroup groupItem = MenuFactory.createGroup(new Messages(strings[9]), strings[0]);
            groupItem.setItems(createActionItems(false));
            list.add(groupItem);
        }
        return list;
    }

    private boolean isTopLevel() // true if no item's document has an owner and no selected document is the current document or one of its ancestors.
    {
        for (Item _item : items)
        {
            if (_item.getParent().getOwner() != null)
            {
                return false;
            }
        }

        for (Document3 _doc : documents)
        {
            // Walks from the current document up through its parents, and finding a selected
            // document on that chain makes the result false.
            Document3 _currentDoc = AppContext4.getCurrentDocument();

            while (_currentDoc != null)
            {
                if (_currentDoc == _doc)
                {
                    return false;
                }
                _currentDoc = _currentDoc.getParent();
            }
        }
        return true;
    }

    /**
     * The first entry opens a document chooser; with relocate it moves the selection, and
     * otherwise the chooser runs later on the Swing event thread and transfers. The second entry
     * targets the current document directly.
     */
    private List<MenuEntry> createActionItems(boolean relocate)
    {
        List<MenuEntry> list = new ArrayList<>();

        ActionMenuItem actionMethod = relocate ?
            new ActionMenuItem(new Messages(strings[6]), true, strings[1], () ->
            {
                applySelection();
            }) :
            new ActionMenuItem(new Messages(strings[6]), true, strings[1], () ->
            {
                SwingUtilities.invokeLater(this::applyToSelection);
            });

        Document3 currentDoc = AppContext4.getCurrentDocument();
        list.add(actionMethod);

        for (Container2 item : nodes)
        {
            if (item instanceof Document3)
            {
                Document3 _doc = (Document3)item;

                // If the current document is one of the selected nodes, only the chooser entry is
                // returned.
                if (_doc == currentDoc)
                {
                    return list;
                }
            }
        }

        // In the transfer case the boolean returned by canApply is discarded.
        Runnable actionItem = relocate ? () -> applyToItems(currentDoc) : () -> canApply(currentDoc);

        String msgText = strings[2];
        String locationString = currentDoc.getName();
        list.add(new ActionMenuItem(new Messages(msgText, locationString), false, strings[0], actionItem));

        return list;
    }

    private void applySelection()
    {
        Document3 selectedDocument = ItemLookup2.selectDocument(Keys.SELECT_TITLE, Keys.SELECT_MESSAGE);
        // A null choice from the chooser is ignored by applyToItems.
        applyToItems(selectedDocument);
    }

    private void applyToItems(Document3 target)
    {
        // Does nothing when there is no selection or no target.
        if (nodes == null || nodes.size() == 0 || target == null)
        {
            return;
        }

        // Documents are moved before items.
        documents.forEach(item -> item.moveTo(target));
        items.forEach(_item -> _item.moveTo(target));
    }

    private void applyToSelection()
    {
        Document3 selectedDocument = ItemLookup2.selectDocument(Keys.SELECT_TITLE, Keys.SELECT_MESSAGE);

        if (selectedDocument == null)
        {
            return;
        }
        canApply(selectedDocument);
    }

    private boolean canApply(@NonNull Document3 transceiver)
    {
        // Returns false for a null target; otherwise returns whatever the transfer handler
        // reports, passing true as its last argument.
        return transceiver != null && transceiver.getTransferHandler().transfer(items, documents, transceiver.getTargetLocation(), true);
    }

    private boolean isEligible()
    {
        // An empty selection is never eligible.
        if (CollectionUtil.isEmpty((Collection) nodes))
        {
            return false;

        } for (Container2 item : nodes)
        {
            // An Item needs permission 4 and a Document3 must be movable; nodes of any other
            // Container2 type pass.
            if (((item instanceof Item) && !((Item) item).hasPermission((byte) 4)) || ((item instanceof Document3) && !((Document3) item).isMovable()))
            {
                return false;
            }
        }
        return true;
    }

    private static final String[] strings;

    // Decodes the string table from two length-prefixed, XOR-masked blocks.
    static
    {
        String[] stringArray = new String[10];
        int n3 = 0;
        String string_ = "";
        int n = string_.length();
        char c = '\u001c';
        int key = 69;
        boolean lastBlock = false;
        int n4 = -1;
        // Slots are filled first so any entry the loop does not reach is not null.
        java.util.Arrays.fill(stringArray, "");
        while (true)
        {
            if (n == 0) { break; }
            n4++;
            // c is the length of the current run and n4 its start. For example, with c = 3 and n4
            // = -1, characters 0 to 2 are decoded, then n4 becomes 3, the length is read from
            // index 3, and the next run starts at index 4.
            char[] chars = string_.substring(n4, n4 + c).toCharArray();
            int n5 = 0;
            do
            {
                // The mask mixes key with one of seven values picked by index mod 7, so indexes 1
                // and 8 use the same value.
                chars[n5] = (char)(chars[n5] ^ (key ^ (n5 % 7 == 0 ? 77 : (n5 % 7 == 1 ? 106 : (n5 % 7 == 2 ? 84 : (n5 % 7 == 3 ? 99 : (n5 % 7 == 4 ? 32 : (n5 % 7 == 5 ? 119 : 39))))))));
            }
            while (++n5 < chars.length);

            stringArray[n3++] = new String(chars).intern();
            if ((n4 += c) < n)
            {
                c = string_.charAt(n4);
                continue;
            }
            if (lastBlock)
            {
                break;
            }
            // When the first block ends, the second block is set up with its own first length and
            // key 36, and lastBlock makes the loop stop after it.
            string_ = "";
            n = string_.length();
            c = ',';
            n4 = -1;
            key = 36;
            lastBlock = true;
        }
        strings = stringArray;
    }
}
