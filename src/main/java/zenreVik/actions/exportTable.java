/*
 * Swing action, bound to Ctrl+E, that exports the current table to an Excel workbook with the
 * TABLE export type. On each trigger it calls majTableGroupes on the shared gestionnaire, then
 * reads that instance's nTable and hands it to exportBaseToExcel, showing an error dialog when the
 * table is null.
 */
package zenreVik.actions;

import zenreVik.exportBaseToExcel;
import zenreVik.gestionnaire;
import zenreVik.noeud;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class exportTable extends AbstractAction {
    /**
     * Reassigned from instance.nTable on each trigger, so it only keeps the most recently read
     * table.
     */
    private noeud nTable = null;
    private gestionnaire instance;
    private static final long serialVersionUID = 1L;

    public exportTable(gestionnaire instance){
        this.instance = instance;
        putValue(Action.NAME,"Exporter la table Ms Excel");
        putValue(Action.SMALL_ICON,new ImageIcon(gestionnaire.class.getResource("/resources/exportTableToExcel.png")));
        putValue(Action.LARGE_ICON_KEY,new ImageIcon(gestionnaire.class.getResource("/resources/exportTableToExcel.png")));
        putValue(Action.SHORT_DESCRIPTION,"Exporter la table dans un classeur Ms Excel.");
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_DOWN_MASK));   
    }
    public void actionPerformed(ActionEvent e) {
        // Called first so the nTable read on the next line reflects this update rather than an
        // earlier state.
        instance.majTableGroupes();
        nTable = instance.nTable; 
        if (nTable != null) {
            exportBaseToExcel.exportTable(nTable, exportBaseToExcel.exportType.TABLE);
        } else {
            // The dialog has no parent window and blocks until dismissed, and nothing is exported.
            JOptionPane.showMessageDialog(null, "Erreur, la table est null", "erreur", JOptionPane.ERROR_MESSAGE);
        }
    }
}
