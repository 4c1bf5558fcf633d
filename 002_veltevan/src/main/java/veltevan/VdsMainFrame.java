/*
 * Manages one logged-in storage session inside the desktop: it takes the VdsMain from the login
 * dialog, hooks itself in as the agent's notify handler and event observer, and loads the existing
 * events. It then lays out a navigation tree, a content area and an event tab, and attaches the
 * information and configuration panes under the tree. Drive and LUN table models are kept per
 * VdsSystem in sys2drive and sys2lun and are refilled in place on refresh. Event batches passed to
 * update are added to the shared event list and forwarded to registered VdsEvtPane listeners.
 * Closing the frame detaches all listeners and closes the VdsMain.
 */
package veltevan;

import autoraidclass.NotifyHandler;
import autoraidclass.data.VdsDrive;
import autoraidclass.data.VdsLun;
import autoraidclass.vds.VdsException;
import autoraidclass.vds.VdsMain;
import autoraidclass.vds.VdsSystem;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import veltevan.message.JOptionPanel;
import veltevan.vds.CreateLunPane;
import veltevan.vds.DiskConfigPane;
import veltevan.vds.DriveConfigPane;
import veltevan.vds.HostSystemInforPane;
import veltevan.vds.LunConfigPane;
import veltevan.vds.SubSystemInforPane;
import veltevan.vds.VdsEvtPane;
import veltevan.vds.VdsPortMapPanel;
import veltevan.vds.VdsStatus;
import veltevan.vds.VolumeConfigPane;

import tool.SwingWorker;

/**
 * Serves as the SetTextCall target so every label can be re-read from the desktop properties, as
 * the Observer that receives event batches, and as the NotifyHandler for agent messages.
 */
