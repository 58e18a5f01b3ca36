/*
 * Holds a department's name, id and Spec list, all nullable and mutable.
 */
package com.jaldelin.terminal.data

data class DepartmentSpec(
    var departmentName: String? = null,
    var departmentId: String? = null,
    var specialistList: List<Spec>? = null
)
