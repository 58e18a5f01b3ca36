/*
 * Runs a background thread that moves bytes between an SSPSystem protocol engine and an FTDI USB
 * serial device. Each pass of the loop does four things in order. It writes any bytes ssp has
 * queued. It reads up to 256 received bytes and hands them to ssp to parse. It applies any serial
 * setting change the device asked for. Then it sleeps 100 ms. ssp reports device setup, events and
 * disconnects through the listener methods here, which pass them on to the given ITLListener.
 * Other threads steer the device through the setter methods, and close ends the loop.
 */
package com.jaldelin.terminal.equip

import android.util.Log
import com.ftdi.j2xx.D2xxManager
import com.ftdi.j2xx.FT_Device
import device.itl.sspcoms.BarCodeReader
import device.itl.sspcoms.DeviceEvent
import device.itl.sspcoms.DeviceEventListener
import device.itl.sspcoms.DeviceSetupListener
import device.itl.sspcoms.SSPComsConfig
import device.itl.sspcoms.SSPDevice
import device.itl.sspcoms.SSPSystem
import device.itl.sspcoms.SSPUpdate

class ITLDeviceCom(
        private val ftDev: FT_Device, address: Int, escrow: Boolean, essp: Boolean, key: Long,
        private val itlListener: ITLListener
): Thread(), DeviceSetupListener, DeviceEventListener {
    /**
     * Set true when run starts and false by close; the loop ends after the pass in progress.
     */
    private var isrunning = false
    var mReadSize = 0
    private val READBUF_SIZE = 256
    var rbuf: ByteArray
    private val WRITEBUF_SIZE = 4096
    var wbuf: ByteArray = ByteArray(WRITEBUF_SIZE)
    private var sspDevice: SSPDevice? = null
    private val ssp = SSPSystem()
    private val TAG = javaClass.simpleName

    /**
     * ssp must be set up and have its listeners set before start, because run calls ssp.Run first.
     */
    init {
        rbuf = ByteArray(READBUF_SIZE)
        ssp.setOnDeviceSetupListener(this)
        ssp.setOnEventUpdateListener(this)
        ssp.SetAddress(address)
        ssp.EscrowMode(escrow)
        ssp.SetESSPMode(essp,key)
    }

    override fun run() {
        ssp.Run()
        isrunning = true
        while (isrunning){
            synchronized(ftDev)
            {
                val i = ssp.GetNewData(wbuf)
                if(i>0){
                    // Outside an active download, received bytes still queued are cleared before
                    // each write; during a download they are kept.
                    if(ssp.GetDownloadState() != SSPSystem.DownloadSetupState.active)
                        ftDev.purge(D2xxManager.FT_PURGE_RX.toByte())

                    ftDev.write(wbuf,i)
                    // Tells ssp that the bytes it queued have been sent.
                    ssp.SetComsBufferWritten(true)
                }
            }
            synchronized(ftDev)
            {
                val iAvailable = ftDev.queueStatus
                if(iAvailable > 0){
                    mReadSize = iAvailable
                    // If 300 bytes are waiting, only 256 are read now and the other 44 are read on
                    // a later pass.
                    if(iAvailable >READBUF_SIZE)
                        mReadSize = READBUF_SIZE

                    val cntRead = ftDev.read(rbuf, mReadSize);
                    ssp.ProcessResponse(rbuf, cntRead)
                }
            }
            //------------------------------------------------------
            // - Apply a coms config change requested by the device
            //------------------------------------------------------
            val sspcom = ssp.GetComsConfig()
            if (sspcom.configUpdate == SSPComsConfig.ComsConfigChangeState.ccNewConfig)
            {
                // The state moves to ccUpdating before the callback and to ccUpdated after it, so
                // one request is applied only once.
                sspcom.configUpdate = SSPComsConfig.ComsConfigChangeState.ccUpdating
                //we are still connected so we need to update the coms config...
                itlListener.onConfigChange(sspcom.baud, sspcom.dataBits, sspcom.stopBits, sspcom.parity, sspcom.flowControl)
                sspcom.configUpdate = SSPComsConfig.ComsConfigChangeState.ccUpdated
            }

            try {
                // An interrupt is only logged; the loop keeps running until isrunning is false.
                sleep(100)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
    }

    override fun OnNewDeviceSetup(dev: SSPDevice?) {
        sspDevice = dev
        itlListener.onDeviceSetup(dev)
    }

    override fun OnDeviceDisconnect(dev: SSPDevice?) {
        itlListener.onDeviceDisconnect(dev)
    }

    override fun OnDeviceEvent(ev: DeviceEvent?) {
        itlListener.onDeviceEvent(ev)
    }

    fun close(){
        ssp.Close()
        isrunning = false
        Log.i(TAG, "-----------isRunning= false-----------")
    }

    fun setSSPDownload(update: SSPUpdate?): Boolean{
        return ssp.SetDownload(update)
    }

    fun setEscrowMode(mode: Boolean)
    {
        ssp.EscrowMode(mode)
    }

    fun setDeviceEnable(en: Boolean){
        if(en){
            ssp.EnableDevice()
        }else{
            ssp.DisableDevice()
        }
    }

    fun setEscrowAction(action: SSPSystem.BillAction?)
    {
        ssp.SetBillEscrowAction(action)
    }

    fun setBarcodeConfig(cfg: BarCodeReader?){
        ssp.SetBarCodeConfiguration(cfg);
    }

    fun getDeviceCode(): Int {
        // Returns -1 until ssp has reported a device setup.
        return if (null !== sspDevice) sspDevice!!.headerType.value else -1
    }
}
