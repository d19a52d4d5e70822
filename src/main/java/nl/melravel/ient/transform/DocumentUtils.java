/*
 * Builds short numeric hash strings for element names, keeping static state shared by all callers.
 * getSortedHash strips whitespace and sorts the characters, so inputs with the same characters get
 * the same hash; getHash records each name-plus-hash pair and the element's last position, and
 * reset clears them.
 */
package nl.melravel.ient.transform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class DocumentUtils {
    private static HashMap<String, Integer> elementHash = new HashMap<String, Integer>();
    private static HashMap<String, Integer> elementPositie = new HashMap<String, Integer>();
    private static ArrayList<String> hashes = new ArrayList<String>();
    public static String getSortedHash(final String values, final int positie, final String elementNaam) {
        String result = values.replaceAll("\\s", "");
        char ch[] = result.toCharArray();
        Arrays.sort(ch);
        return getHash(new String(ch), positie, elementNaam);
    }
    
    public static String getHash(final String values, final int positie, final String elementNaam) {
        int hashCode;
        // Taking abs after the remainder keeps results within 0 to 99999, e.g. -7 gives 7.
        hashCode = Math.abs(values.hashCode() % 100000);
        // Same element at another position: find a hash not yet used for this element
        if (elementHash.containsKey(elementNaam) && (elementPositie.get(elementNaam) != positie)) {
            // Probes upward: if "item42" is taken, 43 is tried next.
            while (hashes.contains(elementNaam + hashCode)) {
                hashCode++;
            }
        }
        hashes.add(elementNaam + hashCode);
        elementHash.put(elementNaam, hashCode);
        elementPositie.put(elementNaam, positie);
        return Integer.toString(hashCode);

    }
    
    /**
     * Empties all three shared structures and returns an empty string.
     */
    public static String reset() {
        elementHash.clear();
        elementPositie.clear();
        hashes.clear();
        return "";
    }
}
