/*
 * Declares a final class of 112 private int fields, slot1 to slot112, with no methods and no
 * constructor of its own.
 */
package anticheat2;

/**
 * Because the class is final, no subclass can add to it, and a new instance holds 112 ints that
 * are each 0.
 */
public final class SlotBlockU {
	
	/**
	 * Each slot field is private and has no accessor, so only this class or reflection can read or
	 * set it.
	 */
	@SuppressWarnings("unused")
	private int slot1;
	@SuppressWarnings("unused")
	private int slot2;
	@SuppressWarnings("unused")
	private int slot3;
	@SuppressWarnings("unused")
	private int slot4;
	@SuppressWarnings("unused")
	private int slot5;
	@SuppressWarnings("unused")
	private int slot6;
	@SuppressWarnings("unused")
	private int slot7;
	@SuppressWarnings("unused")
	private int slot8;
	@SuppressWarnings("unused")
	private int slot9;
	@SuppressWarnings("unused")
	private int slot10;
	@SuppressWarnings("unused")
	private int slot11;
	@SuppressWarnings("unused")
	private int slot12;
	@SuppressWarnings("unused")
	private int slot13;
	@SuppressWarnings("unused")
	private int slot14;
	@SuppressWarnings("unused")
	private int slot15;
	@SuppressWarnings("unused")
	private int slot16;
	@SuppressWarnings("unused")
	private int slot17;
	@SuppressWarnings("unused")
	private int slot18;
	@SuppressWarnings("unused")
	private int slot19;
	@SuppressWarnings("unused")
	private int slot20;
	@SuppressWarnings("unused")
	private int slot21;
	@SuppressWarnings("unused")
	private int slot22;
	@SuppressWarnings("unused")
	private int slot23;
	@SuppressWarnings("unused")
	private int slot24;
	@SuppressWarnings("unused")
	private int slot25;
	@SuppressWarnings("unused")
	private int slot26;
	@SuppressWarnings("unused")
	private int slot27;
	@SuppressWarnings("unused")
	private int slot28;
	@SuppressWarnings("unused")
	private int slot29;
	@SuppressWarnings("unused")
	private int slot30;
	@SuppressWarnings("unused")
	private int slot31;
	@SuppressWarnings("unused")
	private int slot32;
	@SuppressWarnings("unused")
	private int slot33;
	@SuppressWarnings("unused")
	private int slot34;
	@SuppressWarnings("unused")
	private int slot35;
	@SuppressWarnings("unused")
	private int slot36;
	@SuppressWarnings("unused")
	private int slot37;
	@SuppressWarnings("unused")
	private int slot38;
	@SuppressWarnings("unused")
	private int slot39;
	@SuppressWarnings("unused")
	private int slot40;
	@SuppressWarnings("unused")
	private int slot41;
	@SuppressWarnings("unused")
	private int slot42;
	@SuppressWarnings("unused")
	private int slot43;
	@SuppressWarnings("unused")
	private int slot44;
	@SuppressWarnings("unused")
	private int slot45;
	@SuppressWarnings("unused")
	private int slot46;
	@SuppressWarnings("unused")
	private int slot47;
	@SuppressWarnings("unused")
	private int slot48;
	@SuppressWarnings("unused")
	private int slot49;
	@SuppressWarnings("unused")
	private int slot50;
	@SuppressWarnings("unused")
	private int slot51;
	@SuppressWarnings("unused")
	private int slot52;
	@SuppressWarnings("unused")
	private int slot53;
	@SuppressWarnings("unused")
	private int slot54;
	@SuppressWarnings("unused")
	private int slot55;
	@SuppressWarnings("unused")
	private int slot56;
	@SuppressWarnings("unused")
	private int slot57;
	@SuppressWarnings("unused")
	private int slot58;
	@SuppressWarnings("unused")
	private int slot59;
	@SuppressWarnings("unused")
	private int slot60;
	@SuppressWarnings("unused")
	private int slot61;
	@SuppressWarnings("unused")
	private int slot62;
	@SuppressWarnings("unused")
	private int slot63;
	@SuppressWarnings("unused")
	private int slot64;
	@SuppressWarnings("unused")
	private int slot65;
	@SuppressWarnings("unused")
	private int slot66;
	@SuppressWarnings("unused")
	private int slot67;
	@SuppressWarnings("unused")
	private int slot68;
	@SuppressWarnings("unused")
	private int slot69;
	@SuppressWarnings("unused")
	private int slot70;
	@SuppressWarnings("unused")
	private int slot71;
	@SuppressWarnings("unused")
	private int slot72;
	@SuppressWarnings("unused")
	private int slot73;
	@SuppressWarnings("unused")
	private int slot74;
	@SuppressWarnings("unused")
	private int slot75;
	@SuppressWarnings("unused")
	private int slot76;
	@SuppressWarnings("unused")
	private int slot77;
	@SuppressWarnings("unused")
	private int slot78;
	@SuppressWarnings("unused")
	private int slot79;
	@SuppressWarnings("unused")
	private int slot80;
	@SuppressWarnings("unused")
	private int slot81;
	@SuppressWarnings("unused")
	private int slot82;
	@SuppressWarnings("unused")
	private int slot83;
	@SuppressWarnings("unused")
	private int slot84;
	@SuppressWarnings("unused")
	private int slot85;
	@SuppressWarnings("unused")
	private int slot86;
	@SuppressWarnings("unused")
	private int slot87;
	@SuppressWarnings("unused")
	private int slot88;
	@SuppressWarnings("unused")
	private int slot89;
	@SuppressWarnings("unused")
	private int slot90;
	@SuppressWarnings("unused")
	private int slot91;
	@SuppressWarnings("unused")
	private int slot92;
	@SuppressWarnings("unused")
	private int slot93;
	@SuppressWarnings("unused")
	private int slot94;
	@SuppressWarnings("unused")
	private int slot95;
	@SuppressWarnings("unused")
	private int slot96;
	@SuppressWarnings("unused")
	private int slot97;
	@SuppressWarnings("unused")
	private int slot98;
	@SuppressWarnings("unused")
	private int slot99;
	@SuppressWarnings("unused")
	private int slot100;
	@SuppressWarnings("unused")
	private int slot101;
	@SuppressWarnings("unused")
	private int slot102;
	@SuppressWarnings("unused")
	private int slot103;
	@SuppressWarnings("unused")
	private int slot104;
	@SuppressWarnings("unused")
	private int slot105;
	@SuppressWarnings("unused")
	private int slot106;
	@SuppressWarnings("unused")
	private int slot107;
	@SuppressWarnings("unused")
	private int slot108;
	@SuppressWarnings("unused")
	private int slot109;
	@SuppressWarnings("unused")
	private int slot110;
	@SuppressWarnings("unused")
	private int slot111;
	/**
	 * The final field; the names run from slot1 to slot112 with none skipped.
	 */
	@SuppressWarnings("unused")
	private int slot112;
}
