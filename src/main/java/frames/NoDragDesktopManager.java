package frames;

import javax.swing.DefaultDesktopManager;
import javax.swing.JComponent;

/**
 * Desktop manager of the main window. Frames whose client property "dragMode" is "fixed" stay
 * where the layout puts them: dragging them by the title bar does nothing.
 */
public class NoDragDesktopManager extends DefaultDesktopManager {

	private static final long serialVersionUID = 2391756084711457046L;

	@Override
	public void dragFrame(JComponent f, int newX, int newY) {
		if (!"fixed".equals(f.getClientProperty("dragMode")))
			super.dragFrame(f, newX, newY);
	}
}
