package unnamed;

import geometry.Point2;
import geometry.Point33;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Function;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

public class FormLayouts {

    // ── Typography ────────────────────────────────────────────────────────────
    private static final String fontFamily;
    private static final int fontSize = 11;
    
    public static int gap = 5;
    public static int wideGap = gap*2;
    public static Dimension thumbnailSize = new Dimension( 150, 200  );
    public static Dimension windowSize = new Dimension( 600, 500  );
    public static Dimension panelSize = new Dimension( windowSize.width-285, windowSize.height-55 );
    public static Dimension panelInnerSize = new Dimension( panelSize.width,  panelSize.height - gap );
    public static int mode = 0;
    
    // ── Common row / field dimensions ────────────────────────────────────────
    public static int rowWidth  = 55;
    public static int rowHeight = (mode<=0)?23:23;
    private static final int    labelWidth  = 58;

    public static int buttonSize = (mode<=0)?22:22;
    
    public static int iconGap  = (mode<=0)?8:8;

    // ── Common insets ─────────────────────────────────────────────────────────
    private static final Insets labelInsets  = new Insets( 0,    2,    0,    5   );
    private static final Insets noInsets     = new Insets( 0,    0,    0,    0   );
    private static final Insets fieldInsets  = new Insets( 5,    0,    5,    5   );
    private static final Insets buttonInsets = new Insets( 5,    5,    5,    0   );
    static               Color  highlightColor = null;

    // ─────────────────────────────────────────────────────────────────────────
    // Component factories
    // ─────────────────────────────────────────────────────────────────────────

    /** Row with a left-aligned styled label. */
    public static JPanel createBoxRow( PropertyBag props, String rowKey, String labelText ) {
        JPanel row = new JPanel();
        row.setLayout( new BoxLayout( row, BoxLayout.X_AXIS ) );

        StyledLabel label = new StyledLabel( labelText, SwingConstants.LEFT );
        label.setCustomFont( new Font( fontFamily, Font.PLAIN, fontSize ) );
        label.setHorizontalTextPosition( SwingConstants.LEFT );
        row.add( label );
        label.setHorizontalAlignment( SwingConstants.LEFT );
        label.setBorder( BorderFactory.createCompoundBorder( label.getBorder(), BorderFactory.createEmptyBorder( 0,0,0,5 ) ) );

        props.put( texts[7] + rowKey, row );
        props.put( texts[15] + rowKey, label );
        return row;
    }

    /** Row with a styled label and a value label side-by-side. */
    public static JPanel createGridFieldRow( PropertyBag props, String rowKey, String labelText ) {
        JPanel row = new JPanel( new GridBagLayout() );
        GridBagConstraints gbc = new GridBagConstraints();

        StyledLabel label = new StyledLabel( labelText, SwingConstants.LEFT );
        label.setCustomFont( new Font( fontFamily, Font.PLAIN, fontSize ) );
        label.setHorizontalTextPosition( SwingConstants.LEFT );
        row.add( label, gridConstraints( 0 ) );

        gbc = gridConstraints( 1 );
        JLabel value = new JLabel( "", SwingConstants.LEFT );
        value.setHorizontalAlignment( SwingConstants.LEFT );
        value.setBorder( BorderFactory.createCompoundBorder( value.getBorder(), BorderFactory.createEmptyBorder( 0,0,0,5 ) ) );
        row.add( value, gbc );

        props.put( texts[7] + rowKey, row );
        props.put( texts[1] + rowKey, value );
        props.put( texts[15] + rowKey, label );
        return row;
    }

