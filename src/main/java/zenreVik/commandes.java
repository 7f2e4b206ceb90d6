/*
 * Holds the base shared by every window of the program.
 */
package zenreVik;

public class commandes {

	public static noeud nBase = null;
}
