package com.jaldelin.terminal.data.dto

/**
 * Because the class is sealed, a when over Respo needs only Success and Error branches.
 */
sealed class Respo<out T> {

    /**
     * отдельные свойства по которым будем проверять результат
     */
    data class Success<out T: Any> (val data: T) : Respo<T>()
    /**
     * As Respo<Nothing>, Error fits any Respo<T> through the out variance.
     */
    data class Error(val code: Int, val text: String?, val errDesc : String? = null) : Respo<Nothing>()

}