    /** Plain label row (no input). */
    public static JPanel createLabelRow( PropertyBag props, String rowKey, String labelText ) {
        JPanel row = new JPanel( new GridBagLayout() );
        GridBagConstraints gbc = new GridBagConstraints();

        JLabel label = new JLabel( labelText, SwingConstants.LEFT );
        label.setFont( new Font( fontFamily, Font.PLAIN, fontSize ) );
        label.setPreferredSize( new Dimension( (int)Math.round(87.0), rowHeight ) );
        label.setMinimumSize( label.getPreferredSize() );
        label.setHorizontalTextPosition( SwingConstants.LEFT );
        row.add( label, gridConstraints( 0 ) );

        gbc = gridConstraints( 1 );
        JLabel value = new JLabel( "", SwingConstants.LEFT );
        value.setHorizontalAlignment( SwingConstants.LEFT );
        value.setBorder( BorderFactory.createCompoundBorder( value.getBorder(), BorderFactory.createEmptyBorder( 0,0,0,5 ) ) );
        row.add( value, gbc );

        props.put( texts[7] + rowKey, row );
        props.put( texts[1] + rowKey, value );
        props.put( texts[15] + rowKey, label );
        return row;
    }

    /** Row built from a panel model's label and two components; a new model is used when none is given. */
    public static JPanel createPairRow( PropertyBag props, String rowKey, String labelText, PanelModel externalModel ) {
        JPanel row = new JPanel( new GridBagLayout() );
        
        PanelModel p = (externalModel!=null)?externalModel:new PanelModel();
        GridBagConstraints gbc = new GridBagConstraints();

        JLabel label = p.getLabel();
        label.setFont( new Font( texts[18], Font.PLAIN, fontSize ));
        label.setPreferredSize( new Dimension( Math.round( 174.0F ), rowHeight ) );
        label.setMinimumSize( label.getPreferredSize() );
        label.setHorizontalTextPosition( SwingConstants.RIGHT );
        row.add( label, gridConstraints( 0 ) );

        gbc = gridConstraints( 1 );
        row.add( p.getInputComponent(), gbc );

        gbc = gridConstraints( 2 );
        row.add( p.getTrailingComponent(), gbc );

        props.put( texts[20] + rowKey, row );
        props.put( texts[10] + rowKey, p );
        props.put( texts[2] + rowKey, label );
        props.put( texts[5] + rowKey, p.getTrailingComponent() );
        
        return row;
    }

    /** Row with a text field and a label prefix. */
    public static JPanel createTextFieldRow( Document2 fd, PropertyBag props, String rowKey, String prefixText, boolean showHint ) {
        JPanel row = new JPanel( new GridBagLayout() );
        GridBagConstraints gbc = new GridBagConstraints();

        JLabel label = new JLabel( prefixText, SwingConstants.LEFT );
        label.setFont( new Font( fontFamily, Font.PLAIN, fontSize ) );
        label.setPreferredSize( new Dimension( labelWidth, rowHeight ) );
        label.setMinimumSize( label.getPreferredSize() );
        label.setMaximumSize( label.getPreferredSize() );
        label.setHorizontalTextPosition( SwingConstants.LEFT );
        row.add( label, gridConstraints( 0 ) );

        gbc = gridConstraints( 1 );
        JTextField input = createTextField( fd, true, false, showHint, JTextField.TRAILING, null );
        row.add( input, gbc );

        props.put( texts[7] + rowKey, row );
        props.put( texts[11] + rowKey, input );
        props.put( texts[15] + rowKey, label );
        return row;
    }

    /** Row with a position input and a label prefix. */
    public static JPanel createPositionRow( Document2 fd, PropertyBag props, String rowKey, String prefixText, boolean editable ) {
        JPanel row = new JPanel( new GridBagLayout() );
        GridBagConstraints gbc = new GridBagConstraints();

        JLabel label = new JLabel( prefixText, SwingConstants.LEFT );
        label.setFont( new Font( fontFamily, Font.PLAIN, fontSize ) );
        label.setPreferredSize( new Dimension( labelWidth, rowHeight ) );
        label.setMinimumSize( label.getPreferredSize() );
        label.setHorizontalTextPosition( SwingConstants.LEFT );
        row.add( label, gridConstraints( 0 ) );
  
        gbc = gridConstraints( 1 );
        PositionInput input = new PositionInput( Messages.instance, false, BindingMode.POSITION3, EditState.ENABLED, null );
        row.add( input, gbc );
        
        props.put( texts[7] + rowKey, row );
        props.put( texts[3] + rowKey, input );
        props.put( texts[15] + rowKey, label );
        return row;
    }

