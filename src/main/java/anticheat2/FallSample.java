package anticheat2;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

/** The fall distances of a player's first moves down, and the ground under where the fall began. */
final class FallSample {
    Location location;
    List<Float> fallHeights = new ArrayList<Float>();
    boolean finished;

    FallSample(MovementCheck owner) {
    }
}
