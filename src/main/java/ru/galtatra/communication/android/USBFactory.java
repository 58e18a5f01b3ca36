package ru.galtatra.communication.android;

import android.content.Context;

import ru.galtatra.communication.ICommunication;

/** USB link: not available on this kiosk. */
public class USBFactory {

	public static ICommunication getCommunication(Context context, Object param) {
		return new NotAvailable(ICommunication.DeviceType.USBTYPE);
	}
}
