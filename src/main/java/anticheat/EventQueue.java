package anticheat;

import java.util.ArrayList;

final class EventQueue {
	public int tickCount = 0;
	public int lastIndex = 0;
	public ArrayList pendingEvents = new ArrayList();
	public ArrayList activeEvents = new ArrayList();
	public ArrayList completedEvents = new ArrayList();
	private AimCheck aimCheck;

	private EventQueue(AimCheck aimcheck) {
		
	}

	EventQueue(AimCheck aimcheck, byte flag) {
		this(aimcheck);
	}

}
