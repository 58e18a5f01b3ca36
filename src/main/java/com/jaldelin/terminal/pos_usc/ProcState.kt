package com.jaldelin.terminal.pos_usc

/**
 * State of a POS session, from connection through the outcome of an operation.
 */
enum class ProcState {
    Ready, // готов
    NotReady, //соединение с посом нет
    NeedLogin,
    NeedInkasso,
    Error,
    Success,
    TryReject, // пытаюсь отменить
    Rejected, // отменено
    Broken, // оперция пропала
    NetError,
    Started,
    ClosedNormally
}
