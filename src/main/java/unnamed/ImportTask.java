/*
 * Imports point records from a tabular file into the active layer's model source and writes
 * progress and problems to an event reporter. runTransfer clears the reporter and calls
 * importFile, which rejects empty input and unrecognised headers, then turns each row into a
 * SurveyPoint through parseRows and parseRow. markStructureModified attaches the records to target
 * documents and fires one structure-change event. Rows of an unknown width are collected in the
 * shared report buffer, which importFile later adds to the reporter. The path and message settings
 * exposed by getSettings drive updateStatus and setMessage.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;
import geometry.Point3;

import java.net.URI;
import java.nio.file.Path;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ImportTask extends BasePage
{

    /**
     * Text table that every label, header, title and hint below indexes into; it is filled once by
     * the static initialiser.
     */
    private static final String[] STRINGS;

    /**
     * Each pass skips the length character at pos, XORs every character of the next segment with
     * key ^ mask (mask cycles with period 7 over the character index) and interns the result into
     * the next slot. The character after the segment gives the next segment's length. When the
     * first block is used up, the second block starts with its own first length and key, and
     * lastBlock ends the loop after it.
     */
    static
    {
        // the texts are kept in two XOR-encoded blocks of length-prefixed segments
        String[] decoded = new String[49];
        int count = 0;
        String block = "";
        int blockLength = block.length();
        int segmentLength = 9;
        int pos = -1;
        int key = 123;
        boolean lastBlock = false;

        // Slots the decoding never reaches stay empty strings rather than null.
        java.util.Arrays.fill(decoded, "");
        while( true )
        {
            if( blockLength == 0 )
            {
                break;
            }
            pos++;
            char[] chars = block.substring( pos, pos + segmentLength ).toCharArray();
            int j = 0;
            do
            {
                int mask;
                switch( j % 7 )
                {
                    case 0:
                        mask = 69;
                        break;
                    case 1:
                        mask = 32;
                        break;
                    case 2:
                        mask = 127;
                        break;
                    case 3:
                        mask = 23;
                        break;
                    case 4:
                        mask = 56;
                        break;
                    case 5:
                        mask = 5;
                        break;
                    default:
                        mask = 32;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            }
            while( j < chars.length );
            decoded[count++] = new String( chars ).intern();

            pos += segmentLength;
            if( pos < blockLength )
            {
                segmentLength = block.charAt( pos );
                continue;
            }
            if( lastBlock )
                break;

            block = "";
            blockLength = block.length();
            segmentLength = 4;
            pos = -1;
            key = 41;
            lastBlock = true;
        }
        STRINGS = decoded;
    }

    /**
     * Expected headers for the 8-column layout, in column order; parseRow reads rows of this width
     * by position.
     */
    public static String[] shortHeaders = new String[]{
            STRINGS[10],STRINGS[41],"","","",STRINGS[8],STRINGS[0],STRINGS[45]};

    /**
     * Expected headers for the 21-column layout; validateHeaders compares them position by
     * position.
     */
    public static String[] fullHeaders = new String[]{
            STRINGS[40],STRINGS[38],STRINGS[46],STRINGS[4],STRINGS[12],STRINGS[6],STRINGS[23],STRINGS[30],STRINGS[29],STRINGS[43],
            STRINGS[48],STRINGS[1],STRINGS[22],STRINGS[25],STRINGS[35],STRINGS[34],STRINGS[28],STRINGS[14],STRINGS[39],STRINGS[24],STRINGS[18]};

    /**
     * US locale, so the decimal separator is fixed regardless of the user's locale.
     */
    public static final NumberFormat numberFormat = NumberFormat.getInstance( Locale.US );

    private BindingKey[] options;

    private static String outputLabel = STRINGS[44];
    private static String readingLabel = STRINGS[32];
    private static String titleLabel = STRINGS[27];
    private static String errorTitle = STRINGS[13];
    private static String errorMessage = STRINGS[5];
    private static String mismatchLabel = STRINGS[7];
    private static String failureLabel = STRINGS[26];
    private static String emptyMessage = STRINGS[15];
    private static String countLabel = STRINGS[2];
    private static String detailLabel = STRINGS[9];

    /**
     * May be null; then coordinates are not converted and the layer comes from the shared document
     * instance.
     */
    private @Nullable AppContext6 context;
    /**
     * Set to the message setting, so message changes are announced on that option.
     */
    private @NonNull BindingKey activeOption;
    private @NonNull EventType reporter;
    /**
     * Collects rows of unrecognised width from parseRow; importFile adds it to the reporter only
     * when it is not blank.
     */
    private StringBuilder report;

    public ImportTask(@Nullable AppContext6 context, @Nullable EventType reporter)
    {
        // Two settings: the input path and a log message whose setter routes through this class's
        // setMessage override.
        this.options = new BindingKey[] {
                Context2.create(SettingType.PATH, STRINGS[21], BasePage::getPath, BasePage::setPath, m -> EditState.ENABLED),
                Context2.create(SettingType.STRING_LOG, STRINGS[31], BasePage::getMessage, ImportTask::setMessage, m -> EditState.ENABLED)};
        this.context = context;
        this.report = new StringBuilder();
        this.activeOption = this.options[1];

        // A null reporter is replaced with a fresh one, so later calls can use reporter without
        // null checks.
        if( reporter == null )
            reporter = new EventType();
        this.reporter = reporter;
    }

    public ImportTask()
    {
        this( null, null );
    }

    /**
     * Rows that parseRow rejects come back as null and are skipped. An exception stops the loop,
     * but records already added stay in the list.
     */
    private void parseRows( AppContext6 app, String[][] rows, List<SurveyPoint> records )
            throws ParseException
    {
        for( String[] data : rows )
        {
            SurveyPoint record = parseRow( app, data );
            if( record != null ) records.add( record );
        }
    }

    /**
     * Called only with a non-empty list. The layer comes from the context's project, or from the
     * shared document when the context is null.
     */
    private void markStructureModified( AppContext6 app, List<SurveyPoint> records )
    {
        ModelSource source = null;
        Document3 repo = ( app != null ? app.getProject() : Document2.getInstance() ).getActiveLayer();
        if( repo != null )
            source = repo.getModelSource();

        for( SurveyPoint record : records )
        {
            // Splits this property into a path for resolve; an empty value gives an empty path.
            String srcName = (String) record.getProperty( STRINGS[33] );
            String[] array = CollectionUtil.isEmpty( srcName )? new String[]{}
                    : srcName.split( "" );

            ModelSource ds = null;
            if( source != null )
                ds = source.resolve( array, true, true, true, true );

            // Drops the shot-name property that parseRow stored under the same key, so it exists
            // only between parsing and placement.
            record.removeProperty( STRINGS[47], false );
            record.setDocument( selectTarget( source, ds ), null );
        }

        // One event is fired for the whole batch, after every record has its document, not once
        // per record.
        if( source != null )
            source.getEventSupport().fire( ChangeType.STRUCTURE_MODIFIED, source, false, null );
    }

    /**
     * Returns the resolved sub-source's document, the root source's document when nothing was
     * resolved, or null when there is no source.
     */
    private @Nullable Document3 selectTarget( @Nullable ModelSource source,
            @Nullable ModelSource ds )
    {
        if( source == null )
            return null;
        return ds != null? ds.getDocument() : source.getDocument();
    }

    private SurveyPoint parseRow( AppContext6 app, String[] row )
            throws ParseException
    {
        String group, shotName, strike, link;
        double x = 0.0, y = 0.0, z = 0.0;
        StringBuilder notes = new StringBuilder();

        // The row width picks the layout: 8 columns are read in order (zone, shot, x, y, z,
        // strike, link, notes), and the name group is the last piece of the split zone value.
        if( row.length == 8 )
        {
            String zone = row[0].trim();
            group = zone.split( "" )[zone.split( "" ).length-1];
            shotName = row[1].trim();
            x = parseDouble( row[2].trim() );
            y = parseDouble( row[3].trim() );
            z = parseDouble( row[4].trim() );
            strike = row[5].trim();
            link = row[6].trim();
            notes.append( row[7].trim() );
        }
        else if( row.length == 21 )
        {
            // In a 21-column row only columns 0, 2, 3-5, 16, 17 and 19 are used; the others are
            // ignored.
            group = row[0].trim();
            shotName = row[2].trim();
            notes.append( row[16].trim() );
            link = row[17].trim();
            x = parseDouble( row[3].trim() );
            y = parseDouble( row[4].trim() );
            z = parseDouble( row[5].trim() );
            strike = row[19].trim();
        }
        else
        {
            // Any other width, for example a 10-column row, is logged to the report and yields
            // null instead of throwing.
            appendReport( row );
            return null;
        }

        SurveyPoint record;
        Point3 point = null;
        // With a context, coordinates go through app.toPoint and the record is tied to that
        // context; otherwise a raw Point3 and a bare record are used.
        if( app != null )
        {
            point = app.toPoint( x, y, z, true );
            record = new SurveyPoint( Document2.getInstance(), app );
        }
        else
        {
            point = new Point3( x, y, z );
            record = new SurveyPoint();
        }

        // Creation and modification times share one Date instance, so they are equal for a new
        // record.
        Date today = new Date();
        record.setCreated( today );
        record.setModified( today );
        record.setName( group, false );
        record.setPosition( point, null, false );
        record.setNotes( notes.toString(), false, false );
        record.setLink( new DesktopOpener( link, URI.class ), false);
        record.setStrike( strike, false, true );
        record.setProperty( STRINGS[47], shotName, false );

        return record;
    }

    /**
     * Parses a single row without a context, so coordinates are taken as given.
     */
    public SurveyPoint parseLine( String[] line )
            throws ParseException
    {
        return parseRow( null, line );
    }

    private void appendReport( String[] row )
    {
        // The report entry shows the trimmed first cell as a title, followed by all cells joined
        // with no separator.
        String merge = String.join( "", row );
        StringBuilder message = new StringBuilder( "\n" );
        message.append( Messages.get( titleLabel ) ).append( row[0].trim() ).append( "\n" );
        message.append( Messages.get( detailLabel ) ).append( "\n" ).append( merge ).append( "\n" );
        report.append( message );
    }

    /**
     * Delegates to RangeParser, handing it 0.0 as the second argument.
     */
    private double parseDouble( @Nullable String value )
    {
        return RangeParser.parse(value, 0.0d);
    }

    @Override
    public boolean setMessage( String value )
    {
        // The old message is read before super.setMessage overwrites it, so notifyChanged gets the
        // previous value.
        String str = this.message;
        super.setMessage( value );
        notifyChanged( this.activeOption, str );
        return true;
    }

    /**
     * Returns false only for an empty file or rejected headers; a ParseException is reported, yet
     * the method still returns true with any records parsed before it.
     */
    private boolean importFile()
    {
        Path input = getPath();
        ItemQuery parser = ItemQuery.read( input );
        reporter.add( Messages.get( readingLabel ), input.toString() );
        List<SurveyPoint> records = new ArrayList<>();

        if( isEmptyFile( parser))
            return false;

        String[][] rows = parser.getRows();
        List<String> headers = parser.getHeaders();

        if( !validateHeaders( headers, shortHeaders, fullHeaders, reporter ) )
            return false;

        try
        {
            parseRows(context, rows, records);
        }
        catch( ParseException e )
        {
            reporter.add( Messages.get( failureLabel ), e.toString() );
            e.printStackTrace();
        }

        if( !records.isEmpty() )
            markStructureModified(context, records);

        reporter.add( Messages.get( countLabel ), Integer.toString( records.size() ) );
        // Unmatched-row details and a general error message are added together, only when the
        // report has content.
        if( !CollectionUtil.isBlank( report ) )
        {
            reporter.add(( Messages.get( outputLabel ) ), report.toString() );
            reporter.add(( Messages.get( errorTitle ) ), Messages.get( errorMessage ) );
        }
        return true;
    }

    /**
     * The actual header count picks the layout; any count other than 8 or 21 fails with a single
     * error entry.
     */
    public boolean validateHeaders( List<String> actualHeaders, String[] shortExpected,
            String[] fullExpected, EventType reporter )
    {
        if( actualHeaders.size() == shortHeaders.length )
        {
            if( !checkValues(actualHeaders, shortExpected, reporter))
                return false;
        }
        else if( actualHeaders.size() == fullHeaders.length )
        {
            String[] full = new String[ fullExpected.length ];

            // A slot is filled from the same position in the actual headers only if the expected
            // name appears somewhere in them; otherwise it stays null, and checkValues reports
            // that position as a mismatch.
            for( int i = 0; i < fullExpected.length; i++ )
                if( actualHeaders.contains( fullExpected[i] ) )
                    full[i] = actualHeaders.get( i );

            if (!checkValues(Arrays.asList(full), fullExpected, reporter))
                return false;
        }
        else
        {
                reporter.add(( Messages.get( errorTitle ) ), Messages.get( errorMessage ) );
            return false;
        }

        return true;
    }

    /**
     * Every mismatching position adds its own entry naming the expected header; the summary error
     * is added once at the end, not per mismatch.
     */
    private boolean checkValues( List<String> inputHeaders, String[] baseHeaders,
            EventType reporter )
    {
        boolean res = true;
        for( int i = 0; i < baseHeaders.length; i++ )
        {
            String value = inputHeaders.get(i);
            if( !CollectionUtil.areEqual(value, baseHeaders[i], true))
            {
                reporter.add( Messages.get( mismatchLabel ), baseHeaders[i] );
                res = false;
            }
        }
        if( !res )
            reporter.add(( Messages.get( errorTitle ) ), Messages.get( errorMessage ) );
        return res;
    }

    /**
     * Adds a failure entry when there are no rows, so the caller can simply return.
     */
    private boolean isEmptyFile( ItemQuery parser )
    {
        boolean res;
        res = CollectionUtil.isEmpty( parser.getRows() );
        if( res )
            reporter.add(( Messages.get( failureLabel ) ), Messages.get( emptyMessage ) );
        return res;
    }


    @Override
    protected boolean runTransfer()
    {
        // Flushes the reporter first, so the notification lists only this run's entries.
        reporter.flush();
        boolean res = importFile();
        notifyImportFinished();
        return res;
    }

    /**
     * Shows the reporter's entries in a notification whether or not the import succeeded.
     */
    private void notifyImportFinished()
    {
        Messages message = new Messages( STRINGS[20] );
        Messages details = new Messages( STRINGS[37] );
        Document2.getInstance().showNotification( message, details, reporter.getEntries() );
    }

    @Override
    protected void updateStatus()
    {
        Path file = getPath();
        List<Messages> warnings = new ArrayList<>();

        // When errors exist, only one message is shown; otherwise a path warning may precede the
        // closing message.
        if(hasErrors())
        {
            warnings.add( new Messages( STRINGS[36] ) );
        }
        else
        {
            // A path warning is added when the page is not temporary; in the temporary case one is
            // added only when the file checker rejects the file.
            if(!isTemporary())
                warnings.add( new Messages( STRINGS[3], file ) );
            else if( !ReportExporter.FileChecker.accepts(file) )
                warnings.add( new Messages( STRINGS[16], file ) );

            warnings.add( new Messages( STRINGS[11] ) );
        }

        // The lines are joined with newlines and passed through setMessage, which also notifies
        // listeners on the message setting.
        setMessage( warnings.stream().map( Messages::toString ).collect( Collectors.joining( "\n" ) ) );
    }

    @Override
    public Stream<BindingKey> getSettings()
    {
        return Stream.of(options);
    }

    @Override
    public String getTitle()
    {
        return STRINGS[17];
    }

    @Override
    protected String getSubtitle()
    {
        return STRINGS[42];
    }

    @Override
    protected String getHint()
    {
        return STRINGS[19];
    }
}
