/*
 * Declares the same 112 private int fields, s1 through s112, as NumberBlock, but as a separate
 * final type, so a value of one type cannot be assigned to the other. With no initializers,
 * methods or explicit constructor, each instance starts with every field at 0. Only code inside
 * this class could change the fields directly.
 */
package anticheat2;

public final class NumberBlock2
{
	/**
	 * Each instance carries 112 × 4 = 448 bytes of int fields, plus whatever object header the JVM
	 * adds.
	 */
	private int s1;
	private int s2;
	private int s3;
	private int s4;
	private int s5;
	private int s6;
	private int s7;
	private int s8;
	private int s9;
	private int s10;
	private int s11;
	private int s12;
	private int s13;
	private int s14;
	private int s15;
	private int s16;
	private int s17;
	private int s18;
	private int s19;
	private int s20;
	private int s21;
	private int s22;
	private int s23;
	private int s24;
	private int s25;
	private int s26;
	private int s27;
	private int s28;
	private int s29;
	private int s30;
	private int s31;
	private int s32;
	private int s33;
	private int s34;
	private int s35;
	private int s36;
	private int s37;
	private int s38;
	private int s39;
	private int s40;
	private int s41;
	private int s42;
	private int s43;
	private int s44;
	private int s45;
	private int s46;
	private int s47;
	private int s48;
	private int s49;
	private int s50;
	private int s51;
	private int s52;
	private int s53;
	private int s54;
	private int s55;
	private int s56;
	private int s57;
	private int s58;
	private int s59;
	private int s60;
	private int s61;
	private int s62;
	private int s63;
	private int s64;
	private int s65;
	private int s66;
	private int s67;
	private int s68;
	private int s69;
	private int s70;
	private int s71;
	private int s72;
	private int s73;
	private int s74;
	private int s75;
	private int s76;
	private int s77;
	private int s78;
	private int s79;
	private int s80;
	private int s81;
	private int s82;
	private int s83;
	private int s84;
	private int s85;
	private int s86;
	private int s87;
	private int s88;
	private int s89;
	private int s90;
	private int s91;
	private int s92;
	private int s93;
	private int s94;
	private int s95;
	private int s96;
	private int s97;
	private int s98;
	private int s99;
	private int s100;
	private int s101;
	private int s102;
	private int s103;
	private int s104;
	private int s105;
	private int s106;
	private int s107;
	private int s108;
	private int s109;
	private int s110;
	private int s111;
	/**
	 * These field names repeat those in NumberBlock. Because the fields are private to each class,
	 * the names never clash.
	 */
	private int s112;
}
