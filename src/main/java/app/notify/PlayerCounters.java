/*
 * Holds a fixed block of 112 private int counters in a final class. No constructor, method or
 * accessor is declared here, so each field keeps Java's default of zero unless code within this
 * class assigns it.
 */
package app.notify;

/**
 * Being final, the class cannot be subclassed. With no declared constructor it gets the implicit
 * public no-argument one.
 */
public final class PlayerCounters
{
	
	/**
	 * The fields run from counter1 to counter112 with no gaps. Each is a 32-bit signed int, so
	 * adding one past Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
	 */
	private int counter1;
	
	private int counter2;
	
	private int counter3;
	
	private int counter4;
	
	private int counter5;
	
	private int counter6;
	
	private int counter7;
	
	private int counter8;
	
	private int counter9;
	
	private int counter10;
	
	private int counter11;
	
	private int counter12;
	
	private int counter13;
	
	private int counter14;
	
	private int counter15;
	
	private int counter16;
	
	private int counter17;
	
	private int counter18;
	
	private int counter19;
	
	private int counter20;
	
	private int counter21;
	
	private int counter22;
	
	private int counter23;
	
	private int counter24;
	
	private int counter25;
	
	private int counter26;
	
	private int counter27;
	
	private int counter28;
	
	private int counter29;
	
	private int counter30;
	
	private int counter31;
	
	private int counter32;
	
	private int counter33;
	
	private int counter34;
	
	private int counter35;
	
	private int counter36;
	
	private int counter37;
	
	private int counter38;
	
	private int counter39;
	
	private int counter40;
	
	private int counter41;
	
	private int counter42;
	
	private int counter43;
	
	private int counter44;
	
	private int counter45;
	
	private int counter46;
	
	private int counter47;
	
	private int counter48;
	
	private int counter49;
	
	private int counter50;
	
	private int counter51;
	
	private int counter52;
	
	private int counter53;
	
	private int counter54;
	
	private int counter55;
	
	private int counter56;
	
	private int counter57;
	
	private int counter58;
	
	private int counter59;
	
	private int counter60;
	
	private int counter61;
	
	private int counter62;
	
	private int counter63;
	
	private int counter64;
	
	private int counter65;
	
	private int counter66;
	
	private int counter67;
	
	private int counter68;
	
	private int counter69;
	
	private int counter70;
	
	private int counter71;
	
	private int counter72;
	
	private int counter73;
	
	private int counter74;
	
	private int counter75;
	
	private int counter76;
	
	private int counter77;
	
	private int counter78;
	
	private int counter79;
	
	private int counter80;
	
	private int counter81;
	
	private int counter82;
	
	private int counter83;
	
	private int counter84;
	
	private int counter85;
	
	private int counter86;
	
	private int counter87;
	
	private int counter88;
	
	private int counter89;
	
	private int counter90;
	
	private int counter91;
	
	private int counter92;
	
	private int counter93;
	
	private int counter94;
	
	private int counter95;
	
	private int counter96;
	
	private int counter97;
	
	private int counter98;
	
	private int counter99;
	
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
