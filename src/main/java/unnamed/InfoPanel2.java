package unnamed;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import net.miginfocom.swing.MigLayout;

/**
 * Panel that lists the properties, permissions and rule checks of the
 * current data element.
 */
public class InfoPanel2 extends JPanel implements ContextAware {

    private static final String marker;
    private static final String[] strings;

    static {
        String[] decoded = new String[172];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\u001e';
        int position = -1;
        java.util.Arrays.fill(decoded, "");
        outer:
        while (true) {
            if (packedLength == 0) { strings = decoded; marker = strings[62]; break; }
            int key = 116;
            position++;
            String part = packed.substring(position, position + partLength);
            int stage = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int index = 0;
                // Each character is XOR-ed with the key and a rotating mask
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 93;
                            break;
                        case 1:
                            mask = 34;
                            break;
                        case 2:
                            mask = 61;
                            break;
                        case 3:
                            mask = 78;
                            break;
                        case 4:
                            mask = 92;
                            break;
                        case 5:
                            mask = 96;
                            break;
                        default:
                            mask = 122;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                String value = new String(chars).intern();
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((position += partLength) < packedLength) {
                            partLength = packed.charAt(position);
                            break;
                        }
                        strings = decoded;
                        marker = strings[62];
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((position += partLength) < packedLength) {
                            partLength = packed.charAt(position);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        partLength = '\u0004';
                        position = -1;
                        break;
                }
                key = 121;
                position++;
                part = packed.substring(position, position + partLength);
                stage = 0;
            }
        }
    }

    private ImageIcon iconBlue;
    private ImageIcon iconOk;
    private ImageIcon iconWarning;
    private ImageIcon iconError;
    private ImageIcon iconStrong;
    private ImageIcon iconWeak;
    private ImageIcon iconEmpty = null;

    // VARIABLES
    private JPanel content = new JPanel();
    private BaseSurface data = null;
    private HTMLEditorKit editorKit = new HTMLEditorKit();

    // Communication with ScenePanel
    private ScenePanel host = null;

    // Information for display
    private ImageIcon statusRead = iconError;
    private ImageIcon statusLevel = iconError;
    private ImageIcon statusCheck = iconBlue;
    private ImageIcon statusLock = iconBlue;
    private ImageIcon statusMain = iconBlue;
    private String statusText;

    // Constructor
    public InfoPanel2(String title, MainWindow3 mainWindow, ScenePanel host) {
        // ***** Reference to ScenePanel
        this.host = host;

        Document2.getInstance().addListener(this);
        if (this.host != null) {
            this.host.setSelectionListener(this);
        }

        // ***** Build icons required
        String path = strings[159];
        try {
            iconStrong = IconLoader.loadIcon(path, strings[24], 16);
            iconBlue = IconLoader.loadIcon(path, strings[54], 16);
            iconOk = IconLoader.loadIcon(path, strings[44], 16);
            iconWarning = IconLoader.loadIcon(path, strings[137], 16);
            iconError = IconLoader.loadIcon(path, strings[139], 16);
            iconWeak = IconLoader.loadIcon(path, strings[80], 16);
        } catch (Exception e) {

            Log.logger.error(strings[72]
                    + e.getMessage());
        }

        // ***** Setup Layout Manager
        setLayout(new MigLayout(strings[126]));
        this.add(content, strings[146]);

        // ***** Dataset to null
        data = null;

        // ***** Listen for resize events
        addComponentListener(new ResizeListener5(this));

        // ***** Build panel for display
        try {
            rebuild();
        } catch (Exception ex) {
            Log.logger.error(Log.getStackTrace(ex));
        }
    }

    public void refresh() {
        rebuild();
    }

    // SET THE DATA ELEMENT AND REBUILD THE DISPLAY
    public void showSurface(BaseSurface data0) {
        data = data0;
        SwingUtilities.invokeLater(this::rebuild);
    }

    private void populateBasicInfo() {
        try {
            addTextRow(strings[69], data.getName());

            addTextRow(strings[61], data.getClassName());

            if (data.getProperty(strings[107]) != null)
            {
                 addTextRow(Messages.get(strings[29],
                    new Object[0]), data.getProperty(strings[107]).toString());
            }

            if (data.getProperty(strings[48]) != null)
            {
                addTextRow(Messages.get(strings[136],
                    new Object[0]), data.getProperty(strings[48]).toString(), 2, true);
            }

            addIconRow(Messages.get(strings[47],
                new Object[0]), statusRead);
            addIconRow(Messages.get(strings[84],
                new Object[0]), statusLevel);
            addIconRow(Messages.get(strings[83],
                new Object[0]), statusCheck);
            addIconRow(Messages.get(strings[88],
                new Object[0]), statusLock, 2, true);

        } catch (Exception ex) {
            Log.logger.error(Log.getStackTrace(ex));
        }
    }

    private void populateEditInfo () {
            addTextRow(strings[37], data.getName());

            addTextRow(strings[59], data.getClassName());

            if (data.getProperty(strings[57]) != null) {
                addTextRow(Messages.get(strings[161],
                    new Object[0]), data.getProperty(strings[107]).toString());
            }

            if (data.getProperty(strings[89]) != null)
             {
                addTextRow(Messages.get(strings[0],
                    new Object[0]), data.getProperty(strings[48]).toString(), 2, true);
            }

            addIconRow(Messages.get(strings[96],
                new Object[0]), statusRead);

            addIconRow(Messages.get(strings[7],
                new Object[0]), statusLock, true);
    }

    private void populateNodeInfo () {
            addTextRow(strings[69], data.getName());

            addTextRow(strings[61], data.getClassName());

            if (data.getProperty(strings[107]) != null) {
                addTextRow(Messages.get(strings[29],
                    new Object[0]), data.getProperty(strings[107]).toString());
            }

            if (data.getProperty(strings[48]) != null)
            {
                addTextRow(Messages.get(strings[136],
                    new Object[0]), data.getProperty(strings[48]).toString(), 2, true);
            }

            addIconRow(Messages.get(strings[47],
                new Object[0]), statusRead);

            addIconRow(Messages.get(strings[88],
                new Object[0]), statusLock, true);

            addIconRow(Messages.get(strings[99],
                new Object[0]), statusMain, true);
    }

    private void populateItemInfo () {
            addTextRow(strings[69], data.getName());

            addTextRow(strings[61], data.getClassName());

            if (data.getProperty(strings[107]) != null) {
                addTextRow(Messages.get(strings[29],
                    new Object[0]), data.getProperty(strings[107]).toString());
            }
            if (data.getProperty(strings[48]) != null)
             {
                addTextRow(Messages.get(strings[136],
                    new Object[0]), data.getProperty(strings[48]).toString(), 2, true);
            }

            addIconRow(Messages.get(strings[47],
                new Object[0]), statusRead);

            addIconRow(Messages.get(strings[88],
                new Object[0]), statusLock, true);

            addIconRow(Messages.get(strings[13],
                new Object[0]), statusMain, true);
    }

    private void populateGroupInfo () {
            addTextRow(strings[69], data.getName());

            addTextRow(strings[61], data.getClassName());

            if (data.getProperty(strings[149]) != null) {
                addTextRow(Messages.get(strings[30],
                    new Object[0]), (String) data.getProperty(
                        strings[41]));
            }

            if (data.getProperty(strings[42]) != null) {
                addTextRow(Messages.get(strings[3],
                    new Object[0]), (String) data.getProperty(strings[60]));
            }

            if (data.getProperty(strings[86]) != null) {
                addTextRow(Messages.get(strings[152],
                    new Object[0]), (String) data.getProperty(strings[10]), true);
            }

            addTextRow(Messages.get(strings[38],
                new Object[0]), statusText);

            addIconRow(Messages.get(strings[47],
                new Object[0]), statusRead);

            addIconRow(Messages.get(strings[124],
                new Object[0]), statusLevel, 2);

            addIconRow(Messages.get(strings[88],
                new Object[0]), statusLock, 2, true);
    }

    private void populateSummaryInfo () {
        try {
            addTextRow(strings[69], data.getName());

            addTextRow(strings[61], data.getClassName());

            if (data.getProperty(strings[107]) != null) {
                addTextRow(Messages.get(strings[29],
                    new Object[0]), data.getProperty(strings[107]).toString());
            }

            if (data.getProperty(strings[48]) != null) {
                addTextRow(Messages.get(strings[136],
                    new Object[0]), data.getProperty(strings[48]).toString(), 2, true);
            }

            addIconRow(Messages.get(strings[47],
                new Object[0]), statusRead);

            addIconRow(Messages.get(strings[88],
                new Object[0]), statusLock, 2, true);

        } catch (Exception ex) {
            Log.logger.error(Log.getStackTrace(ex));
        }
    }

    private void addTextRow(String entry, String value, int extent, boolean bold) {
        try {
            JLabel valueEntry = new JLabel("");
            JLabel valueField = new JLabel("");
            String cons = "";
            String value2;

            if (value == null) {
                value2 = "";
            } else {
                value2 = value;
            }
                valueEntry.setText(entry);
                valueEntry.setOpaque(true);
                valueEntry.setBackground(new Color(240, 240, 240));
                valueEntry.setBorder(
                    BorderFactory.createMatteBorder(1, 1, 1, 0, Color.gray));
                valueEntry.setHorizontalAlignment(SwingConstants.RIGHT);
                makeBold(valueEntry);
                this.content.add(valueEntry, strings[147]);

                valueField.setText(" " + value2);
                valueField.setBorder(
                    BorderFactory.createMatteBorder(1, 0, 1, 1, Color.gray));
                valueField.setOpaque(true);
                valueField.setBackground(new Color(240, 240, 240));
                if (bold) { cons = cons + strings[93]; }
                if (extent > 0) {
                    cons = cons + strings[158] + extent;
                }
                this.content.add(valueField, strings[133] + cons);
        } catch (Exception ex) {
            Log.logger.error(Log.getStackTrace(ex));
        }
    }

    private void addTextRow(String entry, String value) {
        try {
            addTextRow(entry, value, 0, false);
        } catch (Exception ex) {
            Log.logger.error(Log.getStackTrace(ex));
        }
    }

    private void addTextRow(String entry, String value, boolean bold) {
        addTextRow(entry, value, 0, bold);
    }

    private void addIconRow(String entry, ImageIcon icon, int extent, boolean bold) {
        JLabel iconEntry = new JLabel();
        JLabel iconField = new JLabel();
        String cons = "";

        iconEntry.setText(entry);
        iconEntry.setBorder(
            BorderFactory.createMatteBorder(1, 1, 1, 0, Color.gray));
        iconEntry.setHorizontalAlignment(SwingConstants.RIGHT);
        iconEntry.setOpaque(true);
        java.awt.Color colorWhite = new Color(240, 240, 240);
        makeBold(iconEntry);
        this.content.add(iconEntry, strings[150]);

        iconField.setIcon(icon);
        iconField.setOpaque(true);
        colorWhite = icon == iconError
                ? new Color(255, 220, 220)
                : colorWhite;
        colorWhite = icon == iconOk
                ? new Color(230, 255, 230)
                : colorWhite;
        colorWhite = icon == iconWarning
                ? new Color(255, 255, 230)
                : colorWhite;
        iconEntry.setBackground(colorWhite);
        iconField.setBackground(colorWhite);
        iconField.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, Color.gray));
        if (extent > 0) { cons = cons + strings[71] + extent; }
        if (bold) { cons = cons + strings[102]; }
                this.content.add(iconField, strings[121] + cons);
    }

    private void addIconRow(String entry, ImageIcon icon) {
        addIconRow(entry, icon, 0, false);
    }

    private void addIconRow(String entry, ImageIcon icon, boolean bold) {
        addIconRow(entry, icon, 0, bold);
    }

    private void addIconRow(String entry, ImageIcon icon, int extentColumns2) {
        addIconRow(entry, icon, extentColumns2, false);
    }

    // ******* ADD A GROUP OF STYLE RULES
    public void addStyleRules(String[] rules) {
        String keyModifier = MainToolBar.getKey();
        StyleSheet styleSheet = editorKit.getStyleSheet();
        int index = 0;
        boolean checkBound = keyModifier == null;

        while (true) {
            if (checkBound) {
                if (index >= rules.length) {
                    return;
                }

                checkBound = false;
                continue;
            }
            styleSheet.addRule(rules[index]);
            ++index;
            checkBound = true;
        }
    }

    // ******* DETERMINE AND BUILD PANELS AS REQUIRED
    private JPanel buildDetailPanel(int renderMode, int drawPrimitive) {
        JLabel detailHeader = new JLabel();
        JLabel filterHeader = new JLabel();
        JLabel primaryHeader = new JLabel();
        JLabel SecondaryHeader = new JLabel();
        JLabel supplementaryHeader = new JLabel();
        // ***** Font used for styling
        java.awt.Font boldFont = detailHeader.getFont();
        styleHeader(detailHeader, boldFont, strings[25]);
        styleHeader(filterHeader, boldFont, strings[95]);
        styleHeader(primaryHeader, boldFont, strings[1]);
        styleHeader(SecondaryHeader, boldFont, strings[65]);
        styleHeader(supplementaryHeader, boldFont, strings[19]);

            // ***** Populate panel with headers
            this.content.add(detailHeader, strings[116]);
            this.content.add(filterHeader, strings[116]);
            this.content.add(primaryHeader, strings[116]);
            this.content.add(SecondaryHeader, strings[116]);
            this.content.add(supplementaryHeader,
                    strings[36]);

            // ***** Panel generation requires an active data element
            if (data == null) {
                return this.content;
            }
            // ***** Get dataset type
            String type = data.getType();

            if (Settings4.isSegmentAllowed(strings[109], data)) {
                this.content = buildRowPanel(strings[109],
                        renderMode, drawPrimitive, this.content);
            }

            if (Settings4.isSegmentAllowed(strings[21], data)) {
                this.content = buildRowPanel(strings[21],
                        renderMode, drawPrimitive, this.content);
            }

            if (Settings4.isSegmentAllowed(strings[155], data)) {
                this.content = buildRowPanel(strings[155],
                        renderMode, drawPrimitive, this.content);
            }

            if (Settings4.isSegmentAllowed(strings[5], data)) {
                this.content = buildRowPanel(strings[5],
                        renderMode, drawPrimitive, this.content);
            }

            if (Settings4.isSegmentAllowed(strings[141], data)) {
                this.content = buildRowPanel(strings[141],
                        renderMode, drawPrimitive, this.content);
            }

            if (Settings4.isSegmentAllowed(strings[119], data)) {
                this.content = buildRowPanel(strings[119],
                        renderMode, drawPrimitive, this.content);
            }

            if (Settings4.isSegmentAllowed(strings[134], data)) {
                this.content = buildRowPanel(strings[134],
                        renderMode, drawPrimitive, this.content);
            }

            if (Settings4.isSegmentAllowed(strings[66], data)) {
                this.content = buildRowPanel(strings[66],
                        renderMode, drawPrimitive, this.content);
            }

            if (Settings4.isSegmentAllowed(strings[135], data)) {
                this.content = buildRowPanel(strings[135],
                        renderMode, drawPrimitive, this.content);
            }

            if (Settings4.isSegmentAllowed(strings[20], data)) {
                this.content = buildRowPanel(strings[20],
                        renderMode, drawPrimitive, this.content);
            }

            if (Settings4.isSegmentAllowed(strings[75], data)) {
                this.content = buildRowPanel(strings[75],
                        renderMode, drawPrimitive, this.content);
            }

            if (Settings4.isSegmentAllowed(strings[33], data)) {
                this.content = buildRowPanel(strings[33],
                        renderMode, drawPrimitive, this.content);
            }

            if (Settings4.isSegmentAllowed(strings[15], data)) {
                this.content = buildRowPanel(strings[15],
                        renderMode, drawPrimitive, this.content);
            }

            if (Settings4.isSegmentAllowed(strings[64], data)) {
                this.content = buildRowPanel(strings[64],
                        renderMode, drawPrimitive, this.content);
            }

            if (Settings4.isSegmentAllowed(strings[40], data)) {
                this.content = buildRowPanel(strings[40],
                        renderMode, drawPrimitive, this.content);
            }

            if (Settings4.isSegmentAllowed(strings[43], data)) {
                this.content = buildRowPanel(strings[43],
                        renderMode, drawPrimitive, this.content);
            }

            if (Settings4.isSegmentAllowed(strings[156], data)) {
                this.content = buildRowPanel(strings[156],
                        renderMode, drawPrimitive, this.content);
            }

            if (type.equalsIgnoreCase(strings[105])
                    || type.equalsIgnoreCase(strings[79])) {
                this.content = buildRowPanel(strings[78],
                        renderMode, drawPrimitive, this.content);
                this.content = buildRowPanel(strings[97],
                        renderMode, drawPrimitive, this.content);
            }

            if (Settings4.isSegmentAllowed(strings[106], data)) {
                this.content = buildRowPanel(strings[106],
                    renderMode, drawPrimitive, this.content);
            }

            if (Settings4.isSegmentAllowed(strings[32], data)) {
                this.content = buildRowPanel(strings[32],
                        renderMode, drawPrimitive, this.content);
            }

            if (Settings4.isSegmentAllowed(strings[103], data)) {
                this.content = buildRowPanel(strings[103],
                    renderMode, drawPrimitive, this.content);
            }

            if (Settings4.isSegmentAllowed(strings[171], data)) {
                this.content = buildRowPanel(strings[171],
                    renderMode, drawPrimitive, this.content);
            }

        return this.content;
    }

    // *** INSERT STYLED HEADER IN DETAIL PANEL
    private void styleHeader(JLabel header, Font boldFont, String localizedName) {
        header.setText(Messages.get(localizedName,
                        new Object[0]));
        header.setHorizontalAlignment(SwingConstants.CENTER);
        header.setBorder(BorderFactory.createLineBorder(Color.gray));
        header.setOpaque(true);
        header.setBackground(Color.white);
        header.setFont(boldFont.deriveFont(boldFont.getStyle() ^ Font.BOLD));
    }


    // ******* ACTIONS PANEL
    private JPanel buildActionPanel(JPanel detailPanel) {
        JLabel actionHeader = new JLabel();
        JLabel boundaryHeader = new JLabel();
        JLabel objectHeader = new JLabel();
        JLabel actionEntry = new JLabel();
        JLabel outcomeHeader = new JLabel();
        // Font used for styling
        java.awt.Font boldFont = actionHeader.getFont();
        styleHeader(actionHeader, boldFont, strings[165]);
        styleHeader(boundaryHeader, boldFont, strings[73]);
        styleHeader(objectHeader, boldFont, strings[113]);
        styleHeader(actionEntry, boldFont, strings[85]);
        styleHeader(outcomeHeader, boldFont, strings[131]);


        // Main heading
            this.content.add(actionHeader, strings[77]);
            this.content.add(boundaryHeader, strings[39]);
            this.content.add(actionEntry, strings[116]);
            this.content.add(outcomeHeader, strings[55]);

            // Panel generation requires an active data element
            if (data == null) {
                return detailPanel;
            }
            data.getClassName();

            if (Settings4.isSegmentAllowed(strings[111], data)) {
                addActionRow(detailPanel, strings[67]);
            }

            if (Settings4.isSegmentAllowed(strings[132], data)) {
                addActionRow(detailPanel, strings[140]);
            }

            if (Settings4.isSegmentAllowed(strings[91], data)) {
                addActionRow(detailPanel, strings[11]);
            }

            if (Settings4.isSegmentAllowed(strings[53], data)) {
                addActionRow(detailPanel, strings[128]);
            }

            if (Settings4.isSegmentAllowed(strings[142], data)) {
                addActionRow(detailPanel, strings[58]);
            }

            if (Settings4.isSegmentAllowed(strings[56], data)) {
                addActionRow(detailPanel, strings[130]);
            }

        return detailPanel;
    }

    // *** ADD INFORMATION ABOUT SPECIFIC ACTION
    private JPanel addActionRow(JPanel detailpanel, String detailType) {

        // Dataset required
        if (data == null) {
            return detailpanel;
        }

        JLabel valueField = null;
        JLabel valueUnits = null;
        JLabel ruleOutcome = null;

        // *** Routine parameters
        int set = 1;
        int item = -1;
        // Common prefix for the units text
        String prefix = Messages.get(strings[34], new Object[0]);

        int answer;
        String entry;
        String units;
        String value;
        ImageIcon icon = null;

            if (detailType.equals(strings[128])) {

                    entry = strings[45];

                    String found2 = Settings4.rampLengthText();
                    if ("".equals(found2) || found2 == null) {
                        units = "";
                    } else {
                        units = prefix + found2 + "";
                    }

                    value = data.formatValue(
                            LabelParser.buildName(detailType,
                                    -1, -1, false, false, false, false, true));

                    answer = data.evaluateRule(LabelParser.buildKey(detailType, set, item));
            } else if (detailType.equals(strings[67])) {

                    entry = strings[23];

                    String measurement = Settings4.crossWidthText();
                    if ("".equals(measurement) || measurement == null) {
                        units = "";
                    } else {
                        units = prefix + measurement + "";
                    }

                    value = data.formatValue(
                            LabelParser.buildName(detailType,
                                    -1, -1, false, false, false, false, true));

                    answer = data.evaluateRule(LabelParser.buildKey(detailType, set, item));
            } else if (detailType.equals(strings[58])) {

                    entry = strings[46];

                    String found3 = Settings4.curveAngleText();
                    if ("".equals(found3) || found3 == null) {
                        units = "";
                    } else {
                        units = prefix + found3 + "";
                    }

                    value = data.formatValue(
                            LabelParser.buildName(detailType,
                                    -1, -1, false, false, false, false, false));

                    answer = data.evaluateRule(LabelParser.buildKey(detailType, set, item));
            } else if (detailType.equals(strings[140])) {

                    entry = strings[2];

                    String found = Settings4.rampLengthText();
                    if ("".equals(found) || found == null) {
                        units = "";
                    } else {
                        units = prefix + found + "";
                    }

                    value = data.formatValue(
                            LabelParser.buildName(detailType,
                                    -1, -1, false, false, false, false, true));

                    answer = data.evaluateRule(LabelParser.buildKey(detailType, set, item));
            } else if (detailType.equals(strings[130])) {

                    entry = strings[22];

                    String width2 = Settings4.sideGapText();
                    if ("".equals(width2) || width2 == null) {
                        units = "";
                    } else {
                        units = prefix + width2 + "";
                    }

                    value = data.formatValue(
                            LabelParser.buildName(detailType,
                                    -1, -1, false, false, false, false, true));

                    answer = data.evaluateRule(LabelParser.buildKey(detailType, set, item));
            } else if (detailType.equals(strings[11])) {

                    entry = strings[63];

                    String width = Settings4.rampLengthText();
                    if ("".equals(width) || width == null) {
                        units = "";
                    } else {
                        units = prefix + width + "";
                    }

                    value = data.formatValue(
                            LabelParser.buildName(detailType,
                                    -1, -1, false, false, false, false, true));

                    answer = data.evaluateRule(LabelParser.buildKey(detailType, set, item));
            } else {
                return detailpanel;
            }

            // ***** Use symbol depending on answer
            icon =
                    answer == 1
                    ? iconOk
                    : (answer == 0
                    ? iconError
                    : iconEmpty);

            JLabel valuePrimary = createValueLabel(
                    entry, true);
            detailpanel.add(
                    valuePrimary,
                    strings[116]);

            valueUnits = createValueLabel(units, false);
            detailpanel.add(valueUnits,
                    strings[168]);

            valueField = createValueLabel(value, false);
            detailpanel.add(valueField,
                    strings[116]);

            // Display symbol
            ruleOutcome = createValueLabel("", false);
            if (icon != iconEmpty) {
                ruleOutcome.setIcon(icon);
            }
            detailpanel.add(ruleOutcome,
                    strings[36]);

            return detailpanel;
    }

    // ADD ONE ROW FOR THE GIVEN DETAIL TYPE: HEADER, VALUES AND RULE OUTCOME
    public JPanel buildRowPanel(String detailType,
            int dimension, int measureList, JPanel detailPanel) {
        String valueEntry2 = null;
        String valueEntry3 = null;
        String valueEntry4 = null;
        int answer = -1;

        // ***** Header
        String valueEntry = null;

        String prefix = Messages.get(strings[144], new Object[0]);

        if (detailType.equals(strings[74])) {
            valueEntry = strings[164];
            String value = data.formatValue(LabelParser.buildName(detailType,
                    dimension, measureList, true, false, false, false, true));
            String total = Settings4.speedLimitText();
            valueEntry2 = value + strings[138] + total + "";
            valueEntry3 = data.formatValue(LabelParser.buildName(detailType,
                    dimension, measureList, false, false, false, false, true));
            valueEntry4 = data.formatValue(LabelParser.buildName(strings[6],
                    dimension, measureList, false, false, false, false, true));
            answer = data.evaluateRule(LabelParser.buildKey(detailType, dimension, measureList));
        } else if (detailType.equals(strings[90])) {
            valueEntry = strings[50];
            String value = data.formatValue(LabelParser.buildName(detailType,
                    dimension, measureList, true, false, false, false, true));
            String total = Settings4.speedLimitText();
            valueEntry2 = value + strings[138] + total + "";
            valueEntry3 = data.formatValue(LabelParser.buildName(detailType,
                    dimension, measureList, false, false, false, false, true));
            valueEntry4 = data.formatValue(LabelParser.buildName(strings[104],
                    dimension, measureList, false, false, false, false, true));
            answer = data.evaluateRule(LabelParser.buildKey(detailType, dimension, measureList));
        } else if (detailType.equals(strings[94])) {
            valueEntry = Messages.get(strings[115], new Object[0]);
            String total = Settings4.unitText();
            valueEntry2 = !"".equals(total) && total != null ? prefix + total + "" : "";
            valueEntry3 = " ";
            valueEntry4 = data.formatValue(LabelParser.buildName(detailType,
                    dimension, measureList, false, false, false, false, false));
            answer = data.evaluateRule(LabelParser.buildKey(detailType, dimension, measureList));
        } else if (detailType.equals(strings[129])) {
            valueEntry = Messages.get(strings[28], new Object[0]);
            String total = Settings4.formatSpeed(data.getSpeed());
            valueEntry2 = !"".equals(total) && total != null ? prefix + total + "" : "";
            valueEntry3 = " ";
            valueEntry4 = data.formatValue(LabelParser.buildName(detailType,
                    dimension, measureList, false, false, false, false, false));
            answer = data.evaluateRule(LabelParser.buildKey(detailType, dimension, measureList));
        } else if (detailType.equals(strings[27])) {
            valueEntry = strings[75];
            String total = Settings4.rangeTextFor(data.getRange());
            valueEntry2 = !"".equals(total) && total != null ? prefix + total + "" : "";
            valueEntry3 = " ";
            valueEntry4 = data.formatValue(LabelParser.buildName(detailType,
                    dimension, measureList, false, false, false, false, true));
            answer = data.evaluateRule(LabelParser.buildKey(detailType, dimension, measureList));
        } else if (detailType.equals(strings[145])) {
            valueEntry = strings[66];
            String total = Settings4.rangeText(strings[5], data.getRanges());
            valueEntry2 = !"".equals(total) && total != null ? prefix + total + "" : "";
            valueEntry3 = " ";
            valueEntry4 = data.formatValue(LabelParser.buildName(detailType,
                    dimension, measureList, false, false, false, false, true));
            answer = data.evaluateRule(LabelParser.buildKey(detailType, dimension, measureList));
        } else if (detailType.equals(strings[35])) {
            valueEntry = strings[135];
            String total = Settings4.rangeText(strings[141], data.getRanges());
            valueEntry2 = !"".equals(total) && total != null ? prefix + total + "" : "";
            valueEntry3 = " ";
            valueEntry4 = data.formatValue(LabelParser.buildName(detailType,
                    dimension, measureList, false, false, false, false, true));
            answer = data.evaluateRule(LabelParser.buildKey(detailType, dimension, measureList));
        } else if (detailType.equals(strings[9])) {
            valueEntry = strings[40];
            String total = Settings4.rangeTextFor(data.getRange());
            valueEntry2 = !"".equals(total) && total != null ? prefix + total + "" : "";
            valueEntry3 = " ";
            valueEntry4 = data.formatValue(LabelParser.buildName(detailType,
                    dimension, measureList, false, false, false, false, true));
            answer = data.evaluateRule(LabelParser.buildKey(detailType, dimension, measureList));
        } else if (detailType.equals(strings[123])) {
            valueEntry = strings[33];
            String total = Settings4.rangeText(strings[5], data.getRanges());
            valueEntry2 = !"".equals(total) && total != null ? prefix + total + "" : "";
            valueEntry3 = " ";
            valueEntry4 = data.formatValue(LabelParser.buildName(detailType,
                    dimension, measureList, false, false, false, false, true));
            answer = data.evaluateRule(LabelParser.buildKey(detailType, dimension, measureList));
        } else if (detailType.equals(strings[16])) {
            valueEntry = strings[15];
            String total = Settings4.rangeText(strings[141], data.getRanges());
            valueEntry2 = !"".equals(total) && total != null ? prefix + total + "" : "";
            valueEntry3 = " ";
            valueEntry4 = data.formatValue(LabelParser.buildName(detailType,
                    dimension, measureList, false, false, false, false, true));
            answer = data.evaluateRule(LabelParser.buildKey(detailType, dimension, measureList));
        } else if (detailType.equals(strings[169])) {
            valueEntry = Messages.get(strings[163], new Object[0]);
            String total = Settings4.rangeText(strings[119], data.getRanges());
            valueEntry2 = !"".equals(total) && total != null ? prefix + total + "" : "";
            valueEntry3 = " ";
            valueEntry4 = data.formatValue(LabelParser.buildName(detailType,
                    dimension, measureList, false, false, false, false, true));
            answer = data.evaluateRule(LabelParser.buildKey(detailType, dimension, measureList));
        } else if (detailType.equals(strings[31])) {
            valueEntry = strings[64];
            String total = Settings4.rangeText(strings[119], data.getRanges());
            valueEntry2 = !"".equals(total) && total != null ? prefix + total + "" : "";
            valueEntry3 = " ";
            valueEntry4 = data.formatValue(LabelParser.buildName(detailType,
                    dimension, measureList, false, false, false, false, true));
            answer = data.evaluateRule(LabelParser.buildKey(detailType, dimension, measureList));
        } else if (detailType.equals(strings[68])) {
            valueEntry = strings[51];
            String total = Settings4.doubleToText(data.getMeasure());
            valueEntry2 = !"".equals(total) && total != null ? prefix + total + "" : "";
            valueEntry3 = " ";
            valueEntry4 = data.formatValue(LabelParser.buildName(detailType,
                    dimension, measureList, false, false, false, false, true));
            answer = data.evaluateRule(LabelParser.buildKey(detailType, dimension, measureList));
        } else if (detailType.equals(strings[148])) {
            valueEntry = Messages.get(strings[160], new Object[0]);
            String total = Settings4.segmentText(data);
            valueEntry2 = !"".equals(total) && total != null ? prefix + total + "" : "";
            valueEntry3 = " ";
            valueEntry4 = data.formatValue(LabelParser.buildName(detailType,
                    dimension, measureList, false, false, false, false, true));
            answer = data.evaluateRule(LabelParser.buildKey(detailType, dimension, measureList));
        } else if (detailType.equals(strings[8])) {
            valueEntry = Messages.get(strings[17], new Object[0]);
            String total = Settings4.segmentText(data);
            valueEntry2 = !"".equals(total) && total != null ? prefix + total + "" : "";
            valueEntry3 = " ";
            valueEntry4 = data.formatValue(LabelParser.buildName(detailType,
                    dimension, measureList, false, false, false, false, true));
            answer = data.evaluateRule(LabelParser.buildKey(detailType, dimension, measureList));
        } else if (detailType.equals(strings[166])) {
            valueEntry = Messages.get(strings[87], new Object[0]);
            String total = Settings4.segmentText(data);
            valueEntry2 = !"".equals(total) && total != null ? prefix + total + "" : "";
            valueEntry3 = " ";
            valueEntry4 = data.formatValue(LabelParser.buildName(detailType,
                    dimension, measureList, false, false, false, false, true));
            answer = data.evaluateRule(LabelParser.buildKey(detailType, dimension, measureList));
        } else if (detailType.equals(strings[125])) {
            valueEntry = "";
            String total = Settings4.rangeTextFor(data.getRange());
            valueEntry2 = !"".equals(total) && total != null ? prefix + total + "" : "";
            valueEntry3 = " ";
            valueEntry4 = data.formatValue(LabelParser.buildName(strings[162],
                    dimension, measureList, false, false, false, false, true));
            answer = data.evaluateRule(LabelParser.buildKey(detailType, dimension, measureList));
        } else if (detailType.equals(strings[151])) {
            valueEntry = "";
            String total = Settings4.rangeText(detailType, data.getRanges());
            valueEntry2 = !"".equals(total) && total != null ? prefix + total + "" : "";
            valueEntry3 = " ";
            valueEntry4 = data.formatValue(LabelParser.buildName(strings[26],
                    dimension, measureList, false, false, false, false, true));
            answer = data.evaluateRule(LabelParser.buildKey(detailType, dimension, measureList));
        } else if (detailType.equals(strings[117])) {
            valueEntry = "";
            String total = Settings4.rangeText(detailType, data.getRanges());
            valueEntry2 = !"".equals(total) && total != null ? prefix + total + "" : "";
            valueEntry3 = " ";
            valueEntry4 = data.formatValue(LabelParser.buildName(strings[108],
                    dimension, measureList, false, false, false, false, true));
            answer = data.evaluateRule(LabelParser.buildKey(detailType, dimension, measureList));
        } else if (detailType.equals(strings[114])) {
            valueEntry = "";
            String value = data.formatValue(LabelParser.buildName(detailType,
                    dimension, measureList, true, false, false, false, true));
            String unit = data.getUnit(detailType);
            valueEntry2 = value + strings[167] + unit + "";
            valueEntry3 = data.formatValue(LabelParser.buildName(detailType,
                    dimension, measureList, false, false, false, false, true));
            valueEntry4 = data.formatValue(LabelParser.buildName(strings[143],
                    dimension, measureList, false, false, false, false, true));
            answer = data.evaluateRule(LabelParser.buildKey(detailType, dimension, measureList));
        } else if (detailType.equals(strings[92])) {
            valueEntry = "";
            String value = data.formatValue(LabelParser.buildName(detailType,
                    dimension, measureList, true, false, false, false, true));
            String unit = data.getUnit(detailType);
            valueEntry2 = value + strings[138] + unit + "";
            valueEntry3 = data.formatValue(LabelParser.buildName(detailType,
                    dimension, measureList, false, false, false, false, true));
            valueEntry4 = data.formatValue(LabelParser.buildName(strings[82],
                    dimension, measureList, false, false, false, false, true));
            answer = data.evaluateRule(LabelParser.buildKey(detailType, dimension, measureList));
        } else if (detailType.equals(strings[12])) {
            valueEntry = "";
            String value = data.formatValue(LabelParser.buildName(detailType,
                    dimension, measureList, true, false, false, false, true));
            String unit = data.getUnit(detailType);
            valueEntry2 = value + strings[138] + unit + "";
            valueEntry3 = data.formatValue(LabelParser.buildName(detailType,
                    dimension, measureList, false, false, false, false, true));
            valueEntry4 = data.formatValue(LabelParser.buildName(strings[118],
                    dimension, measureList, false, false, false, false, true));
            answer = data.evaluateRule(LabelParser.buildKey(detailType, dimension, measureList));
        } else if (detailType.equals(strings[154])) {
            valueEntry = Messages.get(strings[110], new Object[0]);
            String total = Settings4.rangeText(detailType, data.getRanges());
            valueEntry2 = !"".equals(total) && total != null ? prefix + total + "" : "";
            valueEntry3 = " ";
            valueEntry4 = data.formatValue(LabelParser.buildName(strings[157],
                    dimension, measureList, false, false, false, false, true));
            answer = data.evaluateRule(LabelParser.buildKey(detailType, dimension, measureList));
        }

            // Use symbol depending on answer
            ImageIcon icon =
                    answer == 1
                    ? iconOk
                    : (answer == 0
                    ? iconError
                    : iconEmpty);

            JLabel valuePrimary = createValueLabel(
                    valueEntry, true);
            detailPanel.add(
                    valuePrimary,
                    strings[116]);

            JLabel valueSecondary = createValueLabel(valueEntry2, false);
            detailPanel.add(
                    valueSecondary, strings[116]);

            JLabel valueTertiary = createValueLabel(valueEntry3, false);
            detailPanel.add(
                    valueTertiary, strings[116]);

            JLabel valueAuxiliary = createValueLabel(valueEntry4, false);
            detailPanel.add(
                    valueAuxiliary, strings[116]);

            // Rule outcome
            JLabel valueOutcome = createValueLabel("", false);
            if (icon != iconEmpty) {
                valueOutcome.setIcon(icon);
            }
            detailPanel.add(valueOutcome,
                    strings[36]);

        return detailPanel;
    }

    // *** CREATE CENTERED VALUE LABEL WITH BORDER WITHOUT ICON
    private JLabel createValueLabel(String value, boolean bold) {
        JLabel valueColumn = new JLabel();
        valueColumn.setText(value);
        valueColumn.setBorder(
                BorderFactory.createLineBorder(Color.lightGray));
        valueColumn.setHorizontalAlignment(SwingConstants.CENTER);
        if (bold) {
            makeBold(valueColumn);
        }
        valueColumn.setOpaque(true);
        valueColumn.setBackground(Color.white);
        return valueColumn;
    }

    // *** MAKE LABEL FIELD BOLD
    private void makeBold(JLabel boldField) {
        Font boldFont = boldField.getFont();
        boldField.setFont(boldFont.deriveFont(
                boldFont.getStyle() | Font.BOLD));
    }

    // REBUILD PANEL COMPONENTS
    final void rebuild() {
        String keyModifier = MainToolBar.getKey();
        if (host == null) {
            return;
        }

        // X. Empty Panel
        this.content.removeAll();
        this.content.revalidate();
        this.content.repaint();

        // ***** Setup Layout Manager
        this.content.setLayout
        (
            new MigLayout
            (
                /* Layout Constraints */strings[170],
                /* Column Constraints */strings[49],
                /* Row Constraints */strings[4]
            )
        );

            int renderMode = host.getPrimaryMode();
        // ***** Status entry
            statusText = renderMode == 2
                ? strings[153]
                : strings[52];

            // ***** Panel generation requires an active data element
            if (data == null) {
                return;
            }
            String type = data.getType();

            statusRead = data.isReadable(renderMode)
                ? iconOk
                : iconEmpty;
        switch (data.getRuleLevel()) {
            case 1:
                this.statusLevel = iconStrong;
                if (data.getCheckState() == 1) {
                    statusCheck = iconWarning;
                } else if (data.getCheckState() == 0) {
                    statusCheck = iconError;
                }
                break;
            case 0:
                this.statusLevel = iconWeak;
                break;


            default:
                break;
        }

            int locked = data.getLockState(renderMode);
        switch (locked) {
            case 1:
                statusLock = iconOk;
                break;
            case 0:
                statusLock = iconError;
                break;
            default:
                break;
        }

                    int composite = data.getPrimaryState(strings[81]);
                    switch (composite) {
                        case 1:
                            statusMain = iconOk;
                            if (keyModifier == null) {
                                break;
                            }
                        case 0:
                            statusMain = iconError;
                            if (keyModifier == null) {
                                break;
                            }
                        default:
                            statusMain = iconError;
                            break;
                    }

        // Select the section builder for the data type
        int section;
        if (type.equals(strings[101])) {
            section = 0;
        } else if (type.equals(strings[100])) {
            section = 1;
        } else if (type.equals(strings[98]) || type.equals(strings[112])) {
            section = 2;
        } else if (type.equals(strings[76])) {
            section = 3;
        } else if (type.equals(strings[18])) {
            section = 4;
        } else if (type.equals(strings[122])) {
            section = 5;
        } else {
            section = 6;
        }
        switch (section) {
            case 0:
                populateBasicInfo();
                if (keyModifier == null) {
                    break;
                }
            case 1:
                populateEditInfo();
                if (keyModifier == null) {
                    break;
                }
            case 2:
                populateGroupInfo();
                if (keyModifier == null) {
                    break;
                }
            case 3:
                populateNodeInfo();
                if (keyModifier == null) {
                    break;
                }
            case 4:
                populateItemInfo();
                if (keyModifier == null) {
                    break;
                }
            case 5:
                populateSummaryInfo();
                if (keyModifier == null) {
                    break;
                }
            default:
                addTextRow("", Messages.get
                    (strings[120],
                        new Object[0])
                );
                break;
        }

            // Populate panel with detail fields using renderMode
            buildDetailPanel(renderMode, -1);

            BaseSurface data1 = Settings4.findSibling(data);
            if (data1 == null || !(data1 instanceof QuadFace)) {
                return;
            }

            String regex = strings[14];
            if (regex.equals (data1.getClassName())) {

                // Common prefix and joiner
                String prefix =
                    Messages.get(strings[70], new Object[0]);
                String styleHook = strings[127];

                String link = data.getLabel();
                String link2 = data1.getLabel();

                addTextRow(prefix, link + styleHook + link2, true);

                // Display available actions
                buildActionPanel(this.content);
            }
    }

        @Override
    // UPDATE CURRENT SELECTION
    public void onModification(ModificationEvent event) {
        String keyModifier = MainToolBar.getKey();
        switch (event.getType()) {
        case SRC_LOCATOR_NAME_MODIFIED:
        case NAME_MODIFIED:
        case ITEM_GROUP_MODIFIED:
        case COMMENTS_MODIFIED:
        case HYPERLINK_MODIFIED:
        case CREATE_MODE_TERMINATED:
            rebuild();
            break;
        case STRUCTURE_MODIFIED:
        case MATRIX_MODIFIED:
            if (event.isAdjusting()) {
                return;
            }
            rebuild();
            if (keyModifier == null) {
                break;
            }
            rebuild();
            break;

        default:
            break;
        }
    }

}
