/*
 * Reads base.xml, as sauvegardeXMLBase writes it, back into a tree of noeud.
 */
package zenreVik;

import java.io.File;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class recupeBases {

	/**
	 * The base read from base.xml; a new empty base when there is no base.xml yet, and null after
	 * an error dialog when the file cannot be read.
	 */
	public static noeud recupeLaBase() {
		File fichier = new File(sauvegardeXMLBase.FICHIER_BASE);
		if (!fichier.exists()) {
			return new noeud("Base");
		}
		try {
			return lecture(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(fichier).getDocumentElement());
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Impossible de lire la base " + fichier.getAbsolutePath() + " : " + e, "Erreur", JOptionPane.ERROR_MESSAGE);
			return null;
		}
	}

	private static noeud lecture(Element element) {
		noeud n = new noeud(element.getAttribute("nom"));
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				Element e = (Element) child;
				if (e.getTagName().equals("attribut")) {
					n.setAttribut(e.getAttribute("cle"), e.getAttribute("valeur"));
				} else {
					n.addChild(lecture(e));
				}
			}
		}
		return n;
	}
}
