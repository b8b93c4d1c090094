/*
 * Holds 112 private int fields and declares no methods or constructors. Because of this, no code
 * outside the class can read or write them, and every field keeps Java's default of 0 for the life
 * of each instance.
 */
package anticheat2;

public final class IntFieldBank {
    /**
     * Some names differ only by a suffix, such as valueT and valueT2 or valueC2 and valueC2b. Each
     * is a distinct field, so a rename must not collide with an existing name.
     */
    private int valueT, valueC2, valueF, valueAU, valueB, valueAN, valueAQ, valueT2;
    private int valueG, valueU, valueAK, valueA, valueAM, valueAC, valueAR, valueH2;
    private int valueJ, valueAS, valueAa, valueAD, valueA2, valueA5, valueAf, valueAh;
    private int valueAp, valueH, valueI2, valueAb, valueAd, valueX, valueAs, valueAt;
    private int valueY, valueQ, valueAQ2, valueA8, valueAY, valueL, valueR, valueW;
    private int valueAP, valueAl, valueAi, valueE2, valueV, valueQ2, valueC2b, valueAk;
    private int valueD2, valueAv, valueA6, valueG2, valueAr, valueJ2, valueO, valueAH;
    private int valueF2, valueAz, valueAL, valueAm, valueAj, valueK, valueAg, valueM2;
    private int valueZ, valueR2, valueN2, valueV2, valueU2, valueD2b, valueAA, valueB2;
    private int valueA0, valueAe, valueS, valueW2, valueAc, valueS2, valueE2b, valueAZ;
    private int valueAw, valueX2, valueZ2, valueP2, valueP2b, valueL2, valueAF, valueA1;
    private int valueAG, valueAN2, valueO2, valueA7, valueI, valueAB, valueAI, valueAy;
    private int valueK2, valueM, valueAJ, valueAE, valueN, valueA3, valueY2, valueAW;
    private int valueAV, valueA4, valueAU2, valueAO, valueAx, valueA4b, valueAT, valueAX;
}
