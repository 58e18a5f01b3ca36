/*
 * Marks an item as either a debt or a service.
 */
package com.jaldelin.terminal.data

enum class DebtOrService { Debt, Service } //0, 1
