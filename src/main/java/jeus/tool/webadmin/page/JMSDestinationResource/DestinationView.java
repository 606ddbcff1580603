/*
 * Holds one destination's row for display. The constructor reads a JMSDestinationStats snapshot
 * once, turning its counts into locale-formatted strings and its timings into per-call averages,
 * and the getters only hand those values back. Without stats, as with the six-argument
 * constructor, every formatted field stays null and both averages stay 0. The two queue-only
 * counts are stored as given, but their getters hide them for topics.
 */
package jeus.tool.webadmin.page.JMSDestinationResource;

import java.io.Serializable;
import java.text.NumberFormat;

import javax.management.ObjectName;
import javax.management.j2ee.statistics.BoundedRangeStatistic;

import jeus.jms.server.mbean.stats.JMSDestinationStats;

public class DestinationView implements Serializable {
	private ObjectName objectName;

	private String name;

	private String exportName;

	private String type;

	private String messageCount;

	private String pendingMessageCount;

	private boolean exists;
	private boolean bindable;

	private String deliveredMessageCount;

	private String expiredMessageCount;

	private long messageWaitTime;

	private long sendTime;

	private String consumerHigh;

	private String consumerLow;

	private String consumer;

	private String usingBytesHigh;

	private String usingBytesLow;

	private String usingBytes;
	
	private Integer remainingPendingMessageCount;
	
	private Integer waitingAckMessageCount;


	/**
	 * Returns null for a topic whatever value was stored. Type is compared without case, so
	 * "Topic" also counts, and type must be non-null when this is called.
	 */
	public Integer getRemainingPendingMessageCount() {
		if (type.equalsIgnoreCase("topic"))
			return null;
		return remainingPendingMessageCount;
	}

	/**
	 * Follows the same topic rule as the remaining-pending count.
	 */
	public Integer getWaitingAckMessageCount() {
		if (type.equalsIgnoreCase("topic"))
			return null;
		return waitingAckMessageCount;
	}

	public boolean isExists() {
		return exists;
	}
	
	public DestinationView(ObjectName objectName, String name, String exportName,
			String type, JMSDestinationStats stats, boolean exists, boolean bindable, Integer remainingPendingMessageCount, Integer waitingAckMessageCount) {
		this.objectName = objectName;
		this.name = name;
		this.exportName = exportName;
		this.type = type;
		this.exists = exists;
		this.bindable = bindable;

		if (stats != null) {
			// Uses the default locale, so grouping follows the server locale: 1234567 becomes
			// "1,234,567" in an English locale, and zero fraction digits rounds any fraction away.
			NumberFormat format = NumberFormat.getInstance();

			format.setGroupingUsed(true);
			format.setMaximumFractionDigits(0);
			messageCount = format.format(stats.getMessageCount().getCount());
			pendingMessageCount = format.format(stats
					.getPendingMessageCount().getCount());
			deliveredMessageCount = format.format(stats
					.getDeliveredMessageCount().getCount());
			expiredMessageCount = format.format(stats
					.getExpiredMessageCount().getCount());

			// The average is total time divided by sample count in long division, so 1000 over 3
			// samples gives 333. A zero count yields 0 instead of an ArithmeticException.
			long count = stats.getMessageWaitTime().getCount();
			messageWaitTime = count == 0 ? 0 : stats.getMessageWaitTime()
					.getTotalTime()
					/ count;
			count = stats.getSendTime().getCount();
			sendTime = count == 0 ? 0 : stats.getSendTime().getTotalTime()
					/ count;
			BoundedRangeStatistic c = stats.getCosnsumerCount();
			consumerHigh = format.format(c.getHighWaterMark());
			consumerLow = format.format(c.getLowWaterMark());
			consumer = format.format(c.getCurrent());

			BoundedRangeStatistic b = stats.getUsingBytes();

			// Byte marks are divided by 1000 in long arithmetic before formatting, so 2500 bytes
			// shows as "2" and anything under 1000 shows as "0".
			usingBytesHigh = format.format(b.getHighWaterMark() / 1000);
			usingBytesLow = format.format(b.getLowWaterMark() / 1000);
			usingBytes = format.format(b.getCurrent() / 1000);
		}
		// These are assigned outside the stats check, so they are kept as passed even when stats
		// is null.
		this.remainingPendingMessageCount = remainingPendingMessageCount;
		this.waitingAckMessageCount = waitingAckMessageCount;

	}

	public String getConsumerHigh() {
		return consumerHigh;
	}

	public String getConsumerLow() {
		return consumerLow;
	}

	public String getConsumer() {
		return consumer;
	}

	public String getUsingBytesHigh() {
		return usingBytesHigh;
	}

	public String getUsingBytesLow() {
		return usingBytesLow;
	}

	public String getUsingBytes() {
		return usingBytes;
	}

	/**
	 * Builds a view with no statistics and no queue counts, so every formatted field is null.
	 */
	public DestinationView(ObjectName objectName, String name, String exportName,
			String type, boolean exists, boolean bindable) {
				this(objectName, name, exportName, type, null, exists, bindable, null,null);
	}

	public ObjectName getObjectName() {
		return objectName;
	}

	public String getName() {
		return name;
	}

	public String getExportName() {
		return exportName;
	}

	public String getType() {
		return type;
	}

	public String getMessageCount() {
		return messageCount;
	}

	public boolean isBindable() {
		return bindable;
	}

	public String getPendingMessageCount() {
		return pendingMessageCount;
	}

	public String getDeliveredMessageCount() {
		return deliveredMessageCount;
	}

	public String getExpiredMessageCount() {
		return expiredMessageCount;
	}

	public long getMessageWaitTime() {
		return messageWaitTime;
	}

	public long getSendTime() {
		return sendTime;
	}
	
}
