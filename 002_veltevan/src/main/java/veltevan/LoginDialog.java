/*
 * Modal dialog that takes a host name, opens a VdsMain connection to it and, when the frame
 * builds, puts a new VdsMainFrame on the desktop and registers it for language changes and the
 * Window menu. Each error is shown in a dialog over this one, which stays open for another try.
 */
package veltevan;

import autoraidclass.vds.VdsException;
import autoraidclass.vds.VdsMain;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import veltevan.message.JOptionPanel;

/**
 * Logs in to a storage host and opens its frame on the desktop.
 */
public class LoginDialog
    extends JDialog {
  DesktopFrame desk;
  public VdsMain vds;
  public boolean initShow;
  JTextField hostTxt = new JTextField(20);
  JButton okButton = new JButton();
  JOptionPanel msg = new JOptionPanel(this);

  public LoginDialog(DesktopFrame desk) {
    super(desk, desk.getProperty("LoginTitle"), true);
    this.desk = desk;
    getContentPane().setLayout(new FlowLayout());
    getContentPane().add(new JLabel(desk.getProperty("LoginHost")));
    getContentPane().add(hostTxt);
    getContentPane().add(okButton);
    okButton.setText(desk.getProperty("LoginButton"));
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        login();
      }
    });
    getRootPane().setDefaultButton(okButton);
    pack();
    setLocationRelativeTo(desk);
  }

  /**
   * The frame clears initShow once it is fully built; if it is still set, the frame failed.
   */
  void login() {
    String title = desk.getProperty("notificationDialogTitle_Error");
    // A blank or spaces-only host is rejected before any connection is tried.
    if (hostTxt.getText().trim().length() == 0) {
      msg.showMessageDialog(desk.getProperty("MessageEmptyHost"), title,
                            JOptionPane.ERROR_MESSAGE);
      return;
    }
    try {
      vds = new VdsMain(hostTxt.getText().trim());
    }
    catch (VdsException ex) {
      msg.showMessageDialog(ex.getMessage(), title, JOptionPane.ERROR_MESSAGE);
      return;
    }
    // Must be set before the frame is built, because the check right after reads whether the frame
    // cleared it.
    initShow = true;
    VdsMainFrame frame = new VdsMainFrame(desk, this);
    if (initShow) {
      // The connection opened above is closed when the frame fails, so a failed attempt does not
      // leave it open.
      vds.close();
      msg.showMessageDialog(desk.getProperty("MessageLoginFailed"), title,
                            JOptionPane.ERROR_MESSAGE);
      return;
    }
    desk.desktop.add(frame);
    frame.setVisible(true);
    // Being in allFrames makes the frame get setText when the language changes.
    desk.allFrames.add(frame);
    desk.addWinMenu(frame);
    dispose();
  }
}
