/*
 * Keeps an ordered queue of outgoing tool commands, each with an optional byte payload. Two
 * parallel lists stay index-aligned: commands holds MessageType ordinals and payloads the matching
 * MsgData. Every read or change locks on commands, so enqueueing and dequeue can run on different
 * threads. enqueue and enqueueWithPriority both funnel into enqueueAll, which normalizes, drops
 * duplicates and inserts by position; the whole queue can also be sent through a Parcel.
 */
package com.rentera.radrt.smartsocket.tool;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RADMessageQueue implements Parcelable {
	public static final Parcelable.Creator CREATOR = new RADMessageQueueCreator();
	private final ArrayList commands;
	private final ArrayList payloads;

	public RADMessageQueue() {
		this.commands = new ArrayList();
		this.payloads = new ArrayList();
	}

	public RADMessageQueue(Parcel in) {
		this();
		in.readList(this.payloads, MsgData.class.getClassLoader());
		in.readList(this.commands, Integer.class.getClassLoader());
	}

	/**
	 * The five mode Get messages collapse to Mode_Get, so several of them queued without
	 * duplicates share one entry.
	 */
	private MessageType normalize(MessageType message) {
		switch (message) {
		case GraphMode_Get:
		case TargetMode_Get:
		case LargeFont_Get:
		case Retry_Get:
		case CalMode_Get:
			return MessageType.Mode_Get;
		default:
			break;
		}
		return message;
	}

	public int size() {
		synchronized (this.commands) {
			return this.commands.size();
		}
	}

	/**
	 * Removes the head of both lists together and appends the payload bytes to data, which is not
	 * cleared first. Returns null and leaves data untouched when the queue is empty; a null
	 * payload adds nothing.
	 */
	public MessageType dequeue(final ArrayList data) {
		MessageType next = null;
		synchronized (this.commands) {
			if (this.commands.size() > 0) {
				next = MessageType.fromOrdinal((Integer) this.commands.remove(0));
				byte[] bytes = ((MsgData) this.payloads.remove(0)).getData();
				if (bytes != null) {
					for (byte b : bytes) {
						data.add(b);
					}
				}
			}
		}
		return next;
	}

	public void enqueue(MessageType message) {
		// Priority 9999 appends at the tail unless more than 9999 entries are already queued.
		enqueueAll(new MessageType[] { message }, false, 9999, null);
	}

	public void enqueueWithPriority(MessageType message, boolean allowDuplicates, int priority) {
		enqueueAll(new MessageType[] { message }, allowDuplicates, priority, null);
	}

	public void enqueueAll(MessageType[] messages, boolean allowDuplicates, int priority, byte[] data) {
		synchronized (this.commands) {
			for (MessageType message : messages) {
				message = this.normalize(message);
				// Without duplicates, existing entries with the same ordinal are removed first, so
				// queuing a message again moves it instead of adding a second copy.
				if (!allowDuplicates && this.commands.contains(message.ordinal())) {
					for (int i = 0; i < this.commands.size(); i++) {
						if (((Integer) this.commands.get(i)) == message.ordinal()) {
							this.commands.remove(i);
							this.payloads.remove(i);
							// Steps back so the element shifted into slot i is checked too.
							i--;
						}
					}
				}
				if (message == MessageType.Graph_Get) {
				}
				// priority is an insertion index counted after removals and must not be negative:
				// with [A, B, C] and priority 1 the result is [A, X, B, C], and a priority at or
				// past the size appends. In one call every message goes to the same index and
				// shares the same data, so [X, Y] at priority 0 ends up as Y, X at the front.
				if (priority < this.commands.size()) {
					this.commands.add(priority, message.ordinal());
					this.payloads.add(priority, new MsgData(data));
				} else {
					this.commands.add(message.ordinal());
					this.payloads.add(new MsgData(data));
				}
			}
		}
	}

	public boolean containsAny(MessageType[] messages) {
		synchronized (this.commands) {
			for (MessageType message : messages) {
				if (this.contains(message)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Compares the ordinal exactly as passed, without normalize.
	 */
	public boolean contains(MessageType message) {
		synchronized (this.commands) {
			for (Integer command : (ArrayList<Integer>) this.commands) {
				if (command == message.ordinal()) {
					return true;
				}
			}
			return false;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Payloads are written before commands, matching the read order in the Parcel constructor.
		dest.writeList(this.payloads);
		dest.writeList(this.commands);
	}

	/**
	 * Wraps one command's payload bytes, which are null when enqueue passes none.
	 */
	static class MsgData implements Parcelable {
	    public static final Parcelable.Creator CREATOR = new MsgDataCreator();
	    private final byte[] data;

	    public MsgData(Parcel in) {
			this.data = in.createByteArray();
		}

	    public MsgData(byte[] data) {
			this.data = data;
		}

	    public byte[] getData() {
			return this.data;
		}

	    @Override
	    public int describeContents() {
			return 0;
		}

	    @Override
	    public void writeToParcel(Parcel dest, int flags) {
			dest.writeByteArray(this.data);
		}
	}
}
