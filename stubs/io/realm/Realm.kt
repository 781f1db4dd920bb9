// Stand-in for Realm (io.realm needs its Android native library and bytecode transformer): an
// in-memory store, emptied by init, with the calls this app makes; queries match fields by name.
package io.realm

import android.content.Context

open class RealmObject

class Realm private constructor() {
    fun interface Transaction {
        fun execute(realm: Realm)
    }

    fun executeTransaction(transaction: Transaction) = transaction.execute(this)

    fun <E : RealmObject> where(clazz: Class<E>) = RealmQuery(rows(clazz))

    fun <E : RealmObject> copyToRealm(obj: E) = obj.also { rows(obj.javaClass).add(it) }

    fun close() {}

    companion object {
        private val store = mutableMapOf<Class<*>, MutableList<Any>>()

        private fun <E> rows(clazz: Class<E>) = store.getOrPut(clazz) { mutableListOf() } as MutableList<E>

        fun init(context: Context) = store.clear()

        fun getDefaultInstance() = Realm()
    }
}

class RealmQuery<E>(private val rows: MutableList<E>, private val matches: List<E> = rows) {
    fun equalTo(field: String, value: Any?) = RealmQuery(rows, matches.filter { row ->
        row!!.javaClass.getDeclaredField(field).apply { isAccessible = true }.get(row) == value
    })

    fun count() = matches.size.toLong()

    fun findFirst() = matches.firstOrNull()

    fun findAll() = RealmResults(rows, matches.toList())
}

class RealmResults<E>(private val rows: MutableList<E>, matches: List<E>) : List<E> by matches {
    fun deleteAllFromRealm() = rows.removeAll(this)
}
