/*
 * Keeps one repository per process, built with the first NetWork passed in, so later getOrCreate
 * calls return it and ignore their argument; the second null check inside the lock stops a waiting
 * caller from replacing it.
 */
package com.valmetor.dec.ui.material

class MaterialDecorationRepository private constructor(private val netWork: NetWork) {
    companion object RepositoryCompanion {
        private var instance: MaterialDecorationRepository? = null

        fun getOrCreate(netWork: NetWork): MaterialDecorationRepository =
            instance ?: synchronized(this) { instance ?: create(netWork) }

        private fun create(netWork: NetWork): MaterialDecorationRepository {
            instance = MaterialDecorationRepository(netWork)

            return instance!!
        }
    }
}
