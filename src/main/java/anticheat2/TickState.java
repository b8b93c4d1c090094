/*
 * Holds 112 numbered int counters in private fields, each starting at zero by Java default. The
 * class declares no constructor or methods, so instances come only from the implicit no-argument
 * constructor, and no accessors are declared here.
 */
package anticheat2;

public final class TickState
{
    /**
     * The numbering runs from 1 to 112 with no gaps, and nothing in the class ties a number to a
     * meaning.
     */
    private int tick1;
    private int tick2;
    private int tick3;
    private int tick4;
    private int tick5;
    private int tick6;
    private int tick7;
    private int tick8;
    private int tick9;
    private int tick10;
    private int tick11;
    private int tick12;
    private int tick13;
    private int tick14;
    private int tick15;
    private int tick16;
    private int tick17;
    private int tick18;
    private int tick19;
    private int tick20;
    private int tick21;
    private int tick22;
    private int tick23;
    private int tick24;
    private int tick25;
    private int tick26;
    private int tick27;
    private int tick28;
    private int tick29;
    private int tick30;
    private int tick31;
    private int tick32;
    private int tick33;
    private int tick34;
    private int tick35;
    private int tick36;
    private int tick37;
    private int tick38;
    private int tick39;
    private int tick40;
    private int tick41;
    private int tick42;
    private int tick43;
    private int tick44;
    private int tick45;
    private int tick46;
    private int tick47;
    private int tick48;
    private int tick49;
    private int tick50;
    private int tick51;
    private int tick52;
    private int tick53;
    private int tick54;
    private int tick55;
    private int tick56;
    private int tick57;
    private int tick58;
    private int tick59;
    private int tick60;
    private int tick61;
    private int tick62;
    private int tick63;
    private int tick64;
    private int tick65;
    private int tick66;
    private int tick67;
    private int tick68;
    private int tick69;
    private int tick70;
    private int tick71;
    private int tick72;
    private int tick73;
    private int tick74;
    private int tick75;
    private int tick76;
    private int tick77;
    private int tick78;
    private int tick79;
    private int tick80;
    private int tick81;
    private int tick82;
    private int tick83;
    private int tick84;
    private int tick85;
    private int tick86;
    private int tick87;
    private int tick88;
    private int tick89;
    private int tick90;
    private int tick91;
    private int tick92;
    private int tick93;
    private int tick94;
    private int tick95;
    private int tick96;
    private int tick97;
    private int tick98;
    private int tick99;
    private int tick100;
    private int tick101;
    private int tick102;
    private int tick103;
    private int tick104;
    private int tick105;
    private int tick106;
    private int tick107;
    private int tick108;
    private int tick109;
    private int tick110;
    private int tick111;
    private int tick112;
}
