/*
 * Opens the FTDI USB serial link to a bill acceptor and keeps a running money total from its
 * events. openDevice opens the first FTDI device and sets it to 9600 baud, 8 data bits, 2 stop
 * bits, no parity and no flow control. It then starts an ITLDeviceCom thread that talks to the
 * acceptor, with this object as that thread's listener. Each escrowed bill adds its value to money
 * and each rejected bill subtracts it, and block gets the new total and the event type. accept and
 * reject answer a bill held in escrow, and closeDevice stops the thread before closing the port.
 */
package com.jaldelin.terminal.equip

import android.content.Context
import android.util.Log
import com.ftdi.j2xx.D2xxManager
import com.ftdi.j2xx.FT_Device
import device.itl.sspcoms.DeviceEvent
import device.itl.sspcoms.DeviceEventType
import device.itl.sspcoms.SSPDevice
import device.itl.sspcoms.SSPSystem
import kotlin.experimental.or

class MoneyEquip(val context: Context, val block: (Int, DeviceEventType)->Unit): ITLListener {
    lateinit var ftD2xx: D2xxManager
    var ftDev: FT_Device? = null
    var deviceCom: ITLDeviceCom? = null
    var money = 0
    private val TAG = javaClass.simpleName

    /**
     * A failure here is only logged.
     */
    init {
        try {
            Log.i(TAG, "-----------before D2xx start-----------")
            ftD2xx = D2xxManager.getInstance(context)
        } catch (e: D2xxManager.D2xxException) {
            Log.e(TAG, e.toString())
        }
    }

    fun openDevice() {
        Log.i(TAG, "-----------open device-----------")
        // When the port is already open, the default settings are applied again and both buffers
        // are cleared, and no second ITLDeviceCom is started.
        if (ftDev != null && ftDev!!.isOpen()) {//soft reset
            setConfig(9600, 8, 2, 0, 0)
            ftDev!!.purge(D2xxManager.FT_PURGE_TX.toByte() or D2xxManager.FT_PURGE_RX.toByte())
            ftDev!!.restartInTask()
            return
        }

        val devCount = ftD2xx.createDeviceInfoList(context)
        val deviceList = arrayOfNulls<D2xxManager.FtDeviceInfoListNode>(devCount)
        ftD2xx.getDeviceInfoList(devCount, deviceList)
        // With no device attached, the method returns and leaves ftDev and deviceCom unchanged.
        if (devCount <= 0)
            return
        ftDev = ftD2xx.openByIndex(context, 0)
        Log.i(TAG, "-----------ftdev ${ftDev?.deviceInfo?.serialNumber}-----------")

        if (ftDev != null && ftDev!!.isOpen() == true) {
            setConfig(9600, 8, 2, 0, 0)
            ftDev!!.purge(D2xxManager.FT_PURGE_TX.toByte() or D2xxManager.FT_PURGE_RX.toByte())
            ftDev!!.restartInTask()
            Log.i(TAG, "-----------ftdev opened-----------")
        }
        // Address 0, escrow mode on, ESSP off, key 0.
        deviceCom = ITLDeviceCom(ftDev!!, 0, true, false, 0, this)
        deviceCom!!.start()
        Log.i(TAG, "-----------deviceCom started-----------")
    }

