package veltevan;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The wait screen: laid over the desktop while a job runs, it keeps the mouse off the windows.
 */
public class InitScreenPanel
    extends JPanel {
  DesktopFrame desk;

  public InitScreenPanel(DesktopFrame desk) {
    super(new BorderLayout());
    this.desk = desk;
    setOpaque(false);
    setVisible(false);
    add(new JLabel(desk.getProperty("InitScreenWait"), JLabel.CENTER));
    addMouseListener(new MouseAdapter() {});
  }

  public void start() {
    desk.setGlassPane(this);
    setVisible(true);
  }

  public void stop() {
    setVisible(false);
  }
}
