/*
 * Listens for mouse events on a DetailDialog table but never changes anything. The press handler
 * builds a point, reads the pending value, discards both, and then returns.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import geometry.Point3;

class PassiveTableMouseListener implements MouseListener
{
    final DetailDialog owner;
    
    PassiveTableMouseListener(final DetailDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public void mouseReleased(final MouseEvent mouseEvent) {
    }
    
    @Override
    public void mousePressed(final MouseEvent mouseEvent) {
        new Point3(mouseEvent.getX(), mouseEvent.getY());
        DetailDialog.getPending();
        // The switch has only a default branch, so every button returns here.
        switch (mouseEvent.getButton()) {
            default: {
                return;
            }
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
