/*
 * Holds three int tables used to map an ordinal to a switch case number, sized by the arrays that
 * v0_2.c returns for 3 and 5.
 */
package app.measurement;

// Switch lookup tables indexed by ordinal.
public abstract class OrdinalMaps {
    /**
     * Slots left unset stay 0, which matches no case.
     */
    public static final int[] ordinalMapSmall;
    public static final int[] ordinalMapB;
    public static final int[] ordinalMapA;

    static {
        // Each assignment sits in a try that ignores NoSuchFieldError, so any one slot can stay 0
        // without stopping the rest.
        ordinalMapSmall = new int[androidx.fragment.app.v0_2.c(3).length];
        try {
            ordinalMapSmall[2] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMapSmall[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        ordinalMapB = new int[androidx.fragment.app.v0_2.c(5).length];
        try {
            ordinalMapB[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMapB[2] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMapB[3] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMapB[4] = 4;
        } catch (NoSuchFieldError e) {
        }
        // For example, ordinalMapA maps ordinal 4 to case 3 and ordinal 3 to case 4, while ordinal
        // 2 stays 0.
        ordinalMapA = new int[androidx.fragment.app.v0_2.c(5).length];
        try {
            ordinalMapA[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMapA[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMapA[4] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMapA[3] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
