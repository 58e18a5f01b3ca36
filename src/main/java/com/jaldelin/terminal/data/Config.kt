/*
 * Holds the terminal's settings as one immutable value, with equals, hashCode and copy generated
 * from these properties.
 */
package com.jaldelin.terminal.data

/**
 * Every property is a val, so changing one setting means building a new instance, for example with
 * copy.
 */
data class Config(
	val clubId: String,
	val clubAddress: String,
	val clubPlace: String,
	val club: String,
	val fnsSite: String,
	val printerProductId: Int,
	val printerVendorId: Int,
	val faceidUrl: String,
	val cpValue: Int,
	val posType: String,
	val pictureMain: String,
	val paymentEnabled: Boolean,
	val card7ByteFormat: String,
	val card4ByteFormat: String,
	val apiServer: String,
	val apiPort: Int,
	val apiPath: String,
	val apiUser: String,
	val apiPass: String,
	val adminPhones: List<String>,
	val orgIds: List<Org>
)
