/*
 * Writes the base to base.xml in UTF-8, or to a new timestamped copy in sauvegardes/. Each node is
 * an element <noeud nom="…">, holding one <attribut cle="…" valeur="…"/> per attribute, then its
 * children, all in order, so that recupeBases reads back the same tree.
 */
package zenreVik;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class sauvegardeXMLBase {

	public enum saveType { WITH_MESSAGE, SANS_MESSAGE }

	static final String FICHIER_BASE = "base.xml";
	static final String DOSSIER_SAUVEGARDES = "sauvegardes";

	public static void save(noeud nBase, saveType type) {
		try {
			ecrit(nBase, new File(FICHIER_BASE));
			if (type == saveType.WITH_MESSAGE) {
				JOptionPane.showMessageDialog(null, "La base a été sauvegardée.");
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Impossible de sauvegarder la base : " + e, "Erreur", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Called by the timer of demarre: writes the base to a new file of sauvegardes/, without any
	 * dialog.
	 */
	public static void saveSauvegarde(noeud nBase) {
		if (nBase == null) {
			return;
		}
		File dossier = new File(DOSSIER_SAUVEGARDES);
		dossier.mkdirs();
		String horodatage = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
		try {
			ecrit(nBase, new File(dossier, "base_" + horodatage + ".xml"));
		} catch (Exception e) {
			System.out.println("Sauvegarde automatique impossible : " + e);
		}
	}

	private static void ecrit(noeud nBase, File fichier) throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		document.appendChild(element(document, nBase));
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.transform(new DOMSource(document), new StreamResult(fichier));
	}

	private static Element element(Document document, noeud n) {
		Element element = document.createElement("noeud");
		element.setAttribute("nom", n.getName());
		for (Map.Entry<String, String> entry : n.getAttributes().entrySet()) {
			Element attribut = document.createElement("attribut");
			attribut.setAttribute("cle", entry.getKey());
			attribut.setAttribute("valeur", entry.getValue());
			element.appendChild(attribut);
		}
		for (noeud nChild : n.getChildren()) {
			element.appendChild(element(document, nChild));
		}
		return element;
	}
}
