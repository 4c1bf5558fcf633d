/*
 * Main window holding one internal frame per login on a desktop pane, with System (login, exit),
 * Language and Window menus. Settings are read once from settings.properties; texts come from
 * lang_<code>.properties and are reloaded by setLanguage, which then pushes them to the desktop
 * and to every frame in allFrames through SetTextCall. Other classes register frames through
 * allFrames and addWinMenu, and removeWinMenu drops the matching menu item.
 */
package veltevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * The desktop: holds a storage frame per login, with the System, Language and Window menus. Texts
 * come from the language file of the current language, settings from settings.properties.
 */
public class DesktopFrame
    extends JFrame
    implements SetTextCall {
  public JDesktopPane desktop = new JDesktopPane();
  /**
   * Every entry must implement SetTextCall, since setLanguage casts each one.
   */
  public ArrayList allFrames = new ArrayList();
  /**
   * Field initialisers run before the constructor body, so the settings are loaded before
   * setLanguage reads "language".
   */
  Properties sets = load("settings");
  Properties texts;
  JMenu sysMenu = new JMenu();
  JMenu langMenu = new JMenu();
  JMenu winMenu = new JMenu();
  JMenuItem loginMenuItem = new JMenuItem();
  JMenuItem exitMenuItem = new JMenuItem();
  /**
   * Maps each internal frame to its Window menu item, so removeWinMenu can find the item to take
   * out.
   */
  HashMap winItems = new HashMap();

  public DesktopFrame() {
    // texts stays null until this call, and setText and getProperty both read it.
    setLanguage(getSets("language"));
    setContentPane(desktop);
    desktop.setBackground(MainFrame.mainBackground);
    loginMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        new LoginDialog(DesktopFrame.this).setVisible(true);
      }
    });
    exitMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        System.exit(0);
      }
    });
    sysMenu.add(loginMenuItem);
    sysMenu.addSeparator();
    sysMenu.add(exitMenuItem);
    // A comma-separated list such as "en,de" gives two items, labelled by language.en and
    // language.de.
    String[] langs = getSets("languages").split(",");
    for (int i = 0; i < langs.length; i++) {
      final String lang = langs[i];
      JMenuItem item = new JMenuItem(getSets("language." + lang));
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          setLanguage(lang);
        }
      });
      langMenu.add(item);
    }
    JMenuBar bar = new JMenuBar();
    bar.add(sysMenu);
    bar.add(langMenu);
    bar.add(winMenu);
    setJMenuBar(bar);
    setSize(1024, 768);
  }

  static Properties load(String name) {
    Properties p = new Properties();
    try {
      // Read as UTF-8 so non-Latin texts load intact; the name has no leading slash, so it
      // resolves next to this class in the veltevan package, and an IOException is rethrown
      // unchecked.
      p.load(new InputStreamReader(DesktopFrame.class.getResourceAsStream(name +
          ".properties"), "UTF-8"));
    }
    catch (IOException ex) {
      throw new RuntimeException(ex);
    }
    return p;
  }

  /**
   * Reloads the texts and sets them on the desktop and on every open frame.
   */
  public void setLanguage(String lang) {
    texts = load("lang_" + lang);
    setText();
    for (int i = 0; i < allFrames.size(); i++) {
      ( (SetTextCall) allFrames.get(i)).setText();
    }
  }

  public void setText() {
    setTitle(getProperty("DesktopTitle"));
    sysMenu.setText(getProperty("SystemMenu"));
    loginMenuItem.setText(getProperty("LoginMenuItem"));
    exitMenuItem.setText(getProperty("ExitMenuItem"));
    langMenu.setText(getProperty("LanguageMenu"));
    winMenu.setText(getProperty("WindowMenu"));
  }

  public String getProperty(String propName) {
    return texts.getProperty(propName);
  }

  public String getSets(String propName) {
    return sets.getProperty(propName);
  }

  public ImageIcon getImageIcon(String propName) {
    return new ImageIcon(DesktopFrame.class.getResource(getSets(propName)));
  }

  public void addWinMenu(final JInternalFrame frame) {
    // The label is the frame's title at the time of registration.
    JMenuItem item = new JMenuItem(frame.getTitle());
    item.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        frame.toFront();
      }
    });
    winItems.put(frame, item);
    winMenu.add(item);
  }

  public void removeWinMenu(JInternalFrame frame) {
    winMenu.remove( (JMenuItem) winItems.remove(frame));
  }
}
