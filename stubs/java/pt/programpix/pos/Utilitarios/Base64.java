/*
 * Stand-in for the maker's Base64 utility, which is outside this project: only the one member
 * RenraLor calls, handing on to java.util.Base64.
 */
package pt.programpix.pos.Utilitarios;

public class Base64 {

    public static String encodeBytes(byte[] source) {
        return java.util.Base64.getEncoder().encodeToString(source);
    }
}