    /**
     * Turns the numeric codes into D2xx constants. Any dataBits other than 7 gives 8 data bits.
     * Parity and flow control codes outside 0 to 4 and 0 to 3 fall back to none. For example,
     * stopBits 2 selects FT_STOP_BITS_2, and stopBits 3 keeps the one-stop-bit default. The method
     * does nothing unless the port is open.
     */
    private fun setConfig(baudRate: Int, dataBits: Byte, stopBits: Byte, parity: Byte, flowControl: Byte) {
        if (ftDev == null)
            return
        if (ftDev!!.isOpen() == false) {
            return
        }

        //configure our port
        //reset to UART mode for 232 devices
        ftDev!!.setBitMode(0.toByte(), D2xxManager.FT_BITMODE_RESET)
        ftDev!!.setBaudRate(baudRate)

        var dataByte: Byte = D2xxManager.FT_DATA_BITS_8
        if (dataBits == 7.toByte())
            dataByte = D2xxManager.FT_DATA_BITS_7
        var stopBit: Byte = D2xxManager.FT_STOP_BITS_1
        if (stopBits == 1.toByte())
            stopBit = D2xxManager.FT_STOP_BITS_1
        else if (stopBits == 2.toByte())
            stopBit = D2xxManager.FT_STOP_BITS_2
        var parityByte: Byte = D2xxManager.FT_PARITY_NONE
        if (parity == 0.toByte())
            parityByte = D2xxManager.FT_PARITY_NONE
        else if (parity == 1.toByte())
            parityByte = D2xxManager.FT_PARITY_ODD
        else if (parity == 2.toByte())
            parityByte = D2xxManager.FT_PARITY_EVEN
        else if (parity == 3.toByte())
            parityByte = D2xxManager.FT_PARITY_MARK
        else if (parity == 4.toByte())
            parityByte = D2xxManager.FT_PARITY_SPACE
        ftDev!!.setDataCharacteristics(dataByte, stopBit, parityByte)

        var flowCtrlSetting: Short = D2xxManager.FT_FLOW_NONE
        if (flowControl == 0.toByte())
            flowCtrlSetting = D2xxManager.FT_FLOW_NONE
        else if (flowControl == 1.toByte())
            flowCtrlSetting = D2xxManager.FT_FLOW_RTS_CTS
        else if (flowControl == 2.toByte())
            flowCtrlSetting = D2xxManager.FT_FLOW_DTR_DSR
        else if (flowControl == 3.toByte())
            flowCtrlSetting = D2xxManager.FT_FLOW_XON_XOFF

        ftDev!!.setFlowControl(flowCtrlSetting, 0x0b.toByte(), 0x0d.toByte())
    }

    /**
     * The references are kept, but the port then reports closed, so a later openDevice takes the
     * full open path and starts a new thread.
     */
    fun closeDevice() {
        if (ftDev == null)
            return
        if (deviceCom != null)
            deviceCom!!.close()
        ftDev!!.close()
        Log.i(TAG, "-----------device closed-----------")
    }

    fun isOpened(): Boolean {
        return if (ftDev != null) ftDev!!.isOpen() else false
    }

    /**
     * Does nothing if openDevice never started a deviceCom.
     */
    fun reject() {
        deviceCom?.setEscrowAction(SSPSystem.BillAction.Reject)
    }

    fun accept() {
        deviceCom?.setEscrowAction(SSPSystem.BillAction.Accept)
    }

    /**
     * Called on the ITLDeviceCom thread when the acceptor asks for new serial settings.
     */
    override fun onConfigChange(baud: Int, dataBits: Byte, stopBits: Byte, parity: Byte, flowControl: Byte) {
        setConfig(baud, dataBits, stopBits, parity, flowControl)
    }

    override fun onDeviceSetup(dev: SSPDevice?) {
    }

    override fun onDeviceEvent(ev: DeviceEvent?) {
        Log.i(TAG, "-----------devEvent ${ev?.event?.name}-----------")
        // Example: from 0, escrowing a bill of value 5 gives block(5, BillEscrow), and rejecting
        // that bill gives block(0, BillReject). Any other event passes the total unchanged.
        when(ev!!.event){
            DeviceEventType.BillEscrow-> {
                money += ev.value.toInt()
                block(money, ev.event)
            }
            DeviceEventType.BillReject-> {
                money -= ev.value.toInt()
                block(money, ev.event)
            }
            else-> block(money, ev.event)
        }
    }

    override fun onDeviceDisconnect(dev: SSPDevice?) {

    }

}
