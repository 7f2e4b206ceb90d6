/*
 * Test helper: answers each modal dialog that the program opens, so that no test blocks on one,
 * and keeps the text of the messages shown. Also finds the program's windows and components.
 */
package zenreVik;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

final class Dialogues {

	static final List<String> messages = new CopyOnWriteArrayList<String>();
	/** The answers, in order: a File for a file chooser, a String for an input dialog; none left cancels. */
	static final Queue<Object> reponses = new ConcurrentLinkedQueue<Object>();

	static {
		Thread veilleur = new Thread(() -> {
			while (true) {
				try {
					Thread.sleep(100);
					SwingUtilities.invokeAndWait(Dialogues::repond);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		veilleur.setDaemon(true);
		veilleur.start();
	}

	/** Forgets the messages and answers of the test before, and a base.xml left behind. */
	static void nouveau(noeud nBase) {
		messages.clear();
		reponses.clear();
		new File("base.xml").delete();
		commandes.nBase = nBase;
	}

	private static void repond() {
		for (Window w : Window.getWindows()) {
			if (!(w instanceof JDialog) || !w.isShowing()) {
				continue;
			}
			JFileChooser chooser = cherche(w, JFileChooser.class);
			JOptionPane pane = cherche(w, JOptionPane.class);
			if (chooser != null) {
				Object reponse = reponses.poll();
				if (reponse instanceof File) {
					chooser.setSelectedFile((File) reponse);
					chooser.approveSelection();
				} else {
					chooser.cancelSelection();
				}
			} else if (pane != null) {
				messages.add(texte(pane.getMessage()));
				if (pane.getWantsInput() && reponses.peek() instanceof String) {
					pane.setInputValue(reponses.poll());
				}
				pane.setValue(JOptionPane.OK_OPTION);
			}
		}
	}

	private static String texte(Object message) {
		if (message instanceof JLabel) {
			return ((JLabel) message).getText();
		}
		if (message instanceof Container) {
			StringBuilder texte = new StringBuilder();
			for (Component c : ((Container) message).getComponents()) {
				texte.append(texte(c));
			}
			return texte.toString();
		}
		return String.valueOf(message);
	}

	/** Waits for a message holding this text, and returns it. */
	static String attend(String partie) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			for (String message : messages) {
				if (message.contains(partie)) {
					return message;
				}
			}
			Thread.sleep(100);
		}
		fail("Aucun message « " + partie + " » parmi " + messages);
		return null;
	}

	static void edt(Runnable action) throws Exception {
		SwingUtilities.invokeAndWait(action);
	}

	/** The main window, started once as the program starts it: before the test sets its base, as it reads base.xml. */
	static JFrame principale() throws Exception {
		if (fenetre("rentrée") == null) {
			demarre.main(new String[0]);
		}
		return fenetre("rentrée");
	}

	static JFrame fenetre(String titre) {
		for (Frame f : Frame.getFrames()) {
			if (f.isShowing() && f.getTitle().contains(titre) && f instanceof JFrame) {
				return (JFrame) f;
			}
		}
		return null;
	}

	/** Clicks the button or menu item whose text or icon names this. */
	static void clique(Container dans, String nom) throws Exception {
		for (AbstractButton b : toutes(dans, AbstractButton.class, new CopyOnWriteArrayList<AbstractButton>())) {
			if ((b.getText() != null && b.getText().contains(nom)) || (b.getIcon() != null && b.getIcon().toString().contains(nom))) {
				edt(b::doClick);
				return;
			}
		}
		fail("Pas de bouton " + nom);
	}

	static <T> T cherche(Container dans, Class<T> type) {
		List<T> trouves = toutes(dans, type, new CopyOnWriteArrayList<T>());
		return trouves.isEmpty() ? null : trouves.get(0);
	}

	private static <T> List<T> toutes(Container dans, Class<T> type, List<T> trouves) {
		for (Component c : dans instanceof javax.swing.JMenu ? ((javax.swing.JMenu) dans).getMenuComponents() : dans.getComponents()) {
			if (type.isInstance(c)) {
				trouves.add(type.cast(c));
			}
			if (c instanceof Container) {
				toutes((Container) c, type, trouves);
			}
		}
		return trouves;
	}

	/** A private field of the program's object, such as a list of the manager. */
	@SuppressWarnings("unchecked")
	static <T> T champ(Object objet, String nom) throws Exception {
		java.lang.reflect.Field field = objet.getClass().getDeclaredField(nom);
		field.setAccessible(true);
		return (T) field.get(objet);
	}

	/** A base of the year 2026-2027: L1 Gestion with three students, M1 Finance with one. */
	static noeud exemple() {
		noeud nBase = new noeud("Base");
		nBase.setAttribut("defaut_Year", "2026-2027");
		noeud nYear = new noeud("2026-2027");
		nBase.addChild(nYear);
		String[][] students = { { "21001234", "Martin", "Claire", "L1 Gestion", "TD1" }, { "21001235", "Bernard", "Hugo", "L1 Gestion", "TD2" },
				{ "21001236", "Dubois", "Léa", "L1 Gestion", "TD1" }, { "21001237", "Durand", "Lucas", "M1 Finance", "TD1" } };
		for (String[] s : students) {
			noeud nFormation = nYear.getChild(s[3]);
			if (nFormation == null) {
				nFormation = new noeud(s[3]);
				nYear.addChild(nFormation);
			}
			noeud nStudent = new noeud("n" + s[0]);
			for (String cle : importInscriptionCSV.CLES_ETUDIANT) {
				nStudent.setAttribut(cle, "");
			}
			nStudent.setAttribut("Individu_-_Code_Etudiant", s[0]);
			nStudent.setAttribut("Individu_-_Nom", s[1]);
			nStudent.setAttribut("Individu_-_Prenom", s[2]);
			nStudent.setAttribut("IAE_-_Etape_lib.", s[3]);
			nStudent.setAttribut("Groupe_TD", s[4]);
			nFormation.addChild(nStudent);
		}
		return nBase;
	}
}
