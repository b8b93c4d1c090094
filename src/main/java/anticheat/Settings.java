/*
 * Holds 112 private int fields, every one initialised to zero, with no methods or constructors
 * declared, so the class itself never reads or changes them after an instance is built.
 */
package anticheat;

/**
 * Declared final, so no subclass can add to or reuse these fields; instances are built only
 * through the implicit no-argument constructor.
 */
public final class Settings {
   /**
    * Explicit zero initialisers match the default Java already gives int fields; they run in
    * declaration order on each construction.
    */
   private int setting01 = 0;
   private int setting02 = 0;
   private int setting03 = 0;
   private int setting04 = 0;
   private int setting05 = 0;
   private int setting06 = 0;
   private int setting07 = 0;
   private int setting08 = 0;
   private int setting09 = 0;
   private int setting10 = 0;
   private int setting11 = 0;
   private int setting12 = 0;
   private int setting13 = 0;
   private int setting14 = 0;
   private int setting15 = 0;
   private int setting16 = 0;
   private int setting17 = 0;
   private int setting18 = 0;
   private int setting19 = 0;
   private int setting20 = 0;
   private int setting21 = 0;
   private int setting22 = 0;
   private int setting23 = 0;
   private int setting24 = 0;
   private int setting25 = 0;
   private int setting26 = 0;
   private int setting27 = 0;
   private int setting28 = 0;
   private int setting29 = 0;
   private int setting30 = 0;
   private int setting31 = 0;
   private int setting32 = 0;
   private int setting33 = 0;
   private int setting34 = 0;
   private int setting35 = 0;
   private int setting36 = 0;
   private int setting37 = 0;
   private int setting38 = 0;
   private int setting39 = 0;
   private int setting40 = 0;
   private int setting41 = 0;
   private int setting42 = 0;
   private int setting43 = 0;
   private int setting44 = 0;
   private int setting45 = 0;
   private int setting46 = 0;
   private int setting47 = 0;
   private int setting48 = 0;
   private int setting49 = 0;
   private int setting50 = 0;
   private int setting51 = 0;
   private int setting52 = 0;
   private int setting53 = 0;
   private int setting54 = 0;
   private int setting55 = 0;
   private int setting56 = 0;
   /**
    * This name fills the 57th slot of the sequence, so setting56 is followed directly by setting58
    * and no field is called setting57.
    */
   private int spareSetting = 0;
   /**
    * From here the numbering again matches position: setting58 is the 58th field and setting112
    * the last.
    */
   private int setting58 = 0;
   private int setting59 = 0;
   private int setting60 = 0;
   private int setting61 = 0;
   private int setting62 = 0;
   private int setting63 = 0;
   private int setting64 = 0;
   private int setting65 = 0;
   private int setting66 = 0;
   private int setting67 = 0;
   private int setting68 = 0;
   private int setting69 = 0;
   private int setting70 = 0;
   private int setting71 = 0;
   private int setting72 = 0;
   private int setting73 = 0;
   private int setting74 = 0;
   private int setting75 = 0;
   private int setting76 = 0;
   private int setting77 = 0;
   private int setting78 = 0;
   private int setting79 = 0;
   private int setting80 = 0;
   private int setting81 = 0;
   private int setting82 = 0;
   private int setting83 = 0;
   private int setting84 = 0;
   private int setting85 = 0;
   private int setting86 = 0;
   private int setting87 = 0;
   private int setting88 = 0;
   private int setting89 = 0;
   private int setting90 = 0;
   private int setting91 = 0;
   private int setting92 = 0;
   private int setting93 = 0;
   private int setting94 = 0;
   private int setting95 = 0;
   private int setting96 = 0;
   private int setting97 = 0;
   private int setting98 = 0;
   private int setting99 = 0;
   /**
    * Names past 99 switch from two-digit to three-digit suffixes, so sorting by name alone would
    * place setting100 before setting11.
    */
   private int setting100 = 0;
   private int setting101 = 0;
   private int setting102 = 0;
   private int setting103 = 0;
   private int setting104 = 0;
   private int setting105 = 0;
   private int setting106 = 0;
   private int setting107 = 0;
   private int setting108 = 0;
   private int setting109 = 0;
   private int setting110 = 0;
   private int setting111 = 0;
   /**
    * As the 112th int field, it brings the per-instance payload to 112 times 4, or 448 bytes,
    * before the object header and padding.
    */
   private int setting112 = 0;
}
