/*
 * Declares only private int fields, with no constructor, method or initialiser, so every field
 * keeps int's default of 0. Nothing in the class reads or assigns them.
 */
package anticheat2;

/**
 * Being final and exposing no accessors, the class gives outside code no way to change these
 * values except by reflection.
 */
public final class NumericSettingsA
{
    /**
     * The numeric suffixes are not in declaration order, so a field's position in this list says
     * nothing about its number.
     */
    private int settingA19;
    private int settingA02;
    private int settingA03;
    private int settingA36;
    private int settingA10;
    private int settingA14;
    private int settingA04;
    private int settingA35;
    private int settingA37;
    private int settingA65;
    private int settingA84;
    private int settingA29;
    private int settingA44;
    private int settingA33;
    private int settingA08;
    private int settingA17;
    private int settingA46;
    private int settingA16;
    private int settingA12;
    private int settingA20;
    private int settingA27;
    private int settingA91;
    private int settingA60;
    private int settingA95;
    private int settingA100;
    private int settingA49;
    private int settingA39;
    private int settingA78;
    private int settingA83;
    private int settingA80;
    private int settingA59;
    private int settingA54;
    private int settingA42;
    private int settingA89;
    private int settingA57;
    private int settingA88;
    private int settingA47;
    private int settingA92;
    private int settingA31;
    private int settingA23;
    private int settingA01;
    private int settingA18;
    private int settingA74;
    private int settingA26;
    private int settingA41;
    private int settingA45;
    private int settingA98;
    private int settingA28;
    private int settingA99;
    private int settingA86;
    private int settingA69;
    private int settingA53;
    private int settingA70;
    private int settingA06;
    private int settingA97;
    private int settingA107;
    private int settingA66;
    private int settingA105;
    private int settingA11;
    private int settingA63;
    private int settingA72;
    private int settingA96;
    private int settingA22;
    private int settingA52;
    private int settingA110;
    private int settingA76;
    private int settingA13;
    private int settingA67;
    private int settingA30;
    private int settingA90;
    private int settingA85;
    private int settingA40;
    private int settingA21;
    private int settingA82;
    private int settingA24;
    private int settingA77;
    private int settingA111;
    private int settingA07;
    private int settingA61;
    private int settingA64;
    private int settingA48;
    private int settingA55;
    private int settingA73;
    private int settingA81;
    private int settingA104;
    private int settingA51;
    private int settingA93;
    private int settingA103;
    private int settingA05;
    private int settingA43;
    private int settingA38;
    private int settingA62;
    private int settingA109;
    private int settingA15;
    private int settingA79;
    private int settingA34;
    private int settingA71;
    private int settingA87;
    private int settingA112;
    private int settingA56;
    private int settingA25;
    private int settingA108;
    private int settingA50;
    private int settingA32;
    private int settingA68;
    private int settingA101;
    private int settingA58;
    private int settingA106;
    private int settingA94;
    private int settingA75;
    private int settingA09;
    private int settingA102;
}
