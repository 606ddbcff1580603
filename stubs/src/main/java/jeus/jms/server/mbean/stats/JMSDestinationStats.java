/*
 * Stand-in for the host application server: the statistics of a JMS destination, the value of its
 * MBean attribute stats, computed from the destination's records.
 */
package jeus.jms.server.mbean.stats;

import java.io.Serializable;

import javax.management.j2ee.statistics.BoundedRangeStatistic;
import javax.management.j2ee.statistics.CountStatistic;
import javax.management.j2ee.statistics.TimeStatistic;

public class JMSDestinationStats implements Serializable {
	private static final long serialVersionUID = 1L;

	private final Stat messageCount, pendingMessageCount, deliveredMessageCount, expiredMessageCount,
			messageWaitTime, sendTime, consumerCount, usingBytes;

	/**
	 * @param start when the destination was bound
	 * @param sent the send time (ms) of each message it received
	 * @param delivered the wait time (ms) of each message it delivered
	 * @param expired the number of messages that expired in it
	 * @param consumers samples of its number of consumers, the last one current
	 * @param bytes samples of the bytes it used, the last one current
	 */
	public JMSDestinationStats(long start, long[] sent, long[] delivered, long expired, long[] consumers, long[] bytes) {
		messageCount = new Stat("MessageCount", "count", start, sent.length);
		deliveredMessageCount = new Stat("DeliveredMessageCount", "count", start, delivered.length);
		expiredMessageCount = new Stat("ExpiredMessageCount", "count", start, expired);
		pendingMessageCount = new Stat("PendingMessageCount", "count", start, sent.length - delivered.length - expired);
		sendTime = new Stat("SendTime", "ms", start, sent.length, sent);
		messageWaitTime = new Stat("MessageWaitTime", "ms", start, delivered.length, delivered);
		consumerCount = new Stat("ConsumerCount", "count", start, consumers.length, consumers);
		usingBytes = new Stat("UsingBytes", "bytes", start, bytes.length, bytes);
	}

	public CountStatistic getMessageCount() {
		return messageCount;
	}

	public CountStatistic getPendingMessageCount() {
		return pendingMessageCount;
	}

	public CountStatistic getDeliveredMessageCount() {
		return deliveredMessageCount;
	}

	public CountStatistic getExpiredMessageCount() {
		return expiredMessageCount;
	}

	public TimeStatistic getMessageWaitTime() {
		return messageWaitTime;
	}

	public TimeStatistic getSendTime() {
		return sendTime;
	}

	public BoundedRangeStatistic getCosnsumerCount() {
		return consumerCount;
	}

	public BoundedRangeStatistic getUsingBytes() {
		return usingBytes;
	}

	/** A statistic of samples: their number, sum, least, greatest and last one. */
	static class Stat implements CountStatistic, TimeStatistic, BoundedRangeStatistic, Serializable {
		private static final long serialVersionUID = 1L;

		private final String name, unit;
		private final long start, sampled = System.currentTimeMillis();
		private final long count;
		private long total, min, max, current;

		Stat(String name, String unit, long start, long count, long... samples) {
			this.name = name;
			this.unit = unit;
			this.start = start;
			this.count = count;
			for (int i = 0; i < samples.length; i++) {
				total += samples[i];
				min = i == 0 ? samples[i] : Math.min(min, samples[i]);
				max = Math.max(max, samples[i]);
				current = samples[i];
			}
		}

		public String getName() {
			return name;
		}

		public String getUnit() {
			return unit;
		}

		public String getDescription() {
			return name;
		}

		public long getStartTime() {
			return start;
		}

		public long getLastSampleTime() {
			return sampled;
		}

		public long getCount() {
			return count;
		}

		public long getTotalTime() {
			return total;
		}

		public long getMinTime() {
			return min;
		}

		public long getMaxTime() {
			return max;
		}

		public long getLowWaterMark() {
			return min;
		}

		public long getHighWaterMark() {
			return max;
		}

		public long getCurrent() {
			return current;
		}

		public long getLowerBound() {
			return 0;
		}

		public long getUpperBound() {
			return Long.MAX_VALUE;
		}
	}
}
