@file:JvmName("ConfigKt")

package com.jaldelin.terminal.data

/**
 * Reading conf before it is assigned throws UninitializedPropertyAccessException, so assign it
 * before any use.
 */
lateinit var conf: Config
