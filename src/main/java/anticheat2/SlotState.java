/*
 * Holds 112 numbered int values in private fields, each starting at zero by Java default. The
 * class declares no constructor or methods, so instances come only from the implicit no-argument
 * constructor, and no accessors are declared here.
 */
package anticheat2;

public final class SlotState
{
    /**
     * The numbering runs from 1 to 112 with no gaps, and nothing in the class ties a number to a
     * meaning.
     */
    private int slot1;
    private int slot2;
    private int slot3;
    private int slot4;
    private int slot5;
    private int slot6;
    private int slot7;
    private int slot8;
    private int slot9;
    private int slot10;
    private int slot11;
    private int slot12;
    private int slot13;
    private int slot14;
    private int slot15;
    private int slot16;
    private int slot17;
    private int slot18;
    private int slot19;
    private int slot20;
    private int slot21;
    private int slot22;
    private int slot23;
    private int slot24;
    private int slot25;
    private int slot26;
    private int slot27;
    private int slot28;
    private int slot29;
    private int slot30;
    private int slot31;
    private int slot32;
    private int slot33;
    private int slot34;
    private int slot35;
    private int slot36;
    private int slot37;
    private int slot38;
    private int slot39;
    private int slot40;
    private int slot41;
    private int slot42;
    private int slot43;
    private int slot44;
    private int slot45;
    private int slot46;
    private int slot47;
    private int slot48;
    private int slot49;
    private int slot50;
    private int slot51;
    private int slot52;
    private int slot53;
    private int slot54;
    private int slot55;
    private int slot56;
    private int slot57;
    private int slot58;
    private int slot59;
    private int slot60;
    private int slot61;
    private int slot62;
    private int slot63;
    private int slot64;
    private int slot65;
    private int slot66;
    private int slot67;
    private int slot68;
    private int slot69;
    private int slot70;
    private int slot71;
    private int slot72;
    private int slot73;
    private int slot74;
    private int slot75;
    private int slot76;
    private int slot77;
    private int slot78;
    private int slot79;
    private int slot80;
    private int slot81;
    private int slot82;
    private int slot83;
    private int slot84;
    private int slot85;
    private int slot86;
    private int slot87;
    private int slot88;
    private int slot89;
    private int slot90;
    private int slot91;
    private int slot92;
    private int slot93;
    private int slot94;
    private int slot95;
    private int slot96;
    private int slot97;
    private int slot98;
    private int slot99;
    private int slot100;
    private int slot101;
    private int slot102;
    private int slot103;
    private int slot104;
    private int slot105;
    private int slot106;
    private int slot107;
    private int slot108;
    private int slot109;
    private int slot110;
    private int slot111;
    private int slot112;
}
