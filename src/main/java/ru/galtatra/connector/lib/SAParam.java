/*
 * Holds SA packet fields keyed by tag, each kept as raw bytes in an EnumMap, so encoding follows
 * the enum's declaration order rather than arrival order. init parses a buffer into the map, and
 * getSize with getBytes(byte[], int) write it back out. Strings and integers pass through Cp1251
 * text.
 */
package ru.galtatra.connector.lib;

import java.nio.charset.Charset;
import java.util.EnumMap;
import java.util.Map;

/**
 * Tagged parameters of an SA packet. On the wire each field is: tag (1 byte), value length
 * (2 bytes, little-endian, as the packet length in PosExchange), value bytes. Text and numbers are
 * carried as Cp1251 text, numbers in decimal.
 */
public class SAParam {

	public enum ID {
		SAF_TRX_AMOUNT(0), SAF_TRX_ADD_AMOUNT(1), SAF_02_NOT_USED(2), SAF_TRX_CURRENCY_CODE(4),
		SAF_TRX_STATUS(6), SAF_PAN(9), SAF_EXP_DATE(10), SAF_TRACK1_DATA(11), SAF_TRACK2_DATA(12), SAF_TRACK3_DATA(13),
		SAF_RESPONSE_CODE(15), SAF_RRN(18), SAF_PIN_DATA(21), SAF_OPER_ID(25), SAF_CMD_MODE2(26),
		SAF_TERMINAL_ID(27), SAF_CVV2_DATA(30), SAF_MAC(33), SAF_EMV_DATA(34),
		SAF_ADD_RESPONSE_DATA(36), SAF_SETT_CRED_VOID_CNT(44), SAF_SETT_DEB_VOID_CNT(45),
		SAF_MODELNO(70), SAF_RECEIPT_DATA(90);

		private final int value;
		ID(int value) { this.value = value; }
		public int getValue() { return value; }

		/**
		 * Linear search over the constants; a tag no constant carries gives null, which init uses
		 * to skip unknown fields.
		 */
		static ID of(int value) {
			for (ID id : values()) if (id.value == value) return id;
			return null;
		}
	}

	private static final Charset CP1251 = Charset.forName("Cp1251");
	private final Map<ID, byte[]> fields = new EnumMap<>(ID.class);

	public boolean isEmpty() { return fields.isEmpty(); }

	public boolean isEmpty(ID id) { return !fields.containsKey(id); }

	public void putString(ID id, String value) { fields.put(id, value.getBytes(CP1251)); }

	public void putInteger(ID id, int value) { putString(id, Integer.toString(value)); }

	public String getString(ID id) {
		byte[] b = fields.get(id);
		return b == null ? null : new String(b, CP1251);
	}

	/** Throws NumberFormatException when the field is absent or not a number. */
	public int getInteger(ID id) { return Integer.parseInt(getString(id)); }

	public byte[] getBytes(ID id) { return fields.get(id); }

	/** Replaces the contents with the fields of buf[offset, offset + len). */
	public void init(byte[] buf, int offset, int len) throws Exception {
		fields.clear();
		int end = offset + len;
		while (offset < end) {
			// Needs all three header bytes inside the range; for example len 2 fails here rather
			// than reading past end.
			if (offset + 3 > end) throw new Exception("SAParam: truncated field header");
			int tag = buf[offset] & 0xFF;
			// Little-endian: bytes 0x05 0x01 give 5 + 256 = 261.
			int size = (buf[offset + 1] & 0xFF) | ((buf[offset + 2] & 0xFF) << 8);
			offset += 3;
			if (offset + size > end) throw new Exception("SAParam: field " + tag + " longer than data");
			ID id = ID.of(tag);
			// Unknown tags are dropped, but their length still moves offset past their value.
			if (id != null) {
				byte[] b = new byte[size];
				System.arraycopy(buf, offset, b, 0, size);
				// A repeated tag replaces the earlier value.
				fields.put(id, b);
			}
			offset += size;
		}
	}

	public int getSize() {
		int size = 0;
		// Each field costs 3 header bytes plus its value, so a 4-byte value counts 7.
		for (byte[] b : fields.values()) size += 3 + b.length;
		return size;
	}

	public void getBytes(byte[] dest, int offset) throws Exception {
		// Checked before any write, so a buffer that is too small leaves dest untouched.
		if (offset + getSize() > dest.length) throw new Exception("SAParam: buffer too small");
		for (Map.Entry<ID, byte[]> f : fields.entrySet()) {
			byte[] b = f.getValue();
			// The length must fit the two-byte length field, at most 65535.
			if (b.length > 0xFFFF) throw new Exception("SAParam: field " + f.getKey() + " too long");
			dest[offset] = (byte) f.getKey().getValue();
			dest[offset + 1] = (byte) (b.length & 0xFF);
			dest[offset + 2] = (byte) ((b.length >> 8) & 0xFF);
			System.arraycopy(b, 0, dest, offset + 3, b.length);
			offset += 3 + b.length;
		}
	}
}
