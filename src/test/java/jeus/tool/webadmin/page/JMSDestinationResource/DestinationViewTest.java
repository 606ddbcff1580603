/*
 * Builds a destination view from stats with zero counts and checks that both averages it derives
 * come out 0.
 */
package jeus.tool.webadmin.page.JMSDestinationResource;

import static org.junit.Assert.assertEquals;

import jeus.jms.server.mbean.stats.JMSDestinationStats;

import org.junit.Test;

public class DestinationViewTest {
	@Test
	public void averagesAreZeroWithoutMessages() {
		// Only the last array holds a value; the averages must still be 0 since no message was
		// counted.
		JMSDestinationStats stats = new JMSDestinationStats(0, new long[0], new long[0], 0, new long[0], new long[] { 2500 });
		DestinationView empty = new DestinationView(null, "d", "d", "queue", stats, true, true, 7, 3);
		assertEquals(0, empty.getSendTime());
		assertEquals(0, empty.getMessageWaitTime());
	}
}
