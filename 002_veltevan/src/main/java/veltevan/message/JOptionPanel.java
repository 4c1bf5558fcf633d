/*
 * Keeps one parent component and passes it to JOptionPane's static message and confirm dialogs, so
 * callers give only message, title and types; the confirm call returns the option chosen.
 */
package veltevan.message;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Message and confirm dialogs over one parent component.
 */
public class JOptionPanel {
    Component parent;

    public JOptionPanel(Component parent) {
        this.parent = parent;
    }

    public void showMessageDialog(Object msg, String title, int messageType) {
        JOptionPane.showMessageDialog(parent, msg, title, messageType);
    }

    public int showConfirmDialog(Object msg, String title, int optionType, int messageType) {
        return JOptionPane.showConfirmDialog(parent, msg, title, optionType, messageType);
    }
}
