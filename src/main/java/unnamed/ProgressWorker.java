package unnamed;

import java.awt.Toolkit;
import java.util.Random;

import javax.swing.SwingWorker;

public class ProgressWorker extends SwingWorker<Void, Void>
{
	private String name;
	private Object payload;
	
	private static final String messages[];
	
	// Decodes the log messages; each segment's length is stored in front of it.
	static
	{
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char segmentLength = '\u0004';
		int offset = -1;
		
		java.util.Arrays.fill(decoded, "");
		while (true)
		{
			if (packedLength == 0) { break; }
			offset++;
			char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
			int index = 0;
			
			do
			{
				int key;
				
				switch (index % 7)
				{
					case 0: key = 22; break;
					case 1: key = 124; break;
					case 2: key = 27; break;
					case 3: key = 47; break;
					case 4: key = 22; break;
					case 5: key = 65; break;
					default: key = 110; break;
				}
				
				chars[index] = (char) (chars[index] ^ (6 ^ key));
				index++;
			}
			while (index < chars.length);
			
			decoded[count++] = new String(chars).intern();
			
			if ((offset += segmentLength) < packedLength)
			{
				segmentLength = packed.charAt(offset);
				continue;
			}
			
			break;
		}
		
		messages = decoded;
	}
	
	public ProgressWorker(String name, Object payload)
	{
		this.name = name;
		this.payload = payload;
	}

	 @Override
    public Void doInBackground() 
    {
        Random rand = new Random();
        
        int progress = 0;
        
        for (setProgress(0); progress < 100;)
        {
        	try
            {
                Thread.sleep(rand.nextInt(1000));
                
            }
            catch (InterruptedException ignore) 
            { 
            	Log.logger.debug(Log.wrap(ignore));
            } 

            Log.logger.debug(messages[1]);
            progress += rand.nextInt(10);            
            setProgress(Math.min(progress, 100));
        }
        
        return null;
    }

    @Override
    public void done() 
    {
        Toolkit.getDefaultToolkit().beep();
        Log.logger.debug(messages[0]);
    }
}
