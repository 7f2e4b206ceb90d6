/*
 * Swing action, bound to Ctrl+S, that writes the base held in commandes.nBase through
 * sauvegardeXMLBase with the WITH_MESSAGE save type. It then asks the shared gestionnaire to
 * update its formation table and afterwards its groups table.
 */
package zenreVik.actions;

import zenreVik.commandes;
import zenreVik.gestionnaire;
import zenreVik.sauvegardeXMLBase;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class saveTable extends AbstractAction {
    private gestionnaire instance;
    private static final long serialVersionUID = 1L;
    
    public saveTable(gestionnaire instance){
        this.instance = instance;
        putValue(Action.NAME,"Sauvegarder les modifications");
        putValue(Action.SMALL_ICON,new ImageIcon(gestionnaire.class.getResource("/resources/saveTable.png")));
        putValue(Action.LARGE_ICON_KEY,new ImageIcon(gestionnaire.class.getResource("/resources/saveTable.png")));
        putValue(Action.SHORT_DESCRIPTION,"Sauvegarder les modifications");
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK));   
    }
    public void actionPerformed(ActionEvent e) {
        // The save comes before both updates, so they run only after the base has been written.
        sauvegardeXMLBase.save(commandes.nBase, sauvegardeXMLBase.saveType.WITH_MESSAGE);
        // Formation table is updated before the groups table, keeping that fixed order on every
        // save.
        instance.majTableFormation();
        instance.majTableGroupes();
    }

}
