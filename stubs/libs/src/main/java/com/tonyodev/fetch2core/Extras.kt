// Stand-in for Fetch2 (com.tonyodev.fetch2, fetch2core, fetch2okhttp), which no registry serves: only the members this app calls.
package com.tonyodev.fetch2core

/** Key/value strings carried with a request and its download. */
class Extras(data: Map<String, String>) {

    private val data: MutableMap<String, String> = LinkedHashMap(data)

    fun getString(key: String, defaultValue: String): String = data[key] ?: defaultValue

    fun copy(): Extras = Extras(data)

    override fun equals(other: Any?): Boolean = other is Extras && other.data == data

    override fun hashCode(): Int = data.hashCode()

    override fun toString(): String = data.toString()

    companion object {
        @JvmStatic
        val emptyExtras: Extras get() = Extras(emptyMap())
    }
}
