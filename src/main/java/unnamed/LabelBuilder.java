package unnamed;

class LabelBuilder implements Describable

{
	
	final CalendarTimeline owner;
	
	LabelBuilder( CalendarTimeline owner ) {
		this.owner = owner;
	}
	
    @Override
    public String getLabel()
    {
    	
        String al = stringTable[0];
        al += stringTable[1];

        for ( Object wpo : owner.selection.selectedItems )
        {
            String name = ( (TaskEntry) wpo ).toSummary();
            al += name;
            al += stringTable[2];
        }

        return al;
    }
    private static final String[] stringTable;
    static {
    	// Decodes the obfuscated string table
    	String[] table = new String[3];
    	int i = 0;
    	String encoded = "";
    	int encodedLength = "".length();
    	char chunkLength = '\u0006';
    	int start = -1;
    	java.util.Arrays.fill( table, "" );
    	while ( true )
    	{
    		if ( encodedLength == 0 ) { break; }
    		start++;
    		char[] chars = encoded.substring( start, start + chunkLength ).toCharArray();
    		for ( int pos = 0; pos < chars.length; pos++ )
    		{
    			int mask;
    			switch ( pos % 7 )
    			{
    				case 0:
    					mask = 5;
    					break;
    				case 1:
    					mask = 34;
    					break;
    				case 2:
    					mask = 101;
    					break;
    				case 3:
    					mask = 73;
    					break;
    				case 4:
    					mask = 124;
    					break;
    				case 5:
    					mask = 17;
    					break;
    				default:
    					mask = 43;
    					break;
    			}
    			chars[pos] = (char) ( chars[pos] ^ ( 7 ^ mask ) );
    		}
    		table[i++] = new String( chars ).intern();
    		if ( ( start += chunkLength ) >= encodedLength )
    		{
    			break;
    		}
    		chunkLength = encoded.charAt( start );
    	}
		stringTable = table;
    }

	

}
