package com.jaldelin.terminal.data

data class Department(
    var departmentName: String = "",
    var departmentId: String = "",
    var departmentDescription: String = "",
    var departmentPhoto: String = ""
)
{
    /**
     * Two departments are equal when id and name match; description and photo are ignored, by
     * hashCode too.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Department) return false
        return this.departmentId == other.departmentId &&
                this.departmentName == other.departmentName
    }

    override fun hashCode(): Int = 31 * departmentId.hashCode() + departmentName.hashCode()
}