    /** Text field with an optional focus listener, custom font and hint. */
    public static JTextField createTextField( Document2 fd, boolean focusListener, boolean editable, boolean showHint, int alignment, Font customFont  ) {
        JTextField field = new JTextField( 15 );
        if (focusListener)
            field.addFocusListener( new FieldFocusListener(field, fd) );
        
        field.setHorizontalAlignment( alignment );
        if (customFont!=null) 
            field.setFont( customFont!=null?customFont:new Font( fontFamily, Font.BOLD, fontSize+1 ) );
        field.setBorder( BorderFactory.createCompoundBorder( field.getBorder(), BorderFactory.createEmptyBorder( 0,0,0,5) ) );
        field.setEditable( editable );
        if (showHint)
            new TooltipBinder( field, I18n.get(texts[16]), "" );
        return field;
    }

    /** Row with a read-only text field and a hidden button. */
    public static JPanel createToggleFieldRow( PropertyBag props, String rowKey, String labelText, boolean showHint ) {
        JPanel row = new JPanel( new GridBagLayout() );
        GridBagConstraints gbc = new GridBagConstraints();

        JLabel label = new JLabel( labelText, SwingConstants.LEFT );
        label.setFont( new Font( fontFamily, Font.PLAIN, fontSize ) );
        label.setPreferredSize( new Dimension( labelWidth, rowHeight ) );
        label.setMinimumSize( label.getPreferredSize() );
        row.add( label, gridConstraints( 0 ) );

        gbc = gridConstraints( 1 );
        JTextField field = createTextField( Document2.getInstance(), false, false, showHint, JTextField.TRAILING, null );
        row.add( field, gbc );

        gbc = gridConstraints( 2 );
        JButton accordion = new JButton( "" );
        accordion.setPreferredSize( new Dimension( rowHeight, rowHeight ) );
        accordion.setMinimumSize( accordion.getPreferredSize() );
        accordion.setMaximumSize( accordion.getPreferredSize() );
        accordion.setVisible( false );
        row.add( accordion, gbc );

        props.put( texts[7] + rowKey, row );
        props.put( texts[1] + rowKey, field );
        props.put( texts[15] + rowKey, label );
        props.put( texts[6] + rowKey, accordion );
        return row;
    }

    /** Row with a read-only text field and a hidden toggle button. */
    public static JPanel createButtonFieldRow( PropertyBag props, String rowKey, String labelText, boolean interactive ) {
        JPanel row = new JPanel( new GridBagLayout() );
        GridBagConstraints gbc = new GridBagConstraints();

        JLabel label = new JLabel( labelText, SwingConstants.LEFT );
        label.setFont( new Font( fontFamily, Font.PLAIN, fontSize ) );
        label.setPreferredSize( new Dimension( labelWidth, rowHeight ) );
        label.setMinimumSize( label.getPreferredSize() );
        row.add( label, gridConstraints( 0 ) );

        gbc = gridConstraints( 1 );
        JTextField field = createTextField( Document2.getInstance(), interactive, false, interactive, JTextField.TRAILING, null );
        row.add( field, gbc );

        gbc = gridConstraints( 2 );
        JToggleButton button = new JToggleButton( "" );
        button.setPreferredSize( new Dimension( rowHeight, rowHeight ) );
        button.setMinimumSize( button.getPreferredSize() );
        button.setMaximumSize( button.getPreferredSize() );
        button.setVisible( false );
        row.add( button, gbc );

        props.put( texts[7] + rowKey, row );
        props.put( texts[1] + rowKey, field );
        props.put( texts[15] + rowKey, label );
        props.put( texts[6] + rowKey, button );
        return row;
    }

