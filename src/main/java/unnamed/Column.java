/*
 * Mutable, shared layout state for a timeline: the owner component, the date scale, and the column
 * sizes and labels.
 */
package unnamed;

/** The column grid of the timeline at its current scale. */
public class Column {

	public final javax.swing.JComponent owner;
	public DateFormatter scale;
	public DateFormatter startValue;
	public int span;
	public int columnCount;
	public int columnWidth;
	public double dayWidth;
	public int firstValue;
	public int markerColumn;
	public String currentLabel = "";
	public String nextLabel = "";

	public Column(javax.swing.JComponent owner, DateFormatter scale) {
		this.owner = owner;
		this.scale = scale;
		// The start formatter begins as the scale's own formatter.
		this.startValue = scale;
	}
}
