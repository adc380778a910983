/*
 * Overlays the model's layers on a base image and routes mouse input to them through a shared
 * CaptureDialog model. Each update paints every layer and feeds draggable layers the mouse
 * position mapped into model coordinates. Clicks select a hovered layer, prune layers, or pass the
 * click to the current layer.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

final class EditorCanvas extends unnamed.BaseCanvas {

  final CaptureDialog model;

  EditorCanvas(CaptureDialog model, BufferedImage image,
      String text, String secondaryText) {
    super(image, text, secondaryText);
    this.model = model;
  }

  @Override
  public void update(Graphics graphics) {
    super.update(graphics);
    Point mousePosition = getMousePosition();
    // Storing the view transform in the shared model keeps model coordinates in step with the
    // current zoom or pan.
    model.transform = getTransform();
    for (final unnamed.Layer layer : model.layers) {
      if (layer instanceof unnamed.DraggableLayer) {
        if (mousePosition != null) {
          Point2D.Double screenPoint = new Point2D.Double(mousePosition.getX(), mousePosition.getY());
          Point2D modelPoint = new Point2D.Double();
          try {
            // If inversion fails, modelPoint keeps its default of (0,0), and the layer tracks that
            // point.
            modelPoint = model.transform.inverseTransform(screenPoint, null);
          }
          catch (final NoninvertibleTransformException e) {
            Log.LOGGER.error(e);
          }
          ((unnamed.DraggableLayer) layer).trackMouse(modelPoint);
        }
      }
      // Only the current, active layer is drawn highlighted
      boolean highlighted = model.currentLayer == layer && layer.isActive();
      layer.paint(graphics, model.transform, highlighted);
    }
  }

  @Override
  public void mouseMoved(MouseEvent event) {
    super.mouseMoved(event);
    if (model.currentLayer != null)
      model.currentLayer.refresh();
    revalidate();
    repaint();
  }

  @Override
  public void mouseClicked(MouseEvent event) {
    super.mouseClicked(event);
    AffineTransform transform = model.canvas.getTransform();
    // With no current layer, a click only attempts a selection. While dirty, a click on nothing
    // hovered prunes layers instead.
    if (model.currentLayer == null) {
      trySelectLayer();
    }
    else if (model.dirty) {
      if (!trySelectLayer()) {
        model.pruneLayers();
      }
    }
    else {
      // The current layer's state is removed and refreshed before the click is forwarded.
      model.removeLayer(model.currentLayer.getState());
      model.currentLayer.refresh();

      if (model.currentLayer instanceof unnamed.DraggableLayer)
      {
        Point2D point = new Point2D.Double(event.getX(), event.getY());
        try {
          point = transform.inverseTransform(point, null);
        }
        catch (final NoninvertibleTransformException e) {
          // On failure the click is forwarded in screen coordinates.
          Log.LOGGER.error(e);
        }

        ((unnamed.DraggableLayer) model.currentLayer).click(point);
      }
    }
    model.refreshControls();
  }

  /**
   * Selects the first active, hovered layer in list order and marks the model dirty. Returns false
   * if none matches.
   */
  private boolean trySelectLayer() {

    for (Layer layer : model.layers) {
      if (layer.isActive() && layer.isHovered()) {
        model.currentLayer = layer;
        model.dirty = true;
        layer.select();
        return true;
      }
    }
    return false;
  }
}
