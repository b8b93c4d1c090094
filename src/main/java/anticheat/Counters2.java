/*
 * Holds a fixed set of private int counters, each explicitly starting at zero. The class is final
 * and declares no constructor or methods, so only code written inside this class can read or
 * change these fields.
 */
package anticheat;

public final class Counters2 {

    /**
     * Plain int fields: a counter that is incremented past Integer.MAX_VALUE wraps silently to
     * Integer.MIN_VALUE rather than stopping.
     */
    private int countA = 0;
    private int count1 = 0;
    private int count2 = 0;
    private int count3 = 0;
    private int count4 = 0;
    private int count5 = 0;
    private int count6 = 0;
    private int count7 = 0;
    private int count8 = 0;
    private int count9 = 0;
    private int countV = 0;
    private int countW = 0;
    private int countX = 0;
    private int countY = 0;
    private int countZ = 0;

    /**
     * A second block of counters with two-letter suffixes; each is an independent field with no
     * link to the single-letter counter sharing its first letter.
     */
    private int countAA = 0;
    private int countAB = 0;
    private int countAC = 0;
    private int countAD = 0;
    private int countAE = 0;
    private int countAF = 0;
    private int countAG = 0;
    private int countAH = 0;
    private int countAI = 0;
    private int countAJ = 0;
    private int countAK = 0;
    private int countAL = 0;
    private int countAM = 0;
    private int countAN = 0;
    private int countAO = 0;
    private int countAP = 0;
    private int countAQ = 0;
    private int countAR = 0;
    private int countAS = 0;
    private int countAT = 0;
    private int countAU = 0;
    private int countAV = 0;
    private int countAW = 0;
    private int countAX = 0;
    private int countAY = 0;

    /**
     * These suffixes mix a letter and a digit and are declared out of numeric order, so the
     * declaration order carries no meaning here.
     */
    private int countA7 = 0;
    private int countA0 = 0;
    private int countA2 = 0;
    private int countA3 = 0;
    private int countA4 = 0;
    private int countA5 = 0;
    private int countA6 = 0;
    private int countA1 = 0;

    private int countB = 0;
    private int countC = 0;
    private int countD = 0;
    private int countu = 0;
    private int countE = 0;
    private int countF = 0;
    private int countG = 0;
    private int countMu = 0;
    private int countI = 0;
    private int countIu = 0;
    private int countJ = 0;
    private int countK = 0;
    private int countXl = 0;
    private int countL = 0;
    private int countM = 0;
    private int countN = 0;
    private int countO = 0;
    private int countP = 0;
    private int countQ = 0;

    private int countT = 0;
    private int countUu = 0;
    private int countS = 0;
    private int countR = 0;
    private int countR2 = 0;

    /**
     * From here the names repeat earlier ones with a trailing 2; each is a separate counter, and
     * changing countV does not affect countV2 or the reverse.
     */
    private int countV2 = 0;
    private int countU2 = 0;
    private int countW2 = 0;
    private int countX2 = 0;
    private int countY2 = 0;
    private int countZ2 = 0;

    private int countAA2 = 0;
    private int countAB2 = 0;
    private int countAC2 = 0;
    private int countAD2 = 0;
    private int countAE2 = 0;
    private int countAF2 = 0;
    private int countAG2 = 0;
    private int countAH2 = 0;
    private int countAI2 = 0;
    private int countAJ2 = 0;
    private int countAK2 = 0;
    private int countAL2 = 0;
    private int countAM2 = 0;
    private int countAN2 = 0;
    private int countAO2 = 0;
    private int countAP2 = 0;
    private int countAQ2 = 0;
    private int countAR2 = 0;
    private int countAS2 = 0;
    private int countAT2 = 0;
    private int countAU2 = 0;
    private int countAV2 = 0;
    private int countAW2 = 0;
    private int countAX2 = 0;
    private int countAY2 = 0;

    private int countA72 = 0;
    private int countA02 = 0;
    private int countA22 = 0;
    private int countA32 = 0;
    private int countA42 = 0;
    private int countA52 = 0;
    private int countA62 = 0;
    private int countA12 = 0;

    /**
     * Last field; like every field above it starts at zero and keeps that value until code in this
     * class assigns it.
     */
    private int countB2 = 0;
}
