package ch.rts.rtskit.model.radio;

import java.util.Comparator;

/**
 * Orders by publication ascending, then by end time ascending. It returns 0 only when both match,
 * which gives a consistent total order for sorting.
 */
public final class BroadcastPublicationTimeComparator implements Comparator<Broadcast> {

	private static final int left = -1;
	private static final int right = 1;
	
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
		
		// Order by start time, then by end time
		return  leftStart   >   rightStart   ?    right
				
				   :       leftStart  <    rightStart   ?    left
				
				    :           leftEnd   <    rightEnd     ?    left
				
				        :                                               leftEnd   == rightEnd ?    0
				                                                                         		   :	 right;
	}
}
