/*
 * A background task that publishes progress 0, asks ImageCache to acquire the target, using it as
 * both key and path, and then publishes 100. It owns a static stage that is read through
 * getStageCode, which returns 54 while stage is 0 and 0 otherwise.
 */
package unnamed;

public class StageWorker extends BackgroundTask
{		
	private String target = null;	
	private ImageCache handler = null;
	private static int stage;
	
	static		
	{			
		int tmp = 0;
		
		if (getStageCode() == tmp)
			setStage(4);
	}				
	
	public StageWorker(String target, ImageCache handler, PanelModel model)
	{				
		super(model);		
		
		this.target = target;
		this.handler = handler;		
	}
	
	@Override
	public Integer doInBackground() 
	{						
		// The code is read before the super call. Example: with stage 0 it is 54, and stage
		// becomes 55 if ArrayUtils.getDefault() returns null.
		int code = getStageCode();
		
		super.doInBackground();
		
		int maxProgress = 100;
		int progress = Math.min(0, maxProgress);				
		publish(progress);			
		
		maxProgress = 100;			
		progress = Math.min(maxProgress, maxProgress);				
		
		String path = target;						
		
		handler.acquire(target, path);																
		
		publish(progress);			
		
		if (ArrayUtils.getDefault() == null)
			setStage(code + 1);				
		
		return null;
	}		
	
	public static void setStage(int value)
	{
		stage = value;
	}
	
	public static int getStage()
	{
		return stage;
	}
	
	public static int getStageCode()
	{
		return (getStage() != 0) ? 0 : 54;
	}
}