    /** Spinner row with a hidden toggle button. */
    public static JPanel createSpinnerRow( PropertyBag props, String rowKey, String labelText,
                                            int defaultValue, int min, int max, int step ) {
        JPanel row = new JPanel( new GridBagLayout() );
        GridBagConstraints gbc = new GridBagConstraints();

        JLabel label = new JLabel( labelText, SwingConstants.LEFT );
        label.setFont( new Font( fontFamily, Font.PLAIN, fontSize ) );
        label.setPreferredSize( new Dimension( labelWidth, rowHeight ) );
        label.setMinimumSize( label.getPreferredSize() );
        row.add( label, gridConstraints( 0 ) );

        gbc = gridConstraints( 1 );
        JSpinner spinner = new JSpinner();
        ((JSpinner.DefaultEditor)spinner.getEditor()).getTextField().setHorizontalAlignment( JTextField.CENTER );
        spinner.setModel( new SpinnerNumberModel(defaultValue, min, max, step) );
        row.add( spinner, gbc );

        gbc = gridConstraints( 2 );
        JToggleButton button = new JToggleButton( "" );
        button.setPreferredSize( new Dimension( rowHeight, rowHeight ) );
        button.setMinimumSize( button.getPreferredSize() );
        button.setMaximumSize( button.getPreferredSize() );
        button.setVisible( false );
        row.add( button, gbc );

        props.put( texts[7] + rowKey, row );
        props.put( texts[1] + rowKey, spinner );
        props.put( texts[15] + rowKey, label );
        props.put( texts[6] + rowKey, button );
        return row;
    }

    /** Spinner-only row (no button). */
    public static JPanel createSpinnerOnlyRow( PropertyBag props, String rowKey, String labelText ) {
        JPanel row = new JPanel( new GridBagLayout() );
        GridBagConstraints gbc = new GridBagConstraints();

        JLabel label = new JLabel( labelText, SwingConstants.LEFT );
        label.setFont( new Font( fontFamily, Font.PLAIN, fontSize ) );
        label.setPreferredSize( new Dimension( labelWidth, rowHeight ) );
        label.setMinimumSize( label.getPreferredSize() );
        row.add( label, gridConstraints( 0 ) );

        gbc = gridConstraints( 1 );
        JSpinner spinner = new JSpinner();
        ((JSpinner.DefaultEditor)spinner.getEditor()).getTextField().setHorizontalAlignment( JTextField.CENTER );
        row.add( spinner, gbc );

        props.put( texts[7] + rowKey, row );
        props.put( texts[1] + rowKey, spinner );
        props.put( texts[15] + rowKey, label );
        return row;
    }

    /** Slider-only row. */
    public static JPanel createSliderRow( PropertyBag props, String rowKey, String labelText ) {
        JPanel row = new JPanel( new GridBagLayout() );
        GridBagConstraints gbc2 = new GridBagConstraints();

        JLabel label = new JLabel( labelText, SwingConstants.LEFT );
        label.setFont( new Font( fontFamily, Font.PLAIN, fontSize ) );
        label.setPreferredSize( new Dimension( labelWidth, rowHeight ) );
        label.setMinimumSize( label.getPreferredSize() );
        row.add( label, gridConstraints( 0 ) );

        gbc2 = gridConstraints( 1 );
        JSlider slider = new JSlider( 1, 10 );
        row.add( slider, gbc2 );

        props.put( texts[7] + rowKey, row );
        props.put( texts[1] + rowKey, slider );
        props.put( texts[15] + rowKey, label );
        return row;
    }
    
    /** Slider row with the custom slider UI; the given value is stored under the panel key. */
    public static JPanel createSliderRowWithValue( PropertyBag props, String rowKey, String labelText, int value ) {
        JPanel row = new JPanel( new GridBagLayout() );
        GridBagConstraints gbc2 = new GridBagConstraints();

        JLabel label = new JLabel( labelText, SwingConstants.LEFT );
        label.setFont( new Font( fontFamily, Font.PLAIN, fontSize ) );
        label.setPreferredSize( new Dimension( labelWidth, rowHeight ) );
        label.setMinimumSize( label.getPreferredSize() );
        row.add( label, gridConstraints( 0 ) );

        gbc2 = gridConstraints( 1 );
        JSlider slider = new JSlider( 1, 100 );
        slider.setUI( new SliderUi( slider ) );
        row.add( slider, gbc2 );

        props.put( texts[7] + rowKey, value );
        props.put( texts[1] + rowKey, slider );
        props.put( texts[15] + rowKey, label );
        return row;
    }

