/*
 * Builds a settings panel for a Context2 as a tree of PanelElement groups, then either turns it
 * into a Swing component through ComponentBuilder or flattens it into text lines. buildGroups is
 * the hub: it returns three groups in order, namely the main group (display items, label items and
 * a collapsible advanced group), the node-driven group from createGroups, and the creator row.
 * Subclasses change the content by overriding public and protected hooks such as getBasicItems,
 * getExtraItems, the option lists and buildCreatorRow, which pass fixed EditState values into the
 * builder methods. Every label and layout constraint comes from a static strings table filled in
 * the static initializer. That initializer also creates the shared emptyItem, the styles and the
 * visibility flags the builders read.
 */
package unnamed;

import annotations.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public abstract class PropertyPanelBuilder implements PropertyProvider
    {
    /**
     * Layout mode codes passed to PanelGroup: LAYOUT_SINGLE for the display and label groups,
     * LAYOUT_PAIR for the creator row.
     */
    public static final int LAYOUT_SINGLE = 1;
    public static final int LAYOUT_PAIR   = 2;
    public static final int LAYOUT_TRIPLE = 3;

    /**
     * Assigned once in the static initializer and shared by every instance; buttonStyle styles the
     * localize control, and defaultWidth sizes the toggle and localize button factories.
     */
    protected static         MigLayoutSpec buttonStyle;
    protected static         int           defaultWidth;
    static                   LayoutSpec groupStyle;
    /**
     * hiddenFlag starts false and is given to the advanced group in buildMainGroup; shownFlag
     * starts true and is given to the node group in createGroups. Being static, the same flag
     * objects go to the groups of every panel any subclass builds.
     */
    private static           AtomicBoolean hiddenFlag;
    private static           AtomicBoolean shownFlag;
    /**
     * Single shared placeholder used in place of a hidden or unknown item, so the item still takes
     * up its place in the list.
     */
    public static final      PanelEntry    emptyItem;

    @Override
    public JComponent createComponent(Context2 context)
        {
        // The element tree is rebuilt on every call; nothing is kept between calls.
        return ComponentBuilder.build(buildGroups(context));
        }

    @Override
    public PanelElement[] buildGroups(Context2 context)
        {
        // The order is fixed: main, node-driven, creator row. describe walks this same array, so
        // reordering here changes both the component and the text output.
        return new PanelElement[]{new PanelGroup(null, new PanelElement[]{buildMainGroup(context)}), new PanelGroup(
            null, createGroups(context)), new PanelGroup(null, new PanelElement[]{buildCreatorRow(context)})};
        }

    @Override
    public String describe(@NonNull Context2 context)
        {
        List<String> list = new ArrayList<>();
        // The text is five header lines, then a line built from the display name, then the lines
        // each group appends starting at depth 0; lines are joined with newlines and there is no
        // trailing newline.
        addHeader(list);
        String displayName = context.getDisplayName();
        list.add(strings[22] + displayName);
        PanelElement[] groups = buildGroups(context);

        for(PanelElement element : groups)
            {
            element.appendTo(list, 0);
            }

        return String.join("\n", list);
        }

    private static void addHeader(List<String> list)
        {
        list.add(strings[17]);
        list.add(strings[27]);
        list.add(strings[23]);
        list.add(strings[5]);
        list.add(strings[45]);
        }

    @Override
    public PanelGroup buildMainGroup(Context2 context)
        {
        // Capacity 25 is only a sizing hint. Basic items come first, then one titled sub-group
        // holding the advanced items, bound to hiddenFlag.
        List<PanelElement> items = new ArrayList<>(25);
        Messages title = new Messages(strings[51]);
        items.addAll(getBasicItems(context));
        List<PanelElement> extra = getAdvancedItems(context);
        PanelGroup group = new PanelGroup(title, extra).withVisibility(hiddenFlag);
        items.add(group);
        PanelElement[] elements = items.toArray(new PanelElement[items.size()]);
        // Everything is wrapped once more in an untitled group with mode 0 and the shared
        // groupStyle.
        return new PanelGroup(null, 0, groupStyle, elements);
        }

    public List<PanelElement> getBasicItems(Context2 context)
        {
        // Defaults used when a subclass does not override: name, propagate and 3D are hidden, the
        // rest enabled; the builders below turn the hidden ones into placeholders.
        EditState name = EditState.HIDDEN;
        EditState propagate = EditState.HIDDEN;
        EditState transparency = EditState.ENABLED;
        EditState color = EditState.ENABLED;
        EditState drawn = EditState.ENABLED;
        EditState inMap = EditState.ENABLED;
        EditState the3d = EditState.HIDDEN;
        EditState localize = EditState.ENABLED;
        return buildItems(context, name, propagate, transparency, color, drawn, inMap, the3d, localize);
        }

    /**
     * The display group is always added; the label group and the name item are added only when the
     * context is not a BaseItemList, so for a BaseItemList the result holds a single element.
     */
    public List<PanelElement> buildItems(Context2 context, EditState name, EditState propagate, EditState transparency, EditState color, EditState drawn, EditState inMap, EditState the3d, EditState localize)
        {
        var displayOptions = new DisplayOptions(color, drawn,
            inMap, the3d, localize);
        var labelOptions = new LabelOptions(transparency, propagate);
        ArrayList<PanelElement> items = new ArrayList<>();
        addDisplayItems(context, displayOptions, items);
        if (!(context instanceof BaseItemList))
            {
            addLabelItems(context, labelOptions, items);
            addNameItem(context, name, items);
            }
        return items;
        }

    private void addLabelItems(Context2 context,
        LabelOptions labelOptions, List<PanelElement> items)
        {
        // Label items are wrapped in one untitled single-column group, its layout taken from
        // Binder with the title cleared.
        List<PanelElement> labelItems = buildLabelItems(context, labelOptions);
        MigLayoutSpec labelLayout = Binder.labelLayout();
        labelLayout.setTitle("");
        PanelElement element = new PanelGroup(null, LAYOUT_SINGLE,
            labelLayout, labelItems.toArray(new PanelElement[labelItems.size()]));
        items.add(element);
        }

    private void addDisplayItems(Context2 context, DisplayOptions displayOptions, List<PanelElement> items)
        {
        List<PanelElement> itemList = buildDisplayItems(context, displayOptions);
        MigLayoutSpec migLayoutSpec = Binder.displayLayout();
        migLayoutSpec.setTitle("");
        PanelElement group = new PanelGroup(null, LAYOUT_SINGLE,
            migLayoutSpec, itemList.toArray(new PanelElement[itemList.size()]));
        items.add(group);
        }

    private void addNameItem(Context2 context, EditState name, List<PanelElement> items)
        {
        // When the name is hidden, a null entry is added first; if names is null nothing more is
        // added, otherwise the text field is still built after it with the hidden state in its
        // FieldSpec. When the name is not hidden, only the field is added.
        String[] names = LayoutSpec.getNames();
        if(name == EditState.HIDDEN)
            {
            items.add(null);
            if(names == null)
                {
                return;
                }
            }
        Messages none = Messages.EMPTY;
        List<String> choices = ButtonFactory.listOf(
            strings[16], strings[0],
            strings[24], strings[12]);
        // The justify buttons use four choices, width 16 and always ENABLED, whatever the name
        // state; only fieldSpec carries the name state.
        var justify = new ButtonFactory(none, none, null, choices,
            16, EditState.ENABLED, false,
            JToggleButton.class, null, null, FieldSpec.DEFAULT);
        var fieldSpec = new FieldSpec(none, none,
            name, JTextField.class, 0, true);
        MigLayoutSpec fieldLayout = Binder.fieldLayout();
        items.add(new PanelTextField(new Messages(strings[4]), PathKind.NAME,
            CommandKind.SHOWNAME, context, fieldLayout, fieldSpec, justify));
        }

    protected List<PanelElement> buildDisplayItems(Context2 context, DisplayOptions displayOptions)
        {
        String[] names = LayoutSpec.getNames();
        List<PanelElement> itemList = new ArrayList<>();
        // For a BaseItemList the first slot is null and the color item follows only when names is
        // non-null; other contexts get the color item directly. Drawn, in-map and 3D are then
        // always appended, and createItem maps a hidden state to emptyItem.
        if (context instanceof BaseItemList)
            {
            itemList.add(null);
            if (names != null)
                {
                itemList.add(createItem(context, DisplayProperty.COLOR, displayOptions.color));
                }
            }
        else
            {
            itemList.add(createItem(context,
                DisplayProperty.COLOR, displayOptions.color));
            }
        itemList.add(createItem(context, DisplayProperty.DRAWN,
            displayOptions.drawn));
        itemList.add(createItem(context, DisplayProperty.DRAWN_IN_MAP,
            displayOptions.drawnInMap));
        itemList.add(createItem(context, DisplayProperty.DRAWN_IN_3D,
            displayOptions.drawnIn3d));
        // A hidden localize adds emptyItem, and the button still follows when names is non-null.
        // Example: localize HIDDEN and names null gives color, drawn, map, 3D and emptyItem, five
        // entries.
        if (displayOptions.localize == EditState.HIDDEN)
            {
            itemList.add(emptyItem);
            if (names == null)
                {
                return itemList;
                }
            }
        itemList.add(createLocalizeButton(context, displayOptions.localize));
        return itemList;
        }

    private List<PanelElement> buildLabelItems(Context2 context, LabelOptions labelOptions)
        {
        String[] names = LayoutSpec.getNames();
        List<PanelElement> items = new ArrayList<>();
        // Transparency follows the same pattern: if hidden, emptyItem is added, then the slider
        // too when names is non-null; otherwise only the slider.
        if (labelOptions.transparency == EditState.HIDDEN)
            {
            items.add(emptyItem);
            if (names != null)
                {
                addTransparencyItem(context, labelOptions.transparency, items);
                }
            }
        else
            {
            addTransparencyItem(context, labelOptions.transparency, items);
            }
        // Propagate mirrors the localize rule: if hidden, emptyItem is added, and the checkbox is
        // still added unless names is null.
        if (labelOptions.propagate == EditState.HIDDEN)
            {
            items.add(emptyItem);
            if (names == null)
                {
                return items;
                }
            }
        addPropagateItem(context, labelOptions.propagate, items);
        return items;
        }

    private void addTransparencyItem(Context2 context, EditState transparency, List<PanelElement> items)
        {
        Messages title = new Messages(strings[52]);
        // Each call builds its own MigLayoutSpec for the slider, with constraints and title from
        // the strings table.
        items.add(new PanelSlider(title, DisplayProperty.TRANSPARENCY,
            context, new MigLayoutSpec()
            .setConstraints(strings[40])
            .setColConstraints(strings[34])
            .setRowConstraints("")
            .setTitle(strings[39])));
        }

    private void addPropagateItem(Context2 context,
        EditState propagate, List<PanelElement> items)
        {
        Messages label = new Messages(strings[25]);
        Messages none = Messages.EMPTY;
        // The cast on null picks the ButtonFactory constructor that takes a String; the checkbox
        // has width 0 and uses the given propagate state.
        var factory = new ButtonFactory(label, none,
            (String) null, 0, propagate,
            false, JCheckBox.class);
        items.add(new PanelControl(new Messages(strings[20]),
            PropagationProperty.PROPAGATE, context, factory, null));
        }

    private PanelEntry createToggleItem(Context2 context, DisplayProperty item, EditState state, Messages bText, Messages iText)
        {
        // A hidden state is checked before the switch, so it returns the placeholder for every
        // property.
        if (state == EditState.HIDDEN)
            {
            return emptyItem;
            }
        // The three drawn properties build the same toggle-button factory at defaultWidth from
        // their own option hook (primary, tertiary, secondary); only the choices and the label
        // differ.
        switch (item)
            {
            case DRAWN:
                {
                List<String> primary = getPrimaryOptions();
                var factory = new ButtonFactory(bText, iText,
                    primary, defaultWidth,
                    state, false, JToggleButton.class);
                return new PanelControl(new Messages(strings[41]), item,
                    context, factory, null);
                }

            case DRAWN_IN_3D:
                {
                List<String> tertiary = getTertiaryOptions();
                var factory = new ButtonFactory(bText, iText,
                    tertiary, defaultWidth,
                    state, false, JToggleButton.class);
                return new PanelControl(new Messages(strings[13]), item,
                    context, factory, null);
                }

            case DRAWN_IN_MAP:
                {
                List<String> secondary = getSecondaryOptions();
                var factory = new ButtonFactory(bText, iText,
                    secondary, defaultWidth,
                    state, false, JToggleButton.class);
                return new PanelControl(new Messages(strings[29]), item,
                    context, factory, null);
                }

            case COLOR:
                {
                // Color takes its label from whether the context is an ItemDescriptor and is a
                // plain PanelEntry with no layout; the state and the bText and iText messages are
                // not used here.
                String text =  context instanceof ItemDescriptor
                    ? strings[28] : strings[19];
                return new PanelEntry(new Messages(text),
                    DisplayProperty.COLOR, context, null);
                }

            // Any other DisplayProperty, TRANSPARENCY for one, gets the placeholder.
            default:
                {
                return emptyItem;
                }
            }
        }

    protected PanelEntry createItem(Context2 context, DisplayProperty property, EditState definition)
        {
        // Passes empty messages for both button texts; override to supply others.
        return createToggleItem(context, property, definition, Messages.EMPTY, Messages.EMPTY);
        }

    /**
     * Each option hook returns three entries from a fresh listOf call; subclasses override these
     * to change the toggle choices.
     */
    protected List<String> getPrimaryOptions()
        {
        return ButtonFactory.listOf(strings[2], strings[46], strings[26]);
        }

    protected List<String> getSecondaryOptions()
        {
        return ButtonFactory.listOf(strings[11], strings[43], strings[37]);
        }

    protected List<String> getTertiaryOptions()
        {
        return ButtonFactory.listOf(strings[3], strings[31], strings[48]);
        }

    public PanelEntry createLocalizeButton(Context2 context, EditState localize)
        {
        // The handler gets this builder and an empty string; the JButton factory has two choices
        // at defaultWidth with the given state, the label depends on whether the context is a
        // GroupDescriptor, and the control is styled with buttonStyle.
        LocalizeHandler onClick = new LocalizeHandler(this, "");
        List<String> choices = ButtonFactory
            .listOf(strings[7], strings[8]);
        Messages name = Messages.EMPTY;
        Messages replace = new Messages(strings[54]);
        var factory = new ButtonFactory(name, replace,
            null, choices, defaultWidth, localize, false,
            JButton.class, null, null, onClick);
        String text = context instanceof GroupDescriptor
                ? strings[35] : strings[47];
        return new PanelControl(new Messages(text),
            CommandKind.LOCALIZE, context, factory, buttonStyle);
        }

    public List<PanelElement> getAdvancedItems(Context2 context)
        {
        // All four states are ENABLED, but getExtraItems returns a new empty list in this class,
        // so the advanced group stays empty unless a subclass overrides it.
        EditState behavior = EditState.ENABLED;
        EditState configs = EditState.ENABLED;
        EditState creator = EditState.ENABLED;
        EditState data = EditState.ENABLED;
        return getExtraItems(context, behavior, configs, creator, data);
        }

    public List<PanelElement> getExtraItems(Context2 context, EditState behaviors, EditState configs, EditState creator, EditState data)
        {
        return new ArrayList<>();
        }

    @Override
    public List<PanelElement> createGroups(Context2 context)
        {
        // The group is built and bound to shownFlag even when collectItems adds nothing; its
        // boolean result is not used here.
        List<PanelElement> group = new ArrayList<>();
        collectItems(group, context);
        List<PanelElement> groups = new ArrayList<>();
        PanelGroup panelGroup = new PanelGroup(
            new Messages(strings[38]), 0, group.toArray(new PanelElement[0]));
        groups.add(panelGroup.withVisibility(shownFlag));
        return groups;
        }

    public boolean collectItems(List<PanelElement> elements, Context2 context)
        {
        // Returns false without touching elements when the registry has no nodes; with more than
        // one node it logs a debug line first. The consumer casts each node to WrapperNode, so a
        // node of another type throws ClassCastException, and its boolean result is dropped by the
        // Consumer.
        NodeRegistry registry = NodeRegistry.getInstance();
        if (!registry.hasNodes())
            {
            return false;
            }
        Consumer<BaseNode> consumer = baseNode -> addItemsForProperty((WrapperNode) baseNode, context, elements);
        if (registry.size() > 1)
            {
            Log.logger.debug(strings[30] + context.getProperty(PathKind.NAME));
            }
        return registry.forEachNode(consumer, context);
        }

    private boolean addItemsForProperty(WrapperNode wrapper, Context2 context, List<PanelElement> list)
        {
        // Returns false when the wrapper resolves to null or to a null actionId. Any resolved
        // action logs and returns true, even if its state test fails and nothing is added.
        ResolvedAction resolved = NodeRegistry.resolve(wrapper, context);
        if (resolved != null && resolved.actionId != null)
            {
            ActionId action = resolved.actionId;
            if (action == ActionId.CONFIG)
                {
                // CONFIG adds one entry for each option whose own edit state is ENABLED or whose
                // value the registry allows; each option is tested on its own, so only some may
                // appear.
                var options = ConfigOption.getStrings();
                options.forEach(option ->
                    {
                    EditState state = option.getEditState(context);
                    if (state == EditState.ENABLED
                        || NodeRegistry.isAllowed(context.getValue(option)))
                        {
                        Messages title = option.getTitle();
                        list.add(new PanelEntry(title, option, context,
                            Binder.fieldLayout()));
                        }
                    });
                }
            else if (context.getState(action, (Object) null) == EditState.ENABLED
                || NodeRegistry.isAllowed(context.getValue(action)))
                {
                // Hyperpath actions get a link control through BindingMode.create with a
                // LinkHandler for this action; others get a plain entry with the Binder field
                // layout.
                if(action.getMode() == BindingMode.HYPERPATH)
                    {
                    LinkHandler onFollow = new LinkHandler(this, "",
                        context, action);
                    list.add(BindingMode.create(action.getTitle(), action,
                        CommandKind.FOLLOW_LINK, context, onFollow));
                    }
                else
                    {
                    list.add(new PanelEntry(action.getTitle(), action, context,
                        Binder.fieldLayout()));
                    }
                }
            Log.logger.debug(strings[33] + action.name());
            return true;
            }
        return false;
        }

    @Override
    public PanelElement buildCreatorRow(Context2 context)
        {
        // Defaults: creator and date are read-only, and remove is enabled.
        EditState creator = EditState.READ_ONLY;
        EditState remove = EditState.ENABLED;
        EditState date = EditState.READ_ONLY;
        return createCreatorRow(context, creator, remove, date);
        }

    public PanelElement createCreatorRow(Context2 context, EditState creatorState, EditState removeState, EditState dateState)
        {
        // The specs and factory are built up front even when a state is null; each null state
        // leaves emptyItem in its slot. The group always has three entries in the order creator,
        // remove, date, with LAYOUT_PAIR.
        MigLayoutSpec layout = new MigLayoutSpec(strings[18], strings[6], strings[14]);
        MigLayoutSpec fieldLayout = Binder.fieldLayout();
        MigLayoutSpec buttonLayout = new MigLayoutSpec(strings[42], strings[32], "");
        buttonLayout.setTitle(strings[44]);
        List<String> choices = ButtonFactory.listOf(strings[9], strings[36]);
        var fieldSpec1 = new FieldSpec(Messages.EMPTY,
            Messages.EMPTY, creatorState, JTextField.class);
        // The remove button width is the literal 32, the same value as defaultWidth.
        var buttonFactory = new ButtonFactory(Messages.EMPTY,
            Messages.EMPTY, choices, 32, removeState,
            false, JButton.class);
        var fieldSpec2 = new FieldSpec(Messages.EMPTY,
            Messages.EMPTY, dateState, JTextField.class);
        PanelElement entry1 = emptyItem;
        if (creatorState != null)
            {
            entry1 = new PanelTextField(new Messages(strings[1]),
                PathKind.CREATOR, context, fieldSpec1, fieldLayout);
            }
        PanelElement entry2 = emptyItem;
        if (removeState != null)
            {
            entry2 = new PanelControl(new Messages(strings[49]),
                CommandKind.REMOVE, context, buttonFactory, buttonLayout);
            }
        PanelElement entry3 = emptyItem;
        if (dateState != null)
            {
            entry3 = new PanelTextField(new Messages(strings[50]),
                PathKind.DATE_CREATED, context, fieldSpec2, fieldLayout);
            }
        return new PanelGroup(Messages.EMPTY, LAYOUT_PAIR, layout,
            entry1, entry2, entry3);
        }

    private static final String[] strings;

    // Decodes the encoded string table chunk by chunk, then sets up the static fields that use it.
    static
        {
        // The 55 slots are pre-filled so that any slot the loop never reaches holds a non-null
        // string.
        String[] decoded = new String[55];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
            .length();
        // The first chunk uses length 14 and key 60. pos starts at -1 and is incremented before
        // each substring, so it skips the char holding the chunk's length; later lengths are read
        // from that char after each chunk.
        char chunkLength = 14;
        int pos = -1;
        java.util.Arrays.fill(decoded, "");
        outer:
        while (true)
            {
            // The loop stops at once when there is no data.
            if (encodedLength == 0) { break; }
            int key = 60;
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int phase = -1;
            while (true)
                {
                char[] chars = chunk.toCharArray();
                int index = 0;
                do
                    {
                    int mask;
                    // The mask cycles with period 7 over the char index, and each char is XORed
                    // with key ^ mask. Example: index 9 with key 60 gives 9 % 7 = 2, mask 79, so
                    // 60 ^ 79 = 115.
                    switch (index % 7)
                        {
                        case 0:
                            mask = 20;
                            break;
                        case 1:
                            mask = 7;
                            break;
                        case 2:
                            mask = 79;
                            break;
                        case 3:
                            mask = 79;
                            break;
                        case 4:
                            mask = 52;
                            break;
                        case 5:
                            mask = 107;
                            break;
                        default:
                            mask = 57;
                            break;
                        }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                    }
                while (index < chars.length);
                // Interning makes equal values share one instance.
                String value = new String(chars).intern();
                // phase -1 reads the first run and phase 0 the second. Both store into one array
                // with a shared count, so the two runs together must fit in 55 slots.
                switch (phase)
                    {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < encodedLength)
                            {
                            chunkLength = encoded.charAt(pos);
                            break;
                            }
                        break outer;
                    // More first-run data restarts the outer loop, which resets the key to 60. At
                    // its end the state switches to a second run with chunk length 11 and pos -1,
                    // then falls through to key 105 and phase 0.
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < encodedLength)
                            {
                            chunkLength = encoded.charAt(pos);
                            continue outer;
                            }
                        encoded = "";
                        encodedLength = ""
                            .length();
                        chunkLength = 11;
                        pos = -1;
                        break;
                    }
                // The second run uses key 105; when it runs out, case 0 leaves the outer loop.
                key = 105;
                pos++;
                chunk = encoded.substring(pos, pos + chunkLength);
                phase = 0;
                }
            }
        // strings must be assigned before the fields below, since emptyItem and the styles read
        // it.
        strings = decoded;
        emptyItem = new PanelEntry(
            new Messages(strings[15]), Context2.DEFAULT, new EventHandler(null), null);
        buttonStyle = new MigLayoutSpec().setConstraints(strings[21]);
        defaultWidth = 32;
        groupStyle = new MigLayoutSpec()
            .setConstraints(strings[10])
            .setColConstraints(strings[53]).setRowConstraints("").setTitle("");
        // The flags are set last; buildMainGroup and createGroups use them.
        hiddenFlag = new AtomicBoolean(false);
        shownFlag = new AtomicBoolean(true);
        }
    }
