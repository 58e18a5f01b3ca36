/*
 * Callbacks through which ITLDeviceCom reports serial setting changes, device setup, device events
 * and disconnects to its owner.
 */
package com.jaldelin.terminal.equip

import device.itl.sspcoms.DeviceEvent
import device.itl.sspcoms.SSPDevice

interface ITLListener {
    fun onConfigChange(
        baud: Int = 0, dataBits: Byte = 0, stopBits: Byte = 0,
        parity: Byte = 0, flowControl: Byte = 0)
    fun onDeviceSetup(dev: SSPDevice?)
    fun onDeviceEvent(ev: DeviceEvent?)
    fun onDeviceDisconnect(dev: SSPDevice?)
}
