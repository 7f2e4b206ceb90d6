/*
 * A node of the base: a name, attributes kept in the order their keys were first set, and ordered
 * children. The root holds the years, a year its formations, a formation its students.
 */
package zenreVik;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class noeud implements Cloneable {

	private String name;
	private LinkedHashMap<String, String> attributes = new LinkedHashMap<String, String>();
	private List<noeud> children = new ArrayList<noeud>();

	public noeud(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * The value of the key, or null when the node has no such key.
	 */
	public String getAttributes(String key) {
		return attributes.get(key);
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}

	public void setAttribut(String key, String value) {
		attributes.put(key, value);
	}

	public List<noeud> getChildren() {
		return children;
	}

	/**
	 * The first child with this name, or null when there is none.
	 */
	public noeud getChild(String name) {
		for (noeud nChild : children) {
			if (nChild.getName().equals(name)) {
				return nChild;
			}
		}
		return null;
	}

	public noeud getFirstChild() {
		return children.isEmpty() ? null : children.get(0);
	}

	public int getNumberChildren() {
		return children.size();
	}

	public void addChild(noeud nChild) {
		children.add(nChild);
	}

	/**
	 * A deep copy: the clone has its own attributes and children, so changing it leaves the base
	 * as it is.
	 */
	@Override
	public noeud clone() throws CloneNotSupportedException {
		noeud copie = (noeud) super.clone();
		copie.attributes = new LinkedHashMap<String, String>(attributes);
		copie.children = new ArrayList<noeud>();
		for (noeud nChild : children) {
			copie.children.add(nChild.clone());
		}
		return copie;
	}
}
