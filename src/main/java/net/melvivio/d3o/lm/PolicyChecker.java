/*
 * Builds a PolicyLoader from a Context, and check runs the loader's init before its check. It also
 * hosts the static decode helper that PolicyConstants uses for its names.
 */
package net.melvivio.d3o.lm;

import android.content.Context;

public class PolicyChecker {
    private final PolicyLoader loader;

    public PolicyChecker(Context context) {
        this.loader = new PolicyLoader(context);
    }

    public boolean check() {
        this.loader.init();
        return this.loader.check();
    }

    // XORs characters from the end, alternating between 'f' and 1.
    public static String decode(Object encoded) {
        // The argument must be a String, or the cast throws ClassCastException. The output always
        // has the same length as the input, and because XOR undoes itself, decoding a result again
        // restores the input.
        char[] chars = ((String) encoded).toCharArray();
        int index = chars.length;
        while (true) {
            index--;
            if (index < 0) {
                return new String(chars);
            }
            chars[index] = (char) (chars[index] ^ 'f');
            index--;
            // With an odd length, the loop stops after an 'f' step on the first character.
            if (index < 0) {
                return new String(chars);
            }
            chars[index] = (char) (chars[index] ^ 1);
        }
    }
}
