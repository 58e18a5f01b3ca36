/*
 * Reads card identifiers from a USB smart-card reader and publishes them through cardData. init
 * must run first, because it creates the lateinit mReader and its state listener, and the other
 * methods throw if mReader is missing. When a card appears, the listener powers it with a warm
 * reset, allows T=0 or T=1, sends a GET DATA command and posts the formatted identifier. Opening
 * and closing run on GlobalScope, so they finish after tryToOpen or close has returned.
 */
package com.jaldelin.terminal.viewmodels

import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.util.Log

import com.acs.smartcard.Reader
import com.jaldelin.terminal.viewmodels.livedata.SingleLiveEvent

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class VmCard(viewModelErr: VmErr) : VmBase(viewModelErr) {
    private val TAG = javaClass.simpleName
    val cardData = SingleLiveEvent<String>()

    companion object {
        var isEnabled = false
    }

    var usbDevice: UsbDevice? = null
    private lateinit var mReader: Reader

    fun init(mManager: UsbManager?) {
        if(mManager != null) {
            mReader = Reader(mManager)
            // postValue lets the value be set from whatever thread runs this listener. A null
            // result posts nothing, and neither does an exception from power, setProtocol or
            // transmit, which is only logged.
            mReader.setOnStateChangeListener { slotNum, prevState, curState ->
                Log.i(TAG, "prevState: ${stateStrings[prevState]}")
                Log.i(TAG, "curState: ${stateStrings[curState]}")
                if (curState == Reader.CARD_PRESENT) {
                    try {
                        mReader.power(0, Reader.CARD_WARM_RESET)
                        mReader.setProtocol(0, Reader.PROTOCOL_T0 or Reader.PROTOCOL_T1)

                        val cardNumber = readCardData(slotNum)
                        Log.i(TAG, "----------card number $cardNumber ----------------")
                        if (cardNumber != null) cardData.postValue(cardNumber)

                    } catch (e: Exception) {
                        Log.e(TAG, e.message ?: "")

                    }
                }
            }
        }
    }


    fun checkDeviceIsSupported(device: UsbDevice): Boolean {
        // Returns true only for a supported device while the reader is not yet open. Once the
        // reader is open, every device counts as unsupported.
        if(!mReader.isOpened) {
            if (mReader.isSupported(device)) return true
        }
        return false
    }

    fun tryToOpen() {
        // usbDevice must be set before this is called.
        if(mReader.isSupported(usbDevice)) {
            GlobalScope.launch {
                openReader(usbDevice!!)
            }
        }
    }

    fun close(device: UsbDevice) {
        // Only the device the reader holds is closed; calls with any other device are ignored.
        if(device == mReader.device){
            GlobalScope.launch {
                closeReader()
            }
        }
    }

    fun close() {
        GlobalScope.launch {
            closeReader()
        }
    }

    /**
     * Returns 14 hex characters built from the first 7 response bytes, or null on failure.
     */
    private fun readCardData(slotNum: Int) : String? {
        // FF CA 00 00 00 is the PC/SC GET DATA command, which asks the reader for the card's UID.
        val cmdIs14443a = byteArrayOf(
            0xFF.toByte(),
            0xCA.toByte(),
            0x00,
            0x00,
            0x00
        )
        val response = ByteArray(32)
        return try {
            mReader.transmit(
                slotNum,
                cmdIs14443a,
                cmdIs14443a.size,
                response,
                response.size
            )
            val resultFull = firstSevenBytesToHex(response)
            Log.i(TAG, "-----------full result $resultFull ------------------")
            // Byte 5 is zero when a four-byte UID came back followed by the status word 90 00, so
            // the UID is padded with six zeros. Otherwise the three bytes after the first four are
            // moved to the front. For example, bytes 04 A1 B2 C3 D4 E5 F6 give 04A1B2C3D4E5F6, and
            // because E5 is not zero the result is D4E5F604A1B2C3.
            if(response[5].toInt() != 0) resultFull.substring(8, 8 + 6) + resultFull.substring(0,8)
            else resultFull.substring(0,8) + "000000"

        } catch (e: Exception) {
            Log.e(TAG, e.message ?: "empty exception")
            null

        }
    }

    private fun readCardData(slotNum: Int, commandString: String ): String {
        var cmdIs14443a: ByteArray
        var pos = 0
        var ret = "no result"
        // Each newline-separated line of commandString is sent as its own command. ret keeps the
        // result of the last command that did not throw, or "no result" if none succeeded.
        do {
            val posNext = commandString.indexOf('\n', pos)
            cmdIs14443a = if (posNext >= 0) {
                toByteArray(commandString.substring(pos, posNext))
            } else {
                toByteArray(commandString.substring(pos))
            }
            // When no newline remains, posNext is -1, so pos becomes 0 but the loop ends after
            // this last segment.
            pos = posNext + 1
            val response = ByteArray(65538) { 0 }
            try {
                mReader.transmit(
                    slotNum,
                    cmdIs14443a,
                    cmdIs14443a.size,
                    response,
                    response.size
                )
                ret = toHexString(response).substring(0,8) + "000000"
            } catch (e: Exception) {
                Log.e(TAG, e.message ?: "empty exception")
            }

        } while (posNext >= 0)

        return ret
    }

    private suspend fun openReader(device: UsbDevice) {
        mReader.open(device)
    }

    private suspend fun closeReader() {
        mReader.close()
    }


    private fun toByteArray(hexString: String): ByteArray {
        val tmpLen = hexString.length
        var cnt = 0
        var i = 0
        // The first pass counts hex digits so the array can be sized. Any other character, such as
        // a space, is skipped in both passes. With an odd count, the last digit becomes a high
        // nibble: A1B gives A1 B0.
        while (i < tmpLen) {
            val tmp = hexString[i]
            if (tmp.toInt() in 0x30..0x39 || tmp.toInt() in 0x41..0x46 || tmp.toInt() in 0x61..0x66)  cnt++
            i++
        }
        val hex = ByteArray((cnt + 1) / 2)
        var hexIndex = 0
        var tmp: Int
        var value: Int
        var isFirstDigit = true
        i = 0
        while (i < tmpLen) {
            val tmpC = hexString[i].toInt()
            tmp = when {
                tmpC in 0x30..0x39 -> tmpC - 0x30
                tmpC in 0x41..0x46 -> tmpC - 0x41 + 10
                tmpC in 0x61..0x66 -> tmpC - 0x61 + 10
                else -> -1
            }

            if (tmp >= 0) {
                if (isFirstDigit) {
                    value = tmp shl 4
                    hex[hexIndex] = value.toByte()

                } else {
                    value = hex[hexIndex].toInt() or tmp
                    hex[hexIndex++] = value.toByte()

                }
                isFirstDigit = !isFirstDigit

            }
            i++
        }
        return hex
    }

    private fun toHexString(i: Int): String {
        // Pads to an even number of digits: 0xABC becomes 0ABC.
        var hexString = Integer.toHexString(i)
        if (hexString.length % 2 != 0) {
            hexString = "0$hexString"

        }
        return hexString.uppercase()

    }

    private fun toHexString(buffer: ByteArray): String {
        var bufferString = ""
        for (i in buffer.indices) {
            val hexChar = Integer.toHexString(buffer[i].toInt())
            val hexString = if (hexChar.length == 1) "0$hexChar" else hexChar
            bufferString += "${hexString.uppercase()} "
        }

        return bufferString
    }

    private fun firstSevenBytesToHex(buffer: ByteArray): String {
        var bufferString = ""
        for (i in 0..6) {
            // A negative byte widens to a negative Int, whose hex string has eight characters
            // (ffffffe5 for E5), so only the last two are kept.
            val hexChar = Integer.toHexString(buffer[i].toInt())
            var shortHexChar = if (hexChar.length == 1) "0$hexChar" else hexChar
            if(shortHexChar.length > 2) shortHexChar = shortHexChar.substring(shortHexChar.length - 2)
            bufferString += shortHexChar.uppercase()
        }

        return bufferString
    }




    private val stateStrings =
        arrayOf("Unknown", "Absent", "Present", "Swallowed", "Powered", "Negotiable", "Specific")
}
