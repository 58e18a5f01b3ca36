/*
 * Implements a transport that never works: open, read and write each return -1, isOpen is false,
 * and getError names the type given to the constructor.
 */
package ru.galtatra.communication.android;

import ru.galtatra.communication.ICommunication;

/** A transport this device does not have: it never opens. */
class NotAvailable implements ICommunication {

	private final DeviceType type;

	NotAvailable(DeviceType type) { this.type = type; }

	@Override public void init(Object param) { }
	@Override public int open(Object param) { return -1; }
	@Override public boolean isOpen() { return false; }
	@Override public int read(byte[] buff) { return -1; }
	@Override public int write(byte[] buff) { return -1; }
	@Override public void close() { }
	/**
	 * The message is the enum constant's name followed by " not available".
	 */
	@Override public String getError() { return type + " not available"; }
	@Override public DeviceType getDeviceType() { return type; }
}
