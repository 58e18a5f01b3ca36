package com.jaldelin.terminal.pos_usc

/**
 * Two-character message type codes. They are kept as strings because some contain letters (5M, 5X,
 * 1A).
 */
enum class Prefix(val str: String) {
    Login("30"), // login pos
    LoginResp("31"), // login pos resp
    RequireLoginResp("51"), // login pos resp
    Inkass("21"), // инкассация
    InkassResp("22"), // Отч. по строкам
    Break("33"), // прервать операцию
    BreakResp("34"), // прервать операцию ответ
    OkResp("50"), //подтверждение
    Message("5M"), //сообщение
    Hold("55"), //все в очереди меня ждут
    NoSuchTransactResp("54"), //такой транзакции нет
    Search("20"), // Отч. по номеру чека
    Sale("10"), // Оплатить
    ReversalSale("1A"), // Отменить оплату
    Report("25"), // Запросить последние данные отчета
    Print("32"), // Получить текущие данные для печати
    ErrResp("5X"), // Это ответ с ошибкой
    AuthResp("60"); // Авторизация

}
