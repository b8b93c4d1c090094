/*
 * Holds one hundred twelve private int fields, each starting at zero; the final class declares no
 * constructor or methods, so the shown code never reads or writes them.
 */
package anticheat;

public final class Counters3 {
	/**
	 * Being instance fields, each Counters3 object carries its own copy of all of them, and being
	 * private they can only be reached from inside this class or through reflection.
	 */
	private int
			spare001, spare002, spare003, spare004, spare005, spare006,
			spare007, spare008, spare009, spare010, spare011, spare012,
			spare013, spare014, spare015, spare016, spare017, spare018,
			spare019, spare020, spare021, spare022, spare023, spare024,
			spare025, spare026, spare027, spare028, spare029, spare030,
			spare031, spare032, spare033, spare034, spare035, spare036,
			spare037, spare038, spare039, spare040, spare041, spare042,
			spare043, spare044, spare045, spare046, spare047, spare048,
			spare049, spare050, spare051, spare052, spare053, spare054,
			spare055, spare056, spare057, spare058, spare059, spare060,
			spare061, spare062, spare063, spare064, spare065, spare066,
			spare067, spare068, spare069, spare070, spare071, spare072,
			spare073, spare074, spare075, spare076, spare077, spare078,
			spare079, spare080, spare081, spare082, spare083, spare084,
			spare085, spare086, spare087, spare088, spare089, spare090,
			spare091, spare092, spare093, spare094, spare095, spare096,
			spare097, spare098, spare099, spare100, spare101, spare102,
			spare103, spare104, spare105, spare106, spare107, spare108,
			spare109, spare110, spare111, spare112;
}