public class VdsMainFrame
    extends JInternalFrame
    implements
    SetTextCall,
    Observer,
    NotifyHandler {
  BorderLayout borderLayout = new BorderLayout();
  DefaultMutableTreeNode configNode;
  public JScrollPane contentViewSP = new JScrollPane();
  public DesktopFrame desk;
  LoginDialog dialog;
  DiskConfigPane diskConfigPane;
  DriveConfigPane driveConfigPane;
  /**
   * Every event seen in this session: the initial list from initAllEvents plus each batch handed
   * to update. getAllEvents returns this live list, so callers see later additions.
   */
  private ArrayList evtList;
  /**
   * Holds the objects given to registerListenEvent; update forwards batches only to entries that
   * are VdsEvtPane instances.
   */
  private ArrayList evtListener;
  VdsEvtPane evtPane;
  JPanel evtViewPane = new JPanel();
  HostSystemInforPane hostInforPane;
  DefaultMutableTreeNode inforNode;
  public InitScreenPanel initscreenpanel;
  JMenuBar menuBar = new JMenuBar();
  JSplitPane mainSplitPane = new JSplitPane();
  JSplitPane viewSplitPane = new JSplitPane();
  JTabbedPane evtTabbedPane = new JTabbedPane();
  JMenuItem logoutMenuItem = new JMenuItem();
  LunConfigPane lunConfigPane;
  CreateLunPane lunCreatePane;
  JMenuItem mnuHostDeviceInfor = new JMenuItem();
  public JOptionPanel msg;
  JTree naviTree;
  JDialog portMapDialog;
  VdsPortMapPanel portMapPanel;
  JScrollPane portMapScrollPanel;
  JMenuItem refresh = new JMenuItem();
  DefaultMutableTreeNode rootNode;
  public VdsStatus statusTool;
  /**
   * Maps each VdsSystem to its drive DefaultTableModel; an entry is created on first use and then
   * reused, so tables showing it stay bound across refreshes.
   */
  public HashMap sys2drive;
  /**
   * Maps each VdsSystem to its LUN DefaultTableModel, created and reused the same way as
   * sys2drive.
   */
  public HashMap sys2lun;
  SubSystemInforPane sysInfor;
  JMenu sysMenu = new JMenu();
  /**
   * Holds one row per VdsSystem. Unlike the drive and LUN models, initSysModel builds a new object
   * each time it runs.
   */
  public DefaultTableModel sysModel;
  DefaultTreeModel treeModel;
  JScrollPane treeViewSP = new JScrollPane();
  /**
   * Set once the user confirms the close prompt or the frame has closed; after that, notifyCall
   * opens no more dialogs.
   */
  boolean userClose;
  public VdsMain vds;
  VolumeConfigPane volConfigPane;

  /**
   * The steps run in a fixed order: jbInit creates naviTree, inforNode and configNode, and
   * initPanel adds children and listeners to them. If any step in the try block throws, the
   * remaining steps are skipped and only the stack trace is printed.
   */
  public VdsMainFrame(DesktopFrame desk, LoginDialog dialog) {
    super("", true, true, true, true); //resizable, closable, maximizable, iconifiable
    this.userClose = false;
    this.evtList = new ArrayList();
    this.evtListener = new ArrayList();
    this.sys2drive = new HashMap();
    this.sys2lun = new HashMap();
    this.desk = desk;
    this.dialog = dialog;
    this.vds = dialog.vds;
    msg = new JOptionPanel(this);
    statusTool = new VdsStatus(desk);
    initscreenpanel = new InitScreenPanel(desk);

    // This handler is registered outside the try block, so it stays registered even if the setup
    // below fails.
    this.vds.agent.setNotifyHandler(this);
    try {
      this.vds.agent.addEvtListener(this);
      this.evtList.addAll(this.vds.initAllEvents());
      jbInit();
      this.initSysModel();
      this.initPanel();
      // initShow is cleared only after the tree, models and panes have all been built without an
      // exception.
      this.dialog.initShow = false;
      // The frame is sized to fill the desktop's current content area.
      Dimension screenSize = desk.getContentPane().getSize();
      this.setSize(screenSize);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * The port map image is re-initialised every time, just before the dialog opens.
   */
  public void actionPerformed_MnuHostDeviceInfor(ActionEvent e) {
    portMapPanel.initImage();
    portMapDialog.show();
  }

  /**
   * Logging out does nothing beyond disposing this window.
   */
  public void actionPerformed_logoutMenuItem(ActionEvent e) {
    dispose();
  }

  public List getAllEvents() {
    return this.evtList;
  }

  /**
   * Each get...ModelCol method builds a new Vector of header labels through desk in a fixed order;
   * the Col2 and Col3 variants are narrower sets of the same keys. The rows paired with these
   * headers by setDataVector must have the same column order.
   */
  public Vector getControllerModelCol() {
    Vector rc = new Vector();
    rc.add(desk.getProperty("Controller_Col_Name"));
    rc.add(desk.getProperty("Controller_Col_Identification"));
    rc.add(desk.getProperty("Controller_Col_Status"));
    rc.add(desk.getProperty("Controller_Col_Health"));
    return rc;
  }

  public Vector getControllerModelCol2() {
    Vector rc = new Vector();
    rc.add(desk.getProperty("Controller_Col_Index"));
    rc.add(desk.getProperty("Controller_Col_Name"));
    rc.add(desk.getProperty("Controller_Col_Status"));
    return rc;
  }

  public Vector getDiskModelCol() {
    Vector rc = new Vector();
    rc.add(desk.getProperty("Disk_Col_Index"));
    rc.add(desk.getProperty("Disk_Col_DeviceType"));
    rc.add(desk.getProperty("Disk_Col_Size"));
    rc.add(desk.getProperty("Disk_Col_Status"));
    rc.add(desk.getProperty("Disk_Col_Flag"));
    rc.add(desk.getProperty("Disk_Col_PerSector"));
    rc.add(desk.getProperty("Disk_Col_PerTrack"));
    rc.add(desk.getProperty("Disk_Col_BusType"));
    return rc;
  }

  public Vector getDiskModelCol2() {
    Vector rc = new Vector();
    rc.add(desk.getProperty("Disk_Col_Index"));
    rc.add(desk.getProperty("Disk_Col_FreeSize"));
    rc.add(desk.getProperty("Disk_Col_UseSize"));
    return rc;
  }

  public Vector getDriveModelCol() {
    Vector rc = new Vector();
    rc.add(desk.getProperty("Drive_Col_Index"));
    rc.add(desk.getProperty("Drive_Col_Name"));
    rc.add(desk.getProperty("Drive_Col_Identification"));
    rc.add(desk.getProperty("Drive_Col_Size"));
    rc.add(desk.getProperty("Drive_Col_Status"));
    rc.add(desk.getProperty("Drive_Col_Health"));
    rc.add(desk.getProperty("Drive_Col_Flag"));
    rc.add(desk.getProperty("Drive_Col_Bus"));
    rc.add(desk.getProperty("Drive_Col_Slot"));
    return rc;
  }

  public Vector getDriveModelCol2() {
    Vector rc = new Vector();
    rc.add(desk.getProperty("Drive_Col_Index"));
    rc.add(desk.getProperty("Drive_Col_Size"));
    rc.add(desk.getProperty("Drive_Col_Status"));
    return rc;
  }

  public Vector getDriveModelCol3() {
    Vector rc = new Vector();
    rc.add(desk.getProperty("Drive_Col_Index"));
    rc.add(desk.getProperty("Drive_Col_Size"));
    return rc;
  }

  public Vector getExtentModelCol() {
    Vector rc = new Vector();
    rc.add(desk.getProperty("Extent_Col_Size"));
    rc.add(desk.getProperty("Extent_Col_Used"));
    return rc;
  }

  public ImageIcon getImageIcon(String propName) {
    return desk.getImageIcon(propName);
  }

  public Vector getLunModelCol() {
    Vector rc = new Vector();
    rc.add(desk.getProperty("Lun_Col_Index"));
    rc.add(desk.getProperty("Lun_Col_Name"));
    rc.add(desk.getProperty("Lun_Col_Identification"));
    rc.add(desk.getProperty("Lun_Col_Size"));
    rc.add(desk.getProperty("Lun_Col_Status"));
    rc.add(desk.getProperty("Lun_Col_Health"));
    rc.add(desk.getProperty("Lun_Col_Flag"));
    rc.add(desk.getProperty("Lun_Col_Type"));
    rc.add(desk.getProperty("Lun_Col_State"));
    rc.add(desk.getProperty("Lun_Col_Rebuild"));
    return rc;
  }

  public Vector getLunPlexModelCol() {
    Vector rc = new Vector();
    rc.add(desk.getProperty("LunPlex_Col_Index"));
    rc.add(desk.getProperty("LunPlex_Col_Size"));
    rc.add(desk.getProperty("LunPlex_Col_Status"));
    rc.add(desk.getProperty("LunPlex_Col_Health"));
    rc.add(desk.getProperty("LunPlex_Col_Flag"));
    rc.add(desk.getProperty("LunPlex_Col_Type"));
    rc.add(desk.getProperty("LunPlex_Col_State"));
    rc.add(desk.getProperty("LunPlex_Col_Rebuild"));
    return rc;
  }

  public Vector getLunPlexModelCol2() {
    Vector rc = new Vector();
    rc.add(desk.getProperty("LunPlex_Col_Index"));
    rc.add(desk.getProperty("LunPlex_Col_Size"));
    rc.add(desk.getProperty("LunPlex_Col_Status"));
    return rc;
  }

  /**
   * Expands two layout markers after the lookup. For example, "A#P#B#BR#C" becomes "A", a blank
   * line, "B", a line break, then "C". Direct calls to desk.getProperty elsewhere skip this
   * expansion.
   */
  public String getProperty(String propName) {
    return desk.getProperty(propName).replaceAll("#P#", "\n\n").replaceAll(
        "#BR#", "\n");

  }

  public String getSets(String propName) {
    return desk.getSets(propName);
  }

  public Vector getSysModelCol() {
    Vector rc = new Vector();
    rc.add(desk.getProperty("SubSystem_Col_Name"));
    rc.add(desk.getProperty("SubSystem_Col_Identification"));
    rc.add(desk.getProperty("SubSystem_Col_Status"));
    rc.add(desk.getProperty("SubSystem_Col_Health"));
    rc.add(desk.getProperty("SubSystem_Col_Flag"));
    rc.add(desk.getProperty("SubSystem_Col_Bus"));
    rc.add(desk.getProperty("SubSystem_Col_Slot"));
    rc.add(desk.getProperty("SubSystem_Col_Controller"));
    rc.add(desk.getProperty("SubSystem_Col_Rebuild"));
    return rc;
  }

  public Vector getVolumeModelCol() {
    Vector rc = new Vector();
    rc.add(desk.getProperty("Volume_Col_Index"));
    rc.add(desk.getProperty("Volume_Col_Name"));
    rc.add(desk.getProperty("Volume_Col_Size"));
    rc.add(desk.getProperty("Volume_Col_Type"));
    rc.add(desk.getProperty("Volume_Col_Status"));
    rc.add(desk.getProperty("Volume_Col_Flag"));
    rc.add(desk.getProperty("Volume_Col_Health"));
    rc.add(desk.getProperty("Volume_Col_State"));
    return rc;
  }

  /**
   * Looks up the model for sys, or creates and stores one, then replaces all rows and the nine
   * headers with setDataVector. Any table already using the model is updated without rebinding. A
   * system with no drives yields zero rows but keeps its headers.
   */
  public void initDriveModel(VdsSystem sys) {
    DefaultTableModel model = (DefaultTableModel) this.sys2drive.get(sys);
    if (model == null) {
      model = new DefaultTableModel();
      this.sys2drive.put(sys, model);
    }
    Vector rows = new Vector();
    for (Iterator i = sys.drives.iterator(); i.hasNext(); ) {
      VdsDrive d = (VdsDrive) i.next();
      rows.add(d.toTableVector());
    }
    model.setDataVector(rows, getDriveModelCol());

  }

  /**
   * Follows the same lookup-or-create and full row replacement as initDriveModel, with one row per
   * LUN and the ten LUN headers.
   */
  public void initLunModel(VdsSystem sys) {
    DefaultTableModel model = (DefaultTableModel) this.sys2lun.get(sys);
    if (model == null) {
      model = new DefaultTableModel();
      this.sys2lun.put(sys, model);
    }
    Vector rows = new Vector();
    for (Iterator i = sys.luns.iterator(); i.hasNext(); ) {
      VdsLun lun = (VdsLun) i.next();
      rows.add(lun.toTableVector());
    }
    model.setDataVector(rows, getLunModelCol());
  }

  /**
   * Each pane contributes a subtree and a tree selection listener. The order of the add calls sets
   * the child order, with two children under inforNode and five under configNode. Every registered
   * listener receives every selection change in naviTree.
   */
  public void initPanel() {
    this.sysInfor = new SubSystemInforPane(this);
    this.inforNode.add(this.sysInfor.getRootNode());
    this.naviTree.addTreeSelectionListener(this.sysInfor.
                                           getTreeSelectionListener());

    this.hostInforPane = new HostSystemInforPane(this);
    this.inforNode.add(this.hostInforPane.getRootNode());
    this.naviTree.addTreeSelectionListener(this.hostInforPane.
                                           getTreeSelectionListener());
    // scrollPathToVisible expands the ancestors of the host pane's node, so the information branch
    // opens.
    this.naviTree.scrollPathToVisible(new TreePath(this.hostInforPane.
        getRootNode().getPath()));

    this.lunCreatePane = new CreateLunPane(this);
    this.configNode.add(this.lunCreatePane.getRootNode());
    this.naviTree.addTreeSelectionListener(this.lunCreatePane.
                                           getTreeSelectionListener());

    this.lunConfigPane = new LunConfigPane(this);
    this.configNode.add(this.lunConfigPane.getRootNode());
    this.naviTree.addTreeSelectionListener(this.lunConfigPane.
                                           getTreeSelectionListener());

    this.driveConfigPane = new DriveConfigPane(this);
    this.configNode.add(this.driveConfigPane.getRootNode());
    this.naviTree.addTreeSelectionListener(this.driveConfigPane.
                                           getTreeSelectionListener());

    this.diskConfigPane = new DiskConfigPane(this);
    this.configNode.add(this.diskConfigPane.getRootNode());
    this.naviTree.addTreeSelectionListener(this.diskConfigPane.
                                           getTreeSelectionListener());

    this.volConfigPane = new VolumeConfigPane(this);
    this.configNode.add(this.volConfigPane.getRootNode());
    this.naviTree.addTreeSelectionListener(this.volConfigPane.
                                           getTreeSelectionListener());

    // The configuration branch is expanded the same way, using the last pane added.
    this.naviTree.scrollPathToVisible(new TreePath(this.volConfigPane.
                                                   getRootNode().getPath()));

  }

  /**
   * For each system, adds one sysModel row from its subs data and builds that system's drive and
   * LUN models. An empty vdss list gives an empty table that still has headers.
   */
  public void initSysModel() {
    Vector rows = new Vector();
    for (Iterator i = this.vds.vdss.iterator(); i.hasNext(); ) {
      VdsSystem sys = (VdsSystem) i.next();
      rows.add(sys.subs.toTableVector());
      initDriveModel(sys);
      initLunModel(sys);
    }
    this.sysModel = new DefaultTableModel(rows, getSysModelCol());

  }

  void jbInit() throws Exception {
    // The port map dialog is owned by the desktop frame, with a fixed size of 800 by 600.
    this.portMapPanel = new VdsPortMapPanel(this);
    this.portMapDialog = new JDialog(this.desk);
    this.portMapScrollPanel = new JScrollPane();
    this.portMapScrollPanel.getViewport().add(this.portMapPanel);
    this.portMapDialog.setTitle(this.getProperty("menuSysHostInfor"));
    this.portMapDialog.getContentPane().add(this.portMapScrollPanel);
    this.portMapDialog.setSize(800, 600);
    this.evtPane = new VdsEvtPane(this);
    this.setTitle(vds.toString());
    this.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
    this.getContentPane().setLayout(borderLayout);
    this.addInternalFrameListener(new VdsMainFrame_this_internalFrameAdapter(this));
    mainSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
    mainSplitPane.setDividerSize(1);
    viewSplitPane.setDividerSize(1);
    viewSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
    getContentPane().add(mainSplitPane, BorderLayout.CENTER);
    mainSplitPane.add(viewSplitPane, JSplitPane.TOP);
    viewSplitPane.add(treeViewSP, JSplitPane.TOP);
    treeViewSP.getViewport().add(naviTree, null);
    viewSplitPane.add(contentViewSP, JSplitPane.BOTTOM);
    mainSplitPane.add(evtTabbedPane, JSplitPane.BOTTOM);
    // Divider positions are in pixels: the tree column is 250 wide and the event tab starts 650
    // down.
    viewSplitPane.setDividerLocation(250);
    mainSplitPane.setDividerLocation(650);
    mainSplitPane.setLastDividerLocation(650);
    viewSplitPane.setContinuousLayout(true);
    mainSplitPane.setContinuousLayout(true);
    mainSplitPane.setOneTouchExpandable(true);

    viewSplitPane.setOneTouchExpandable(true);
    mnuHostDeviceInfor.setText(this.getProperty("menuSysHostInfor"));
    mnuHostDeviceInfor.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        actionPerformed_MnuHostDeviceInfor(e);
      }
    });
    sysMenu.setText(desk.getProperty("SystemMenu"));
    logoutMenuItem.setText(desk.getProperty("LogoutMenuItem"));
    logoutMenuItem.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        actionPerformed_logoutMenuItem(e);
      }
    });
    refresh.setText(desk.getProperty("RefreshMenuItem"));
    refresh.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        initscreenpanel.start();
        // The progress panel starts on the event thread while the refresh runs on a worker thread.
        // Passing true makes refreshData run synchronously on that worker, so systems refresh one
        // after another. A failing system stops the panel and shows its error, then the loop
        // continues with the next system, and stop is called again at the end.
        new SwingWorker() {
          public Object construct() {
            for (int i = 0; i < vds.vdss.size(); ++i) {
              refreshData((VdsSystem) vds.vdss.get(i), true);
            }
            initscreenpanel.stop();
            return this;
          }
        }.start();
      }
    });
    menuBar.add(sysMenu);
    this.sysMenu.add(this.mnuHostDeviceInfor);
    this.sysMenu.add(this.refresh);
    this.sysMenu.addSeparator();
    this.sysMenu.add(logoutMenuItem);
    setJMenuBar(menuBar);
    // The three fixed nodes are created here; initPanel later adds the pane subtrees under
    // inforNode and configNode.
    this.rootNode = new DefaultMutableTreeNode(desk.getProperty(
        "VdsMainFrame_RootNode"));
    this.inforNode = new DefaultMutableTreeNode(desk.getProperty(
        "VdsMainFrame_InforNode"));
    this.configNode = new
        DefaultMutableTreeNode(desk.getProperty("VdsMainFrame_CofigNode"));
    // Building the JTree from rootNode gives it its own DefaultTreeModel over these nodes.
    naviTree = new JTree(rootNode);
    rootNode.add(inforNode);
    rootNode.add(configNode);
    naviTree.scrollPathToVisible(new TreePath(configNode.getPath()));
    treeViewSP.getViewport().add(naviTree, null);
    evtViewPane.setLayout(new BorderLayout());
    evtViewPane.add(evtPane, BorderLayout.CENTER);
    evtTabbedPane.setTabPlacement(JTabbedPane.BOTTOM);
    evtTabbedPane.setBackground(MainFrame.mainBackground);
    // This is the only tab added, which is why setText addresses index 0.
    evtTabbedPane.add(evtViewPane, this.getProperty(
        "mainFrameEventLogListTitle"));
    this.getContentPane().setBackground(MainFrame.mainBackground);
    naviTree.setBackground(MainFrame.mainBackground);
    treeViewSP.getViewport().setBackground(MainFrame.mainBackground);
    contentViewSP.getViewport().setBackground(MainFrame.mainBackground);
    evtViewPane.setBackground(MainFrame.mainBackground);

  }

  /**
   * Only message id 902 is handled; other ids, and the first and second arguments, are ignored.
   * For 902, a warning is shown with OK and Cancel. OK closes the frame, while Cancel leaves it
   * open, so a later 902 will prompt again.
   */
  public void notifyCall(int msgId, int first, int second) {
    switch (msgId) {
      case 902:
        if (userClose) {
          return;
        }
        int rs = msg.showConfirmDialog(getProperty("MessageCtlrDown"),
                                       getProperty(
            "notificationDialogTitle_Warning"), JOptionPane.OK_CANCEL_OPTION,
                                       JOptionPane.WARNING_MESSAGE);
        // userClose is set before dispose so a notification arriving during teardown does not open
        // a second dialog.
        if (JOptionPane.OK_OPTION == rs) {
          userClose = true;
          dispose();
        }
        break;
    }
  }

  /**
   * With refreshNow true, the refresh runs on the calling thread and returns when it ends or
   * fails. With false, a new thread runs it and this method returns at once. Either path shows the
   * error and stops the progress panel once refreshVdsSystem gives up. Because refreshVdsSystem
   * uses invokeAndWait, the true path must not be called from the Swing event thread; there
   * invokeAndWait throws an Error, which these catch blocks do not handle.
   */
  public void refreshData(final VdsSystem selVds, boolean refreshNow) {
    if (refreshNow) {
      try {
        refreshVdsSystem(selVds);
      }
      catch (Exception ex) {
        ex.printStackTrace();
        this.initscreenpanel.stop();
        msg.showMessageDialog(ex.getMessage(),
                              getProperty("notificationDialogTitle_Error"),
                              JOptionPane.ERROR_MESSAGE);
      }
    }
    else {
      Thread readThread = new Thread() {
        public void run() {
          try {
            refreshVdsSystem(selVds);
          }
          catch (Exception ex) {
            ex.printStackTrace();
            initscreenpanel.stop();
            msg.showMessageDialog(ex.getMessage(),
                                  getProperty(
                "notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
          }
        }
      };
      readThread.start();
    }
  }

  /**
   * Makes up to three attempts, pausing one second after each VdsException, including the last. If
   * all three fail, for example, about three seconds pass before the last exception is rethrown.
   * Exceptions of any other type propagate at once without a retry. The provider is refreshed
   * before the system, and the table models are rebuilt only after both succeed, on the Swing
   * thread while this call waits.
   */
  final void refreshVdsSystem(final VdsSystem selVds) throws Exception {
    // count tracks the attempts left; setting it to 0 after success ends the loop.
    int count = 3;
    while (count > 0) {
      try {
        selVds.refreshProvider();
        selVds.refresh();
        // An exception thrown inside run reaches this code wrapped in InvocationTargetException.
        // That is not a VdsException, so it escapes without a retry, as does an interruption
        // during the sleep below.
        SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            initDriveModel(selVds);
            initLunModel(selVds);
          }
        });
        count = 0;
      }
      catch (VdsException ex) {
        Thread.sleep(1000);
        System.out.println("refresh process exception:" + ex.getMessage());
        if (--count <= 0) {
          throw ex;
        }
      }

    }

  }

  /**
   * Entries stay until removeAllRegisterListenEvent runs on close. Duplicates are not filtered, so
   * a pane registered twice gets each batch twice.
   */
  public synchronized void registerListenEvent(Object obj) {
    this.evtListener.add(obj);
  }

  public void removeAllRegisterListenEvent() {
    this.evtListener.clear();
  }

  /**
   * Re-reads every label from the properties. Column identifiers are replaced on the existing
   * models, so their row data stays. The call is passed on only to sysInfor, lunCreatePane,
   * lunConfigPane and driveConfigPane.
   */
  public void setText() {
    this.setTitle(this.vds.toString());

    this.sysModel.setColumnIdentifiers(getSysModelCol());
    for (Iterator i = this.sys2lun.values().iterator(); i.hasNext(); ) {
      DefaultTableModel model = (DefaultTableModel) i.next();
      model.setColumnIdentifiers(getLunModelCol());
    }
    for (Iterator driveIt = this.sys2drive.values().iterator();
         driveIt.hasNext(); ) {
      DefaultTableModel model = (DefaultTableModel) driveIt.next();
      model.setColumnIdentifiers(getDriveModelCol());
    }
    this.portMapDialog.setTitle(this.getProperty("menuSysHostInfor"));
    this.mnuHostDeviceInfor.setText(this.getProperty("menuSysHostInfor"));
    this.sysMenu.setText(desk.getProperty("SystemMenu"));
    this.logoutMenuItem.setText(desk.getProperty("LogoutMenuItem"));
    this.rootNode.setUserObject(desk.getProperty("VdsMainFrame_RootNode"));
    this.inforNode.setUserObject(desk.getProperty("VdsMainFrame_InforNode"));
    this.configNode.setUserObject(desk.getProperty("VdsMainFrame_CofigNode"));
    this.evtTabbedPane.setTitleAt(0, this.getProperty(
        "mainFrameEventLogListTitle"));
    this.sysInfor.setText();
    this.lunCreatePane.setText();
    this.lunConfigPane.setText();
    this.driveConfigPane.setText();
  }

  /**
   * userClose is set first, so a 902 notification arriving during teardown returns without
   * prompting. Agent listeners are detached only when an agent exists, but vds.close runs in every
   * case.
   */
  void this_internalFrameClosed(InternalFrameEvent e) {
    userClose = true;
    this.desk.allFrames.remove(this);
    this.desk.removeWinMenu(this);
    if (this.vds.agent != null) {
      this.vds.agent.removeAllEvtListener();
    }
    this.removeAllRegisterListenEvent();
    this.vds.close();
    System.gc();
  }

  /**
   * arg must be a List of new events; any other type causes a ClassCastException at the cast. The
   * batch is added to evtList before the panes are notified, so a pane that calls getAllEvents
   * during notify already sees it.
   */
  public void update(Observable observable, Object arg) {
    List newEvts = (List) arg;
    this.evtList.addAll(newEvts);
    for (int i = 0; i < this.evtListener.size(); i++) {
      Object listener = this.evtListener.get(i);
      if (listener instanceof VdsEvtPane) {
        ( (VdsEvtPane) listener).notify(newEvts);
      }
    }
  }
}
