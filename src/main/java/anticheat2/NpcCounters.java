/*
 * Holds 112 private int counters, numbered 001 to 112 and grouped in tens by blank lines. Java
 * sets each one to 0 when an instance is made. The class has no constructor or methods, so nothing
 * inside it changes them, and their private access keeps other classes from reading or writing
 * them directly.
 */
package anticheat2;

public final class NpcCounters {

    /**
     * The first group runs from 001 to 009, so it has nine fields; every later group has ten, and
     * the last one stops at 112.
     */
    private int counter001;
    private int counter002;
    private int counter003;
    private int counter004;
    private int counter005;
    private int counter006;
    private int counter007;
    private int counter008;
    private int counter009;

    private int counter010;
    private int counter011;
    private int counter012;
    private int counter013;
    private int counter014;
    private int counter015;
    private int counter016;
    private int counter017;
    private int counter018;
    private int counter019;

    private int counter020;
    private int counter021;
    private int counter022;
    private int counter023;
    private int counter024;
    private int counter025;
    private int counter026;
    private int counter027;
    private int counter028;
    private int counter029;

    private int counter030;
    private int counter031;
    private int counter032;
    private int counter033;
    private int counter034;
    private int counter035;
    private int counter036;
    private int counter037;
    private int counter038;
    private int counter039;

    private int counter040;
    private int counter041;
    private int counter042;
    private int counter043;
    private int counter044;
    private int counter045;
    private int counter046;
    private int counter047;
    private int counter048;
    private int counter049;

    private int counter050;
    private int counter051;
    private int counter052;
    private int counter053;
    private int counter054;
    private int counter055;
    private int counter056;
    private int counter057;
    private int counter058;
    private int counter059;

    private int counter060;
    private int counter061;
    private int counter062;
    private int counter063;
    private int counter064;
    private int counter065;
    private int counter066;
    private int counter067;
    private int counter068;
    private int counter069;

    private int counter070;
    private int counter071;
    private int counter072;
    private int counter073;
    private int counter074;
    private int counter075;
    private int counter076;
    private int counter077;
    private int counter078;
    private int counter079;

    private int counter080;
    private int counter081;
    private int counter082;
    private int counter083;
    private int counter084;
    private int counter085;
    private int counter086;
    private int counter087;
    private int counter088;
    private int counter089;

    private int counter090;
    private int counter091;
    private int counter092;
    private int counter093;
    private int counter094;
    private int counter095;
    private int counter096;
    private int counter097;
    private int counter098;
    private int counter099;

    private int counter100;
    private int counter101;
    private int counter102;
    private int counter103;
    private int counter104;
    private int counter105;
    private int counter106;
    private int counter107;
    private int counter108;
    private int counter109;

    private int counter110;
    private int counter111;
    private int counter112;
}
