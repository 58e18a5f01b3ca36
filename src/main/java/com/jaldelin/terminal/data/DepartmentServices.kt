/*
 * Links a department's name and id to its services, all nullable.
 */
package com.jaldelin.terminal.data

data class DepartmentServices(
    var departmentName: String? = null,
    var departmentId: String? = null,
    var departmentContent: List<Service>? = null
)
