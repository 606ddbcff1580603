package jeus.tool.webadmin.page.JMSDestinationResource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import jeus.jms.server.mbean.stats.JMSDestinationStats;

import org.junit.Test;

public class DestinationViewTest {
	private static DestinationView view(String type, long[] sent, long[] delivered) {
		JMSDestinationStats stats = new JMSDestinationStats(0, sent, delivered, 0, new long[0], new long[] { 2500 });
		return new DestinationView(null, "d", "d", type, stats, true, true, 7, 3);
	}

	@Test
	public void averagesAreZeroWithoutMessagesElseTotalByCount() {
		DestinationView empty = view("queue", new long[0], new long[0]);
		assertEquals(0, empty.getSendTime());
		assertEquals(0, empty.getMessageWaitTime());
		DestinationView busy = view("queue", new long[] { 4, 6, 8 }, new long[] { 100, 50 });
		assertEquals(6, busy.getSendTime());
		assertEquals(75, busy.getMessageWaitTime());
		assertEquals("2", busy.getUsingBytes());
	}

	@Test
	public void aTopicHasNoQueueCounts() {
		DestinationView topic = view("Topic", new long[0], new long[0]);
		assertNull(topic.getRemainingPendingMessageCount());
		assertNull(topic.getWaitingAckMessageCount());
		DestinationView queue = view("queue", new long[0], new long[0]);
		assertEquals(Integer.valueOf(7), queue.getRemainingPendingMessageCount());
		assertEquals(Integer.valueOf(3), queue.getWaitingAckMessageCount());
	}
}