    /** Link/field row: labelled toggle button + editable text field side-by-side. */
    public static  JPanel createToggleLinkRow( PropertyBag props, String rowKey, String linkText,
                                                String tooltip, boolean interactive ) {
        JPanel row = new JPanel( new GridBagLayout() );
        GridBagConstraints gbc = new GridBagConstraints();
        try {
            JToggleButton link = new JToggleButton( "" );
            link.setIconTextGap( 0 );
            link.setLayout( new BorderLayout() );
            JLabel linkLabel = new JLabel( linkText );
            linkLabel.setFont( new Font( fontFamily, Font.PLAIN, fontSize ) );
            link.add( linkLabel, texts[21] );
            row.add( link, gridConstraints( 0 ) );

            gbc = gridConstraints( 1 );
            link.setHorizontalAlignment( SwingConstants.RIGHT );
            link.setToolTipText( tooltip );
            link.setMargin( new Insets( 0, 0, 0, 0 ) );
            link.setBorderPainted( false );
            link.setFocusPainted( false );
            link.setContentAreaFilled( false );
            link.setBorder( BorderFactory.createEmptyBorder( 0,0,0,0 ) );
            link.setPreferredSize( new Dimension( labelWidth, rowHeight ) );
            link.setMinimumSize( link.getPreferredSize() );

            JTextField field = createTextField( Document2.getInstance(), interactive, true, interactive, JTextField.TRAILING, null  );
            row.add( field, gbc );

            props.put( texts[7] + rowKey, row );
            props.put( texts[1] + rowKey, field );
            props.put( texts[24] + rowKey, link );
        } catch (Exception e) {
          Log.logger.error(e.getLocalizedMessage() );
        }
        return row;
    }

    /** Text-area row with a labelled toggle button on its left. */
    public static JPanel createTextAreaRow( PropertyBag props, String rowKey, String linkText,
                                            String tooltip, int totalRows, boolean showHint ) {
        JPanel row = new JPanel( new GridBagLayout() );
        GridBagConstraints gbc = new GridBagConstraints();

        JToggleButton link = new JToggleButton( "" );
        link.setIconTextGap( 0 );
        link.setLayout( new BorderLayout() );
        JLabel linkLabel = new JLabel( linkText );
        linkLabel.setFont( new Font( fontFamily, Font.PLAIN, fontSize ) );
        link.add( linkLabel, texts[14] );
        link.setHorizontalAlignment( SwingConstants.RIGHT );
        link.setVerticalAlignment( SwingConstants.TOP );
        link.setVerticalTextPosition( SwingConstants.TOP );
        link.setToolTipText( tooltip );
        link.setMargin( new Insets( 0, 0, 0, 0 ) );
        link.setBorderPainted( false );
        link.setFocusPainted( false );
        link.setContentAreaFilled( false );
        link.setBorder( BorderFactory.createEmptyBorder( 8,0,0,0 ) );
        link.setPreferredSize( new Dimension( labelWidth, rowHeight ) );
        link.setMinimumSize( link.getPreferredSize() );
        row.add( link,  FormLayouts.gridConstraintsWithHeight(0, 1) );

        gbc = FormLayouts.gridConstraintsWithHeight(1, totalRows );
        JTextArea area = new JTextArea();
        area.setFont( new Font(fontFamily, Font.PLAIN, fontSize+1) );
        area.setWrapStyleWord( true );
        area.setLineWrap( true );
          JScrollPane sp = new JScrollPane( area );
          sp.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
          sp.setPreferredSize( new Dimension( labelWidth, 2*rowHeight ) );
        area.setEditable( true );
        row.add( sp, gbc );
        if (showHint)
          new TooltipBinder( area, I18n.get(texts[26]), "" );

        props.put( texts[7] + rowKey, row );
        props.put( texts[23] + rowKey, area );
        props.put( texts[4] + rowKey, link );
        return row;
    }

