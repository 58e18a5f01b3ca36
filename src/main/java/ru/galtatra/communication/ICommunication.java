package ru.galtatra.communication;

/**
 * Byte transport to a POS terminal. read must not wait long: it returns 0 when nothing arrived.
 */
public interface ICommunication {

	enum DeviceType { BLUETOOTH, TCPIPTYPE, USBTYPE }

	void init(Object param);

	/** 0 on success. */
	int open(Object param);

	boolean isOpen();

	/** Bytes read, 0 when none are waiting, -1 when the link is lost. */
	int read(byte[] buff);

	/** Bytes written, -1 on failure. */
	int write(byte[] buff);

	void close();

	String getError();

	DeviceType getDeviceType();
}
