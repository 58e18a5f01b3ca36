/*
 * Enumerates five kinds of entry, from memberships to products.
 */
package com.jaldelin.terminal.data

enum class ServiceType {
    MEMBERSHIP, PACKAGE, SERVICE, SALE, PRODUCT
}
