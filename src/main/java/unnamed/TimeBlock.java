/*
 * Models a time span with a label, note, flag and a list of shift categories, and offers
 * formatting, duration, painting and overlap detection over them. Static state holds a mode, which
 * this class and BlockGroup read to choose between loop forms, and a label table used to build
 * text. Class initialisation sets mode to 25 after the field's 0 initializer, so getPhaseOffset
 * returns 0 unless setMode(0) is called later. findOverlaps produces a new TimeBlock for each
 * overlapping pair of shifts, and paint records painted blocks in the collector.
 */
package unnamed;

import annotations.Exposed;
import geometry.Point3;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeBlock {
	
	private static final int MINUTES_PER_DAY = 24*60;
	private static final int SECONDS_PER_DAY = 24*60*60;
	
	private String label = "";
	
	public String getLabel()
	{
		return label;
	}
	
	public void setLabel(String label)
	{
		this.label = label;
	}
	
	private boolean flagged = false;
	
	public boolean isFlagged()
	{
		return flagged;
	}

	public void setFlagged(boolean flagged)
	{
		this.flagged = flagged;
	}
	
	public Object resolveValue(String propertyName)
	{
		Object r = PropertyLookup.resolve(propertyName, this);
		
		return r;
	}
	
	@Exposed public Object resolveText(String propertyName)
	{
		Object res = resolveValue(propertyName);
		
		if (res == null)
			return new String("");
		
		return res.toString();
	}
	
	private String note = "";

	@Exposed public String getNote()
	{
		return note;
	}

	public void setNote(String note)
	{
		this.note = note;
	}

	public String getSummary()
	{
		return "";
	}
	
	private Calendar start;
	
	public Calendar getStart()
	{
		return start;
	}

	public void setStart(Calendar start)
	{
		this.start = start;
	}
	
	private Calendar end;
	
	public Calendar getEnd()
	{
		return end;
	}

	public void setEnd(Calendar end)
	{
		this.end = end;
	}
	
	/**
	 * Requires start to be set; formatEnd likewise requires end.
	 */
	public String formatStart(String format)
	{
		return DateUtils.formatDateWith(this.start.getTime(), format);
	}
	
	public String formatEnd(String format)
	{
		return DateUtils.formatDateWith(this.end.getTime(), format);
	}
	
	/**
	 * Divides the whole minutes between start and end by 1440; for example, 36 hours give 2160
	 * minutes and 1.5 days. Integer division drops leftover seconds, an end before start gives a
	 * negative value, and both calendars must be set.
	 */
	public double getDurationDays()
	{
		long start = this.start.getTimeInMillis();
		
		long duration = this.end.getTimeInMillis() - start;
		
		long minutes = duration / (1000*60);
		
		double days = minutes / (double) MINUTES_PER_DAY;
		
		return days;
	}
	
	public String getDurationText()
	{
		double days = getDurationDays();
		return days + "";
	}
	
	public String getDurationFormatted()
	{
		double days = getDurationDays();
		// The cast truncates toward zero, so 1.5 days is passed on as 1.
		String formatted = FormUtil.formatDuration((long)days);
		return formatted;
	}
	
	private ArrayList<Category> shifts = new ArrayList<Category>();

	/**
	 * These four getters return an empty string when the list lacks the indexed shift; the owner
	 * variants also need getOwner to be non-null.
	 */
	@Exposed public String getFirstItemName()
	{
		if (this.shifts == null)
			return "";
		
		if (this.shifts.size() >= 1)
			return this.shifts.get(0).getName();
		
		return "";
	}
	
	@Exposed public String getSecondItemName()
	{
		if (this.shifts == null)
			return "";
		
		if (this.shifts.size() >= 2)
			return this.shifts.get(1).getName();
		
		return "";
	}
	
	@Exposed public String getFirstItemOwner()
	{
		if (this.shifts == null)
			return "";
		
		if (this.shifts.size() >= 1)
			return this.shifts.get(0).getOwner().getName();
		
		return "";
	}
	
	@Exposed public String getSecondItemOwner()
	{
		if (this.shifts == null)
			return "";
		
		if (this.shifts.size() >= 2)
			return this.shifts.get(1).getOwner().getName();
		
		return "";
	}
	
	public ArrayList<Category> getShifts()
	{
		return shifts;
	}
	
	/**
	 * Keeps the list free of duplicates by equals and reports whether the shift was added.
	 */
	public boolean addShift(Category shift)
	{
		if (this.shifts.contains(shift) == false)
		{
			this.shifts.add(shift);
			return true;
		}
		
		return false;
	}
	
	public boolean removeShift(Category shift)
	{
		if (this.shifts.contains(shift))
		{
			this.shifts.remove(shift);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Asks each shift to paint itself over this block's start and end. Each time a shift reports
	 * painting, this block is appended to the collector's items list, which is created on first
	 * use, so a block with two painting shifts is appended twice. Returns whether any shift
	 * painted.
	 */
	public boolean paint(boolean forPrint, Point3 p, Graphics2D g, Calendar weekStart, Column col, Collector coll, int bw)
	{
		boolean didPaint = false;
		
		switch (TimeBlock.getMode())
		{
		case 0:
			
			for (int i = 0; i < this.shifts.size(); i++)
			{
				Category shift = this.shifts.get(i);
				
				boolean bp = shift.paint(forPrint, p, g, this, coll, weekStart, col, bw, this.start, this.end);
				if (bp) {
					didPaint = true;
					
					ArrayList<TimeBlock> inBlocks = coll.items;
					if (inBlocks == null) {
						coll.items = inBlocks = new ArrayList<TimeBlock>();
					}
					
					inBlocks.add(this);
				}
			}
			
			break;
		default:
			
			for (Category shift : this.shifts)
			{
				boolean bp = shift.paint(forPrint, p, g, this, coll, weekStart, col, bw, this.start, this.end);
				if (bp) {
					didPaint = true;
					
					ArrayList<TimeBlock> inBlocks = coll.items;
					if (inBlocks == null) {
						coll.items = inBlocks = new ArrayList<TimeBlock>();
					}
					
					inBlocks.add(this);
				}
			}
			
			break;
		}		
		
		return didPaint;
	}
	
	/**
	 * Joins label text, the note, the first two shift names, start and end formatted with
	 * labels[6] and labels[0], and the duration in days. When the phase offset is nonzero, which
	 * happens only in mode 0, ControlToken.check receives a five-element array of nulls.
	 */
	public String toDescription()
	{
		int phaseOffset = getPhaseOffset();
		
		String desc = "";
		desc += (labels[9] + this.note + labels[4]);
		desc += (labels[3]);
		desc += (labels[14] + getFirstItemName() + labels[13] + labels[5] + getSecondItemName() + labels[8]);
		desc += (labels[2]);
		desc += (labels[11] + labels[10] + DateUtils.formatDateWith(this.start.getTime(), labels[6]) +
				labels[12] +
				DateUtils.formatDateWith(this.end.getTime(), labels[0]) +
				labels[8]);
		desc += (labels[7] + getDurationDays() + labels[8]);
		
		if (phaseOffset != 0)
			ControlToken.check(new ControlToken[5]);
		
		return desc;
	}

	/**
	 * Sweeps the shifts in list order, keeping earlier shifts in activeShifts. Each active shift
	 * whose end is not before the new shift's start forms a pair with it, and active shifts that
	 * ended strictly earlier are dropped. Null shifts and shifts without a start are skipped, but
	 * every active shift must have an end. Each pair becomes a new TimeBlock, both shifts are
	 * marked overlapping, and the block runs from the newer shift's start to the earlier of the
	 * two ends.
	 */
	public static List<TimeBlock> findOverlaps(List<Category> shifts)
	{
		int m = TimeBlock.getMode();
		
		List<TimeBlock> output = new ArrayList<TimeBlock>();
		
		List<Category> activeShifts = new ArrayList<Category>();
		
		switch (m)
		{
		case 0:
			
			for (int i = 0; i < shifts.size(); i++)
			{
				Category shift = shifts.get(i);
				if (shift == null)
					continue;
				
				Calendar si = shift.getStart();
				if (si == null)
					continue;
				
				long start = si.getTimeInMillis();
				
				// Iterating a copy lets the loop remove entries from activeShifts without
				// disturbing the iteration.
				List<Category> overlappingShifts = new ArrayList<Category>();
				
				for (Category activeShift : activeShifts)
				{
					overlappingShifts.add(activeShift);
				}
				
				for (int j = 0; j < overlappingShifts.size(); j++)
				{
					Category overlappingShift = overlappingShifts.get(j);
					
					// Example: an active shift 09:00–12:00 and a new shift 11:00–14:00 give a pair
					// from 11:00 to min(12:00, 14:00) = 12:00. A new shift starting exactly at
					// 12:00 still pairs, since only a strictly later start drops the active one.
					if (start > overlappingShift.getEnd().getTimeInMillis())
					{
						activeShifts.remove(overlappingShift);
						continue;
					}
					
					// If end of another shift is after start of this shift,
					// there's overlap in time.
					TimeBlock twoShiftGroup = new TimeBlock();
					
					shift.setOverlapping(true);
					overlappingShift.setOverlapping(true);
					
					twoShiftGroup.addShift(shift);
					twoShiftGroup.addShift(overlappingShift);
					
					// The pair holds the newer shift's own Calendar object as its start, not a
					// copy.
					twoShiftGroup.setStart(shift.getStart());
					
					long startMilis = overlappingShift.getEnd().getTimeInMillis();
					long finishMilis = shift.getEnd().getTimeInMillis();
					
					// Set the end to be the earliest.
					long end = Math.min(startMilis, finishMilis);
					
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(end);
					
					twoShiftGroup.setEnd(cal);
					
					output.add(twoShiftGroup);
				}
				
				activeShifts.add(shift);
			}
			
			break;
		default:
			
			for (Category shift : shifts)
			{
				if (shift == null)
					continue;
				
				Calendar si = shift.getStart();
				if (si == null)
					continue;
				
				long start = si.getTimeInMillis();
				
				List<Category> overlappingShifts = new ArrayList<Category>();
				
				for (Category activeShift : activeShifts)
				{
					overlappingShifts.add(activeShift);
				}
				
				for (Category overlappingShift : overlappingShifts)
				{
					if (start > overlappingShift.getEnd().getTimeInMillis())
					{
						activeShifts.remove(overlappingShift);
						continue;
					}
					
					// If the end of another shift is after shift start,
					// then there's overlap
					TimeBlock twoShiftGroup = new TimeBlock();
					
					shift.setOverlapping(true);
					overlappingShift.setOverlapping(true);
					
					twoShiftGroup.addShift(shift);
					twoShiftGroup.addShift(overlappingShift);
					
					twoShiftGroup.setStart(shift.getStart());
					
					long startMilis = overlappingShift.getEnd().getTimeInMillis();
					long finishMilis = shift.getEnd().getTimeInMillis();
					
					long end = Math.min(startMilis, finishMilis);
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(end);
					
					twoShiftGroup.setEnd(cal);
									
					output.add(twoShiftGroup);
				}
				
				activeShifts.add(shift);
			}
			
			break;
		}
		
		for (TimeBlock group : output)
		{
			// The note is labels[1] followed by the pair's position, so the third pair gets 2.
			// TimeBlock keeps identity equality, so indexOf finds each block's own index.
			group.setNote(labels[1] + output.indexOf(group) + "");
		}
		
		return output;
	}

	private static int mode = 0;
	
	private static final String[] labels;
	
	// Decodes the packed label table, chunk by chunk, from two packed blocks.
	static {
		// Decodes two packed sources in turn, the second with its own first chunk length and key,
		// filling the table in order. In each source, every chunk after the first takes its length
		// from the character just before it.
		String[] decoded = new String[15];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int chunkLength = 16;
		setMode(25);
		int key = 99;
		boolean lastBlock = false;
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
					m = 77;
					break;
				case 1:
					m = 70;
					break;
				case 2:
					m = 36;
					break;
				case 3:
					m = 90;
					break;
				case 4:
					m = 25;
					break;
				case 5:
					m = 42;
					break;
				default:
					m = 61;
					break;
				}
				
				ddd ^= (m ^ key);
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
			
			if (lastBlock)
				break;
			
			packed = "";
			packedLength = "".length();
			chunkLength = 4;
			pos = -1;
			key = 113;
			lastBlock = true;
		}
		
		labels = decoded;
	}
	
	public static void setMode(int mode)
	{
		TimeBlock.mode = mode;
	}
	
	public static int getMode()
	{
		return TimeBlock.mode;
	}
	
	public static int getPhaseOffset()
	{
		// Yields 39 in mode 0 and 0 in any other mode.
		int offset = 0;
		
		int mode = getMode();
		
		switch (mode) {
		case 0:
			offset = 39;
			break;
		}
		
		return offset;
	}
}
