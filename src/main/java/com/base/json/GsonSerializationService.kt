/*
 * ARouter serialization service registered at /service/json that hands each conversion to a new
 * Gson instance; init does nothing, and json2Object and parseObject differ only in taking a Class
 * or a reflective Type.
 */
package com.base.json

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.service.SerializationService
import com.google.gson.Gson
import java.lang.reflect.Type

@Route(path = "/service/json")
class GsonSerializationService : SerializationService {
    override fun init(context: Context?) {
    }

    override fun <T> json2Object(json: String?, clazz: Class<T>?): T {
        return Gson().fromJson<T>(json, clazz)
    }

    override fun object2Json(instance: Any?): String {
        return Gson().toJson(instance)
    }

    override fun <T : Any?> parseObject(json: String?, type: Type?): T {
        return Gson().fromJson<T>(json, type)
    }

}
