package ui;

import java.awt.Color;
import java.awt.Graphics2D;

/** A separator between the items of a bar: a thin line of its colour. */
public class Group2 extends Item {

	Color color = Color.GRAY;

	public Group2() {
		bounds.setSize(3, 30);
	}

	@Override
	void paint(Graphics2D g) {
		g.setColor(color);
		g.fillRect(bounds.x + 1, bounds.y, 1, bounds.height);
	}
}