    /** Link button + editable text field + hidden button row. */
    public static JPanel createLinkFieldRow( PropertyBag props, String rowKey, String linkText,
                                             String tooltip, boolean interactive ) {
        JPanel row = new JPanel( new GridBagLayout() );
        GridBagConstraints gbc = new GridBagConstraints();

        JButton button = new JButton( linkText );
        button.setFont( new Font( fontFamily, Font.PLAIN, fontSize ) );
        button.setHorizontalTextPosition( SwingConstants.LEFT );
        button.setHorizontalAlignment( SwingConstants.RIGHT );
        button.setToolTipText( tooltip );
        button.setMargin( new Insets( 0, 0, 0, 0 ) );
        button.setBorderPainted( false );
        button.setFocusPainted( false );
        button.setContentAreaFilled( false );
        button.setBorder( BorderFactory.createEmptyBorder( 0,0,0,0 ) );
        button.setPreferredSize( new Dimension( labelWidth, rowHeight ) );
        button.setMinimumSize( button.getPreferredSize() );
        row.add( button, gridConstraints( 0 ) );

        gbc = gridConstraints( 1 );
        JTextField input = createTextField( Document2.getInstance(), interactive, true, interactive, JTextField.LEADING, null );
        row.add( input, gbc );

        gbc = gridConstraints( 2 );
        JButton bPlus = new JButton( "" );
        bPlus.setPreferredSize( new Dimension( rowHeight, rowHeight ) );
        bPlus.setMinimumSize( bPlus.getPreferredSize() );
        bPlus.setMaximumSize( bPlus.getPreferredSize() );
        bPlus.setVisible( false );
        row.add( bPlus, gbc );

        props.put( texts[7] + rowKey, row );
        props.put( texts[1] + rowKey, input );
        props.put( texts[24] + rowKey, button );
        props.put( texts[6] + rowKey, bPlus );
        return row;
    }

    /** Label + editable text field + hidden button row. */
    public static JPanel createLabelFieldRow( PropertyBag props, String rowKey, String labelText,
                                              String tooltip, boolean interactive ) {
        JPanel row = new JPanel( new GridBagLayout() );
        GridBagConstraints gbc = new GridBagConstraints();

        JLabel label = new JLabel( labelText, SwingConstants.LEFT );
        label.setFont( new Font( fontFamily, Font.PLAIN, fontSize ) );
        label.setPreferredSize( new Dimension( labelWidth, rowHeight ) );
        label.setMinimumSize( label.getPreferredSize() );
        row.add( label, gridConstraints( 0 ) );

        gbc = gridConstraints( 1 );
        JTextField input = createTextField( Document2.getInstance(), interactive, true, interactive, JTextField.CENTER, null );
        row.add( input, gbc );

        gbc = gridConstraints( 2 );
        JButton bPlus = new JButton( "" );
        bPlus.setPreferredSize( new Dimension( rowHeight, rowHeight ) );
        bPlus.setMinimumSize( bPlus.getPreferredSize() );
        bPlus.setMaximumSize( bPlus.getPreferredSize() );
        bPlus.setVisible( false );
        row.add( bPlus, gbc );

        props.put( texts[7] + rowKey, row );
        props.put( texts[1] + rowKey, input );
        props.put( texts[6] + rowKey, bPlus );
        return row;
    }

    /** Plain combo-box row. */
    public static JPanel createComboRow( PropertyBag props, String rowKey, String labelText ) {
        JPanel row = new JPanel( new GridBagLayout() );
        GridBagConstraints gbc = new GridBagConstraints();

        JLabel label = new JLabel( labelText, SwingConstants.LEFT );
        label.setFont( new Font( fontFamily, Font.PLAIN, fontSize ) );
        label.setPreferredSize( new Dimension( labelWidth, rowHeight ) );
        label.setMinimumSize( label.getPreferredSize() );
        row.add( label, gridConstraints( 0 ) );

        gbc = gridConstraints( 1 );
        String[] types = { texts[13], texts[8], texts[25], texts[12], texts[19] };
        JComboBox combo = new JComboBox<>( types );
        combo.setSelectedIndex( 0 );
        combo.setFont( new Font( fontFamily, Font.BOLD, fontSize+1 ) );
        row.add( combo, gbc );

        props.put( texts[7] + rowKey, row );
        props.put( texts[17] + rowKey, combo );
        props.put( texts[15] + rowKey, label );
        return row;
    }

