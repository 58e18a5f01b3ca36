package ru.galtatra.communication.android;

import ru.galtatra.communication.ICommunication;

/** Bluetooth link: not available on this kiosk. */
public class Bluetooth extends NotAvailable {

	private Bluetooth() { super(DeviceType.BLUETOOTH); }

	public static ICommunication getBluetooth(String device) { return new Bluetooth(); }
}
