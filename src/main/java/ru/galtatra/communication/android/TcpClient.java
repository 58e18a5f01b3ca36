/*
 * Carries bytes over one TCP socket that open creates and close drops. Read polls with a short
 * timeout, so a quiet link returns 0. Each I/O failure records its text for getError and returns
 * -1.
 */
package ru.galtatra.communication.android;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

import ru.galtatra.communication.ICommunication;
import ru.galtatra.connector.lib.PosExchange;

/** TCP/IP link to the terminal; the connect timeout is PosExchange's CONNECT_TIMEOUT. */
public class TcpClient implements ICommunication {

	/**
	 * Socket read timeout: a read that sees no data within it ends as 0 instead of blocking.
	 */
	private static final int READ_WAIT_MS = 50;

	private final String ipAddress;
	private final int ipPort;
	private Socket socket;
	private String error;

	public TcpClient(String ipAddress, int ipPort) {
		this.ipAddress = ipAddress;
		this.ipPort = ipPort;
	}

	@Override
	public void init(Object param) { error = null; }

	@Override
	public int open(Object param) {
		// Drops any earlier socket first, so calling open twice leaves a single connection.
		close();
		try {
			Socket s = new Socket();
			s.connect(new InetSocketAddress(ipAddress, ipPort),
					PosExchange.GetParameter(PosExchange.ParameterId.CONNECT_TIMEOUT) * 1000);
			s.setSoTimeout(READ_WAIT_MS);
			s.setTcpNoDelay(true);
			socket = s;
			return 0;
		} catch (IOException e) {
			error = e.toString();
			return -1;
		}
	}

	@Override
	public boolean isOpen() { return socket != null && socket.isConnected() && !socket.isClosed(); }

	@Override
	public int read(byte[] buff) {
		if (!isOpen()) return -1;
		try {
			return socket.getInputStream().read(buff);
		} catch (SocketTimeoutException e) {
			// The timeout set in open expired with no data; the interface reports that as 0.
			return 0;
		} catch (IOException e) {
			error = e.toString();
			return -1;
		}
	}

	@Override
	public int write(byte[] buff) {
		if (!isOpen()) return -1;
		try {
			socket.getOutputStream().write(buff);
			socket.getOutputStream().flush();
			return buff.length;
		} catch (IOException e) {
			error = e.toString();
			return -1;
		}
	}

	@Override
	public void close() {
		if (socket == null) return;
		try {
			socket.close();
		} catch (IOException e) {
			error = e.toString();
		}
		socket = null;
	}

	@Override
	public String getError() { return error; }

	@Override
	public DeviceType getDeviceType() { return DeviceType.TCPIPTYPE; }
}
