/*
 * Turns an action into a new shift of the frame's current project. It gives the action a numbered
 * name, wraps it in a Category tied to the project's booking, registers it in the project's shift
 * list and in the booking, and makes it the active shift. Nothing happens when the frame or
 * project is missing, or when the action already has a value under labels[1].
 */
package unnamed;

import java.util.List;

public class PlanEditor {
	
	public static void addShiftToPlan(MainFrame4 f, Action2 plan)
    {
        if (f == null)
        	return;
        
        Project project = f.getProject();
        if (project == null)
        	return;
        
        AppContext3 c = f.getController();
        
        List<Category> shifts = project.getShifts();
        Booking plans = project.getBooking();
        
        String itemName = "";
        
        // A non-null value here ends the method before anything is changed.
        String name = (String) plan.getProperty(labels[1]);
        if (name != null)
        	return;
        
        name = "";
        
        if (name.equals(""))
        	name += "";
        
        // The name becomes the current shift count, read before the new shift is added; for
        // example, two existing shifts give "2".
        name += shifts.size() + ""; 

        plan.setProperty(labels[0], name, false);
        
        Category item = new Category(new Booking(project.getContext()));
        item.setAction(plan);
    	
        item.setTarget(plan.getTarget());
        item.setBooking(plans);
        
        if (plan == null)
        	return;
        
        // Category equality decides the duplicate check. A shift equal to one already present is
        // not added to either list, but it is still made active below.
        if (!shifts.contains(item))
        {
        	shifts.add(item);
        	plans.addShift(item);
        }
        	
        project.setActiveShift(item);
    }
	
	private static final String[] labels;
	
	// Decodes the packed label table, chunk by chunk.
	static {
		// The fill keeps entries the decoder never reaches non-null. Each chunk after the first
		// takes its length from the character just before it.
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int chunkLength = 25;
		int dd = 106;
		int pos = -1;
		
		java.util.Arrays.fill(decoded, "");
		while (true)
		{
			if (packedLength == 0) { break; }
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			
			int j = 0;
			do
			{
				char ddd = chars[j];
				
				int m;
				switch (j % 7)
				{
				case 0:
					m = 39;
					break;
				case 1:
					m = 30;
					break;
				case 2:
					m = 89;
					break;
				case 3:
					m = 18;
					break;
				case 4:
					m = 21;
					break;
				case 5:
					m = 19;
					break;
				default:
					m = 76;
					break;
				}
				
				ddd ^= (m ^ dd);
				chars[j] = ddd;
				++j;
			}
			while (j < chars.length);
			
			decoded[count++] = new String(chars).intern();
			
			if ((pos += chunkLength) < packedLength)
			{
				chunkLength = packed.charAt(pos);
				continue;
			}
			
			break;
		}
		
		labels = decoded;
	}
}
