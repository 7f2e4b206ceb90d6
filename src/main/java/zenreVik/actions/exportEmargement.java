/*
 * Swing action, bound to Ctrl+T, that exports the current table to an Excel workbook with the
 * EMARGEMENT export type. On each trigger it first calls majTableGroupes on the shared
 * gestionnaire, then reads that instance's nTable and passes it to exportBaseToExcel.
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
import javax.swing.KeyStroke;

public class exportEmargement extends AbstractAction {
    /**
     * Overwritten from instance.nTable on every trigger, so between calls it holds only the last
     * table read.
     */
    private noeud nTable = null;
    private gestionnaire instance;
    private static final long serialVersionUID = 1L;

    public exportEmargement(gestionnaire instance){
        this.instance = instance;
        putValue(Action.NAME,"Exporter émargement Ms Excel");
        putValue(Action.SMALL_ICON,new ImageIcon(gestionnaire.class.getResource("/resources/emargement.png")));
        putValue(Action.LARGE_ICON_KEY,new ImageIcon(gestionnaire.class.getResource("/resources/emargement.png")));
        putValue(Action.SHORT_DESCRIPTION,"Exporter l'émargement dans un classeur Ms Excel.");
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_DOWN_MASK));   
    }
    public void actionPerformed(ActionEvent e) {
        // Runs before nTable is read so the export sees the state this update leaves behind.
        instance.majTableGroupes();
        nTable = instance.nTable; 
        if (nTable != null) {
            exportBaseToExcel.exportTable(nTable, exportBaseToExcel.exportType.EMARGEMENT);
        } else {
            // A missing table is only printed to standard output, and no dialog is shown.
            System.out.println("nTable = null");
        }
    }
}
