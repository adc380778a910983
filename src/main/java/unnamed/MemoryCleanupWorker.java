/*
 * A background task that publishes progress 0, asks the ImageCache to release the target given at
 * construction, and forces a garbage collection when the heap is short of free memory. It then
 * publishes 100, and its last step depends on StageWorker's static stage code.
 */
package unnamed;

public class MemoryCleanupWorker extends BackgroundTask
{			
	private String target = null;	
	private ImageCache handler = null;
	private static final String logPrefix;
	
	// Decodes the log message prefix.
	static
	{
		char[] chars = "".toCharArray();
		int index = 0;
		
		do
		{
			if (chars.length == 0) break;
			int key;
			
			switch (index % 7)
			{
				case 0: key = 47; break;
				case 1: key = 42; break;
				case 2: key = 119; break;
				case 3: key = 29; break;
				case 4: key = 27; break;
				case 5: key = 15; break;
				default: key = 12; break;
			}
			
			chars[index] = (char) (chars[index] ^ (90 ^ key));
			index++;
		}
		while (index < chars.length);
		
		logPrefix = new String(chars).intern();
	}
	
	public MemoryCleanupWorker(String target, ImageCache handler, PanelModel model) 
	{				
		super(model);		
		
		this.target = target;
		this.handler = handler;			
	}
	
	@Override
	public Integer doInBackground() 
	{						
		super.doInBackground();
		
		publish(0);
		
		handler.release(target);			
		
		int maxProgress = 100;
		int progress = Math.min(0, maxProgress);
		
		Runtime run = Runtime.getRuntime();			
		int stage = StageWorker.getStageCode();
		
		long maxMemory = run.maxMemory();			
		long allocatedMemory = run.totalMemory();
		long freeMemory = run.freeMemory();			
		
		// The long is promoted to double here. Example: with maxMemory at 1000 MB the threshold is
		// 200 MB, so 150 MB free triggers gc and a fresh freeMemory reading for the log.
		if (freeMemory < (maxMemory * 0.2))
		{
			run.gc();
			freeMemory = run.freeMemory();
			
			Log.logger.debug(logPrefix + freeMemory);
		}
		
		progress = Math.min(maxProgress, maxProgress);				
		publish(progress);								
		
		// getStageCode returns 0 only when StageWorker's stage is nonzero.
		if (stage == 0)
			ArrayUtils.process(new ArrayUtils[4]);
		
		return null;
	}	
}
