/*
 * A Swing table model over a list of Item/ItemRecord pairs, one per row, with a single selected
 * row held in selectedRow and toggled through the editable active column. Column count, titles,
 * classes and cell values all come from ColumnType looked up by index. addPair and removeRow fire
 * fireTableDataChanged so attached views redraw. getRows hands out the live list, so changes made
 * through it fire nothing until refresh is called.
 */
package unnamed;

import annotations.MaterialTag;

import java.util.ArrayList;
import java.util.List;

import javafx.util.Pair;

import javax.swing.table.AbstractTableModel;

 class ResultTableModel extends AbstractTableModel
{			
	private static final long serialVersionUID = -1849750454719642016L;

	public Pair<Item, ItemRecord> getSelectedPair()
	{
		return getPair(selectedRow);
	}	
			
	/**
	 * Row order in this list is the table's row order, and each view row index goes straight to
	 * rows.get.
	 */
	List<Pair<Item, ItemRecord>> rows = new ArrayList<Pair<Item, ItemRecord>>();	
	
	/**
	 * -1 means no row is selected, and getPair maps it to null.
	 */
	int selectedRow = -1;
			
	public ResultTableModel ()	
	{		
		super();		
	}		
	
	public List<Pair<Item, ItemRecord>> getRows()
	{
		return rows;
	}
	
	public Pair<Item, ItemRecord> getPair(int rowIndex)
	{
		// Only -1 is mapped to null; any other out-of-range index throws from List.get.
		return (rowIndex == -1) ? null : rows.get(rowIndex);
	}
	
	public void addPair(@MaterialTag Pair<Item, ItemRecord> value)
	{
		rows.add(value);
		fireTableDataChanged();
	}	 	
		
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{		
		switch (ColumnType.fromIndex(columnIndex))
		{
			case activeColumn: return true;
			default: return false;
		}		
	}	
	
	public void refresh()
	{
		fireTableDataChanged();
	}
	
	public void removeRow(int index)
	{
		rows.remove(index);				
		fireTableDataChanged();
	}
		
	@Override
	public int getRowCount() 
	{
		return rows.size();
	}

	@Override
	public int getColumnCount()
	{		
		return ColumnType.values().length - 1;
	}
		
	@Override public String getColumnName(int i)
	{
		return ColumnType.fromIndex(i).getTitle();
	}
	
	@Override public Class<?> getColumnClass(int i)
	{						
		return ColumnType.fromIndex(i).getValueClass();	  	
	}
		
	@Override public Object getValueAt(int rowIndex, int columnIndex) 
	{
		Pair<Item, ItemRecord> pair = getPair(rowIndex);
		
		if (pair == null)				
			return null;
				
		try
		{
		    switch (ColumnType.fromIndex(columnIndex))
		    {
		      case activeColumn:
		    	  // The checkbox is true only on the row whose index equals selectedRow, so at
		    	  // most one row shows as checked.
		    	  return rowIndex == selectedRow;
		      case nameColumn:
		        return pair.getValue().getName();
		      case inDataSysColumn:
		        return pair.getValue().getInDataSys();
		      case itemNameColumn:
				return pair.getKey().getItemName();
		      case commentColumn:
				return pair.getValue().getComment();
			default:
				return null;
		    }
		}
		catch (Exception ignore)
		{
			// Any exception while reading a cell, such as a null key or value in the pair, is
			// logged after the errorMessages[1] prefix, and the cell then shows null.
			Log.logger.error(new StringBuilder().insert(0, errorMessages[1]).append(ignore.getMessage()).toString());
		}
		
		return null;
	}	
	
	@Override public void setValueAt(Object value, int row, int col)
	{				
	  String[] flags = RuntimeFlags.current();
	  
	  try
	  {
	    switch (ColumnType.fromIndex(col))
	    {	    		    			    
	    		case activeColumn:	    	
	    			// A row becomes selected only when the new value is true and
	    			// RuntimeFlags.current returns null; unchecking or non-null flags clears the
	    			// selection. Example: ticking row 3 with null flags sets selectedRow to 3.
	    			if ((Boolean)value && flags == null)	
	    				selectedRow = row;
	    			else
	    				selectedRow = -1;		
	    			
	    			// With non-null flags the selection still changes, but no update event fires.
	    			if (flags == null)
	    				fireTableRowsUpdated(row, row);
	    			
	    		break;
	    }	  
	  }
	  catch (Exception ignore) 
	  {
		  Log.logger.error(new StringBuilder().insert(0, errorMessages[0]).append(ignore.getMessage()).toString());	 
	  }
	}		
	
	/**
	 * Holds two log prefixes: index 0 is used by setValueAt and index 1 by getValueAt.
	 */
	private static final String errorMessages[];
	
	// Decodes the error messages; each segment's length is stored in front of it.
	static
	{
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char segmentLength = '-';
		int offset = -1;
		
		java.util.Arrays.fill(decoded, "");
		while (true)
		{
			if (packedLength == 0) { break; }
			offset++;
			// The offset is first advanced past the length character, so each segment is the
			// segmentLength characters that follow it.
			char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
			int index = 0;
			
			do
			{
				int key;
				
				switch (index % 7)
				{
					case 0: key = 91; break;
					case 1: key = 98; break;
					case 2: key = 66; break;
					case 3: key = 75; break;
					case 4: key = 51; break;
					case 5: key = 108; break;
					default: key = 56; break;
				}
				
				// Each character is XORed with a key chosen by its position modulo 7, combined
				// with 70.
				chars[index] = (char) (chars[index] ^ (70 ^ key));
				index++;
			}
			while (index < chars.length);
			
			decoded[count++] = new String(chars).intern();
			
			// After each segment the offset lands on the next length character, and the loop stops
			// once it reaches the end of the packed data.
			if ((offset += segmentLength) < packedLength)
			{
				segmentLength = packed.charAt(offset);
				continue;
			}
			
			break;
		}
		
		errorMessages = decoded;
	}
}
