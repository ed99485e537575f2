/*
 * Orders broadcasts on a timeline around a reference instant fixed by the factory method.
 * Broadcasts that do not overlap are ordered by time. Overlapping ones with equal starts or equal
 * ends are ordered by the other bound, and staggered overlaps by start. When one broadcast
 * strictly contains the other, the reference instant decides which comes first.
 */
package ch.rts.rtskit.model.radio;

import java.util.Comparator;

public final class BroadcastLiveTimeComparator implements Comparator<Broadcast> {

	private static final int left = -1;
	private static final int right = 1;
	/**
	 * Used only when one broadcast strictly contains the other.
	 */
	private final long now;
	
	public static BroadcastLiveTimeComparator newInstanceAt(final long comparationTime) {
		return new BroadcastLiveTimeComparator(comparationTime);
	}
	
	private BroadcastLiveTimeComparator(final long now) {
		this.now = now;
	}
	
	@Override
	public int compare(final Broadcast lBroadcast, final Broadcast rBroadcast) {
		
		// Reference
		// left  ... between publication / end / time of the  left broadcast
		// right ... between publication / end / time of the right broadcast
		
		final long 
			leftStart  = lBroadcast.publication,
			leftEnd    = lBroadcast.getEndTime(), 
			rightStart = rBroadcast.publication,
			rightEnd   = rBroadcast.getEndTime();
		
		// Touching intervals count as disjoint: an end equal to the other's start puts that
		// broadcast first.
		if                   ((leftEnd  <=  rightStart     )) 
			return left;
		else if              ((rightEnd <=   leftStart     ))
			return right;
		
		else if              ((leftStart ==  rightStart    ))
			return leftEnd   <  rightEnd  ?  left
					    :         (leftEnd   == rightEnd  ?  0 :      
					                                        right);
		else if              ((leftEnd   ==  rightEnd      ))
			return leftStart <  rightStart    ?  left
					    :         (leftStart == rightStart    ? 0 :
					                                        right);
		
		else if              (((leftStart  <  rightStart
		             &&  leftEnd  <  rightEnd) 
		            ||
		    
		   (leftStart  > rightStart  &&   leftEnd  > rightEnd)))
			
			return leftStart <  rightStart      ?      left
					   :                 right;
		
		
		// One broadcast contains the other: decide by where "now" falls
		else if (leftStart < rightStart)
			return (now < rightStart    ?  left   
				:  (now < rightEnd      ?  left   : right));
		
		// Here the right broadcast starts earlier and contains the left one. Example: right
		// 10:00–12:00, left 10:30–11:00. At 10:45 the outer right one sorts first; at 11:30 the
		// inner left one does.
		return (now < leftStart      ? right
			:   (now < leftEnd    ?  right  : left));
	}
}
