/*
 * Entry point: builds the desktop, makes closing it end the program and shows it; also holds the
 * shared background colour.
 */
package veltevan;

import java.awt.Color;

import javax.swing.JFrame;

/**
 * The program's start: opens the desktop.
 */
public class MainFrame {
  public static Color mainBackground = new Color(236, 240, 246);

  public static void main(String[] args) {
    DesktopFrame desk = new DesktopFrame();
    desk.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    desk.setVisible(true);
  }
}
