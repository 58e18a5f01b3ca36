/*
 * Lists four product states: sale, active, block and frozen.
 */
package com.jaldelin.terminal.data

enum class ProductStatus() {
    sale,
    active,
    block,
    frozen
}
