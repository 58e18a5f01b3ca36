/*
 * A field-less enum of status values: one ready state, then shift, connection, blocking, login and
 * fault states.
 */
package com.jaldelin.terminal.atol.data

enum class AtolStatus(){
    READY,
    NOT_OPENED,
    NO_RESPONSE,
    SHIFT_CLOSED,
    SHIFT_EXPIRED,
    BLOCKED,
    NO_SERIAL_NUMBER,
    RTC_FAULT,
    SETTINGS_FAULT,
    COUNTERS_FAULT,
    USER_MEMORY_FAULT,
    SERVICE_COUNTERS_FAULT,
    ATTRIB_FAULT,
    FN_FAULT,
    INVALID_FN,
    HARD_FAULT,
    MEMORY_MANAGER_FAULT,
    SCRIPTS_FAULT,
    WAIT_FOR_REBOOT,
    UNIVERSAL_COUNTERS_FAULT,
    TABLE_FAULT,
    NOT_LOGINED
}
