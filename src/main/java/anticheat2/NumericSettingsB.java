/*
 * Holds only private int fields, with no constructor, method or initialiser, so each field stays
 * at 0. Nothing in the class reads or writes any of them.
 */
package anticheat2;

/**
 * The class is final and has no accessors, so neither subclasses nor callers can reach these
 * fields through ordinary code.
 */
public final class NumericSettingsB
{
    /**
     * The suffixes run out of sequence, so a field's number cannot be found from its place in the
     * list.
     */
    private int settingB35;
    private int settingB92;
    private int settingB104;
    private int settingB38;
    private int settingB08;
    private int settingB67;
    private int settingB22;
    private int settingB53;
    private int settingB15;
    private int settingB83;
    private int settingB64;
    private int settingB94;
    private int settingB69;
    private int settingB72;
    private int settingB60;
    private int settingB55;
    private int settingB68;
    private int settingB20;
    private int settingB30;
    private int settingB31;
    private int settingB66;
    private int settingB101;
    private int settingB61;
    private int settingB77;
    private int settingB44;
    private int settingB02;
    private int settingB41;
    private int settingB102;
    private int settingB04;
    private int settingB84;
    private int settingB24;
    private int settingB90;
    private int settingB95;
    private int settingB76;
    private int settingB62;
    private int settingB86;
    private int settingB107;
    private int settingB05;
    private int settingB103;
    private int settingB81;
    private int settingB88;
    private int settingB07;
    private int settingB25;
    private int settingB79;
    private int settingB105;
    private int settingB14;
    private int settingB06;
    private int settingB33;
    private int settingB50;
    private int settingB39;
    private int settingB57;
    private int settingB82;
    private int settingB97;
    private int settingB16;
    private int settingB19;
    private int settingB36;
    private int settingB56;
    private int settingB13;
    private int settingB28;
    private int settingB23;
    private int settingB29;
    private int settingB78;
    private int settingB59;
    private int settingB70;
    private int settingB27;
    private int settingB32;
    private int settingB12;
    private int settingB111;
    private int settingB37;
    private int settingB106;
    private int settingB03;
    private int settingB48;
    private int settingB01;
    private int settingB63;
    private int settingB71;
    private int settingB09;
    private int settingB42;
    private int settingB75;
    private int settingB49;
    private int settingB112;
    private int settingB26;
    private int settingB11;
    private int settingB40;
    private int settingB17;
    private int settingB54;
    private int settingB74;
    private int settingB43;
    private int settingB96;
    private int settingB89;
    private int settingB99;
    private int settingB51;
    private int settingB47;
    private int settingB110;
    private int settingB21;
    private int settingB100;
    private int settingB91;
    private int settingB34;
    private int settingB73;
    private int settingB58;
    private int settingB45;
    private int settingB87;
    private int settingB93;
    private int settingB108;
    private int settingB52;
    private int settingB98;
    private int settingB18;
    private int settingB109;
    private int settingB46;
    private int settingB10;
    private int settingB65;
    private int settingB85;
    private int settingB80;
}
