/*
 * Opens a popup or a dialog for the selected cell of the owner frame's table when it is pressed.
 * Each press is filtered by mouse button and by DetailDialog's pending value. The selected column
 * then picks the target. Column 0 looks up a category from an integer cell, column 1 looks up an
 * object by name, and column 2 looks up a scene by name.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import geometry.Point3;

class ActionCellMouseListener implements MouseListener
{
    final ObjectEditorFrame owner;
    
    ActionCellMouseListener(final ObjectEditorFrame owner) {
        this.owner = owner;
    }
    
    @Override
    public void mouseReleased(final MouseEvent mouseEvent) {
    }
    
    @Override
    public void mousePressed(final MouseEvent mouseEvent) {
        final String pending = DetailDialog.getPending();
        final Point3 point = new Point3(mouseEvent.getX(), mouseEvent.getY());
        // A left press (button 1) goes on only while nothing is pending, a right press (button 3)
        // always goes on, and any other button is ignored.
        switch (mouseEvent.getButton()) {
            case 1: {
                if (pending == null) {
                    break;
                }
                return;
            }
            case 3: {
                break;
            }
            default: {
                return;
            }
        }
        final int selectedRow = this.owner.table.getSelectedRow();
        final int selectedColumn = this.owner.table.getSelectedColumn();
        if (selectedColumn == 0) {
            // The column 0 cell is cast to int and turned into a decimal string for the category
            // lookup, so that cell must hold an Integer.
            new ActionContext(this.owner.table, this.owner.viewHelper.findCategory("" + (int)this.owner.table.getValueAt(selectedRow, selectedColumn)), (int)point.x, (int)point.y).show();
            // selectedColumn is a single value, so the later column checks cannot match after this
            // one.
            if (pending != null) {
                return;
            }
        }
        if (selectedColumn == 1) {
            new ActionContext(this.owner.table, this.owner.objectsByName.get((String)this.owner.table.getValueAt(selectedRow, selectedColumn)), (int)point.x, (int)point.y).show();
            if (pending != null) {
                return;
            }
        }
        if (selectedColumn == 2) {
            new DetailDialog(this.owner.project, this.owner.scenesByName.get((String)this.owner.table.getValueAt(selectedRow, selectedColumn))).setVisible(true);
        }
    }
    
    @Override
    public void mouseExited(final MouseEvent mouseEvent) {
    }
    
    @Override
    public void mouseEntered(final MouseEvent mouseEvent) {
    }
    
    @Override
    public void mouseClicked(final MouseEvent mouseEvent) {
    }
}