    /** Read-only value display row. */
    public static JPanel createReadOnlyRow( PropertyBag props, String rowKey, String labelText ) {
        JPanel row = new JPanel( new GridBagLayout() );
        GridBagConstraints gbc = new GridBagConstraints();

        JLabel label = new JLabel( labelText, SwingConstants.LEFT );
        label.setFont( new Font( fontFamily, Font.PLAIN, fontSize ) );
        label.setPreferredSize( new Dimension( labelWidth, rowHeight ) );
        label.setMinimumSize( label.getPreferredSize() );
        row.add( label, gridConstraints( 0 ) );

        gbc = gridConstraints( 1 );
        JTextField value = new JTextField();
        value.setFont( new Font( fontFamily, Font.BOLD, fontSize+1 ) );
        value.setHorizontalAlignment( SwingConstants.CENTER );
        value.setEditable(false);
        row.add( value, gbc );

        props.put( texts[7] + rowKey, row );
        props.put( texts[1] + rowKey, value );
        props.put( texts[15] + rowKey, label );
        return row;
    }

    // ─────────────────────────────────────────────────────────────────────────
    // GridBagConstraints helper
    // ─────────────────────────────────────────────────────────────────────────

    public static GridBagConstraints gridConstraints( int col ) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx     = col;
        c.gridy     = 0;
        c.gridwidth = 1;
        c.gridheight= 1;
        c.ipady     = 0;
        c.ipadx     = 0;
        c.anchor    = (col==1)?GridBagConstraints.EAST:GridBagConstraints.WEST;
        c.fill      = (col==1)?GridBagConstraints.BOTH:GridBagConstraints.BOTH;
        c.insets    = (col==0)?labelInsets:noInsets;
        c.weightx   = (col==1)?1.0:0.0;
        c.weighty   = 1.0;
        return c;
    }
    public static GridBagConstraints gridConstraintsWithHeight( int col, int height ) {
      GridBagConstraints c = new GridBagConstraints();
      c.gridx     = col;
      c.gridy     = 0;
      c.gridwidth = 1;
      c.gridheight= height;
      c.ipady     = 0;
      c.ipadx     = 0;
      c.anchor    = (col==1)?GridBagConstraints.EAST:GridBagConstraints.WEST;
      c.fill      = (col==1)?GridBagConstraints.BOTH:GridBagConstraints.BOTH;
      c.insets    = (col==0)?labelInsets:noInsets;
      c.weightx   = (col==1)?1.0:0.0;
      c.weighty   = 1.0;
      return c;
    }
    

    
    /** Refills the summary table with the first two points of the analysis and resizes its panel. */
    public static float refreshSummaryTable( Analysis af, JTable table, PropertyBag ui ) {
      int i;
      float area = (float) 0.0;
      
        DefaultTableModel model = (DefaultTableModel)table.getModel();
        
        for (i=model.getRowCount()-1; i>=0; i--) {
          model.removeRow(i);
        }
        Point33 punto = null;
        Point33 puntoPrecedente = null;
        af.refresh();
        punto = af.getPoint(0, false);
        int larghezzaA = 20;
        if (punto!=null) {
          AppContext context = AppContext.getInstance();
          String nomeNodo = IconLoader.describe(punto, af.getContext(), context.getDisplayOptions());
          String s2 = String.valueOf(1);
          String s3 = CollectionUtil.format( Float.valueOf( 0 ) );
          model.addRow(new Object[] { s2, nomeNodo, s3 });
          puntoPrecedente = punto;
          punto = af.getPoint(1, false);
          if (punto!=null) {
            String nomeNodoDue = IconLoader.describe(punto, af.getContext(), context.getDisplayOptions());
            float d = (float)Distance.between( (Point2) puntoPrecedente, (Point2) punto);
            String s5 = CollectionUtil.format( Float.valueOf( d ) );
            model.addRow(new Object[] { s2, nomeNodoDue, s5 });
          }
        }
        
        int largTabella=34;
        int altTabella = largTabella + larghezzaA*2;
          
        JPanel parent3 = (JPanel)ui.get(texts[0]);
        Rectangle r = parent3.getBounds();
        parent3.setPreferredSize( new Dimension( Integer.MAX_VALUE, altTabella) );
        parent3.setMaximumSize( new Dimension ( parent3.getPreferredSize() ) );
        parent3.setBounds( r.x, r.y, r.width, altTabella);
        JScrollPane scrollPane = (JScrollPane)ui.get(texts[9]);
        scrollPane.setBounds( r.x, r.y, r.width, altTabella);
        
        int anchoreGiaDisegnate = af.getSelectedIndex();
        if (anchoreGiaDisegnate>-1) {
          table.setRowSelectionInterval(anchoreGiaDisegnate, anchoreGiaDisegnate);
          scrollCellToVisible(table, anchoreGiaDisegnate, 0);
        }
      
      return area;
    }
    
    /** Fills the table with one row per store entry whose item has content. */
    public static void fillTableFromMap( TableStore tableStore, JTable resultTable ) {
      Item n;
      DefaultTableModel model ;
      
      if (resultTable==null)
        return;
      
      model = (DefaultTableModel)resultTable.getModel();
      model.setRowCount(0);
      int rowId = 0;
      for( Iterator localIterator = tableStore.getEntries().entrySet().iterator(); localIterator.hasNext(); ) {
          Map.Entry entry = (Map.Entry)localIterator.next();
          rowId++;
          String m = (String)entry.getKey();
          n = (Item)entry.getValue();
          if (n!=null && n.getPoints()!=null) {
                String s = String.valueOf( rowId);
                String s2 = m;
                String s3 = "";
                model.addRow(new Object[] { s, s2, s3 });
          }
      }
    }
    
    public static void scrollCellToVisible( JTable table, int cellFirst, int cellSecond ) {
      if (! (table.getParent() instanceof JViewport)) {
        return;
      }
      Rectangle rect = table.getCellRect(cellFirst, cellSecond, true);
      rect.setLocation(rect.x, rect.y);
      table.scrollRectToVisible(rect);
    }
    
    public static void installSliderUi( JSlider slider ) {
        installSliderUiWithFormatter( slider, null );
    }

    public static void installSliderUiWithFormatter( JSlider slider, Function<Integer, String> formatter ) {
        SliderUi ui = new SliderUi( slider );
        slider.setUI( ui );
        ui.setFormatter( formatter );
    }

    private static final String[] texts;

    static {
        String[] resolved = new String[27];
        int resolvedIndex = 0;
        // Two packed blocks; each entry is prefixed by its length and masked with the block key.
        String packed = "";
        int length = packed.length();
        char keyByte = '\u0010';
        int blockKey = 124;
        boolean lastBlock = false;
        int data = -1;
        java.util.Arrays.fill(resolved, "");
        while (true) {
            if (length == 0) break;
            data++;
            char[] chars = packed.substring(data, data + keyByte).toCharArray();
            for (int j = 0, end = chars.length; j < end; j++) {
                char c = chars[j];
                switch (j % 7) {
                    case 0:
                        c ^= (blockKey ^ 26);
                        break;
                    case 1:
                        c ^= (blockKey ^ 67);
                        break;
                    case 2:
                        c ^= (blockKey ^ 8);
                        break;
                    case 3:
                        c ^= (blockKey ^ 69);
                        break;
                    case 4:
                        c ^= (blockKey ^ 12);
                        break;
                    case 5:
                        c ^= (blockKey ^ 81);
                        break;
                    default:
                        c ^= (blockKey ^ 85);
                        break;
                }
                chars[j] = c;
            }
            resolved[resolvedIndex++] = new String(chars).intern();
            data += keyByte;
            if (data < length) {
                keyByte = packed.charAt(data);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            length = packed.length();
            keyByte = '\u0003';
            blockKey = 72;
            lastBlock = true;
            data = -1;
        }
        texts = resolved;
        fontFamily = texts[22];
    }
}
