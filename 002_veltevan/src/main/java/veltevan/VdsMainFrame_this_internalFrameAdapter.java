/*
 * Forwards only the internal-frame-closed event to the given VdsMainFrame's
 * this_internalFrameClosed; the other frame events fall to the adapter's empty methods.
 */
package veltevan;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class VdsMainFrame_this_internalFrameAdapter
    extends InternalFrameAdapter {
  VdsMainFrame adaptee;

  VdsMainFrame_this_internalFrameAdapter(VdsMainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void internalFrameClosed(InternalFrameEvent e) {
    adaptee.this_internalFrameClosed(e);
  }
}
