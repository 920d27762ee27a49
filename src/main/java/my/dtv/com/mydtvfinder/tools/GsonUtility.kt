/*
 * Exposes one shared Gson instance through a singleton object, created once when first accessed.
 */
package my.dtv.com.mydtvfinder.tools

import com.google.gson.Gson

object GsonUtility {
    val singletonGson: Gson = Gson()
}
